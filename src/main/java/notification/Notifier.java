/*
 * Observers register and unregister through observe; notifyChanged copies the shared PendingItems
 * list and posts one task that hands that copy to each observer on the main looper.
 */
package notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.auth.OtherClient;
import framework.StateListener;
import session.PendingItems;

/** Tells observers on the main thread that the list of the account's other clients changed. */
public final class Notifier {

    private static final List<StateListener<List<OtherClient>>> observers = new CopyOnWriteArrayList<>();

    private Notifier() {
    }

    public static void observe(StateListener<List<OtherClient>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public static void notifyChanged() {
        if (observers.isEmpty()) {
            return;
        }
        final List<OtherClient> clients;
        // The copy is taken while holding the lock on PendingItems.class, so later changes to the
        // list do not reach observers; a null list gives them an empty one.
        synchronized (PendingItems.class) {
            clients = PendingItems.items == null ? new ArrayList<OtherClient>() : new ArrayList<>(PendingItems.items);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The copy-on-write list lets an observer unregister during this loop without
                // breaking the iteration.
                for (StateListener<List<OtherClient>> observer : observers) {
                    observer.onEvent(clients);
                }
            }
        });
    }
}
