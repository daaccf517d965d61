package chat.session;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.service.ChatCallback;
import app.chat.service.MessageService;
import app.model.SessionInfo;
import framework.ServiceLocator;
import framework.StateListener;
import unicorn.UnreadListener;

/**
 * Holds the chat sessions and tells unread listeners the total unread count; it follows the
 * message service's recent sessions, so a received or read message changes the count.
 */
public final class UnreadCounter {

    public final Object lock = new Object();
    public List<SessionInfo> records = new ArrayList<>();
    private final List<UnreadListener> listeners = new CopyOnWriteArrayList<>();

    public UnreadCounter() {
        ChatCallback callback = ServiceLocator.get(ChatCallback.class);
        callback.onContactLoaded(new StateListener<SessionInfo>() {
            @Override
            public void onEvent(SessionInfo changed) {
                sync();
            }
        }, true);
        callback.onContactsLoaded(new StateListener<List<SessionInfo>>() {
            @Override
            public void onEvent(List<SessionInfo> reloaded) {
                sync();
            }
        }, true);
    }

    /** Takes the service's current sessions and tells the listeners the new total. */
    private void sync() {
        synchronized (lock) {
            records = ServiceLocator.get(MessageService.class).getCachedSessions();
        }
        notifyObservers();
    }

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
