package chat.session;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.SessionInfo;
import unicorn.UnreadListener;

/** Holds the chat sessions and tells unread listeners the total unread count. */
public final class UnreadCounter {

    public final Object lock = new Object();
    public List<SessionInfo> records = new ArrayList<>();
    private final List<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    public int getUnreadCount() {
        int total = 0;
        synchronized (lock) {
            if (records != null) {
                for (SessionInfo record : records) {
                    total += Math.max(0, record.getCount());
                }
            }
        }
        return total;
    }

    public void addListener(UnreadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        notifyListener(listener);
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener the current total, on the main thread. */
    public void notifyObservers() {
        for (UnreadListener listener : listeners) {
            notifyListener(listener);
        }
    }

    private void notifyListener(final UnreadListener listener) {
        final int count = getUnreadCount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnreadCountChanged(count);
            }
        });
    }
}
