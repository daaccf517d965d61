/*
 * Holds one static listener list per event kind. register adds or removes a listener, and each
 * notify method wraps its input into one event and hands it to fire. fire posts a single Runnable
 * to the main looper that calls every listener in that list. The lists are CopyOnWriteArrayList,
 * so a listener may register or unregister from inside onEvent without breaking the running loop.
 * Events fired from any thread reach listeners on the main thread in the order they were posted.
 */
package observer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.message.ChatMessage;
import app.model.Session;
import app.model.SessionInfo;
import app.model.SystemMessage;
import app.model.TransferProgress;
import framework.StateListener;

/**
 * The chat SDK's observer lists (registered through ChatCallback) and the events fired to them,
 * always on the main thread: incoming messages, message status, transfer progress, recent
 * sessions and system messages.
 */
public final class MessageObservers {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final List<StateListener<List<Session>>> incoming = new CopyOnWriteArrayList<>();
    public static final List<StateListener<Session>> status = new CopyOnWriteArrayList<>();
    public static final List<StateListener<TransferProgress>> progress = new CopyOnWriteArrayList<>();
    public static final List<StateListener<SessionInfo>> recent = new CopyOnWriteArrayList<>();
    public static final List<StateListener<List<SessionInfo>>> recentLists = new CopyOnWriteArrayList<>();
    public static final List<StateListener<SystemMessage>> system = new CopyOnWriteArrayList<>();

    private MessageObservers() {
    }

    /** Adds or removes the listener. */
    public static <T> void register(List<StateListener<T>> list, StateListener<T> listener, boolean add) {
        // A null listener is ignored. Adding one already present does nothing, so it is not called
        // twice for one event, and removing an absent one is a no-op.
        if (listener == null) {
            return;
        }
        if (add) {
            if (!list.contains(listener)) {
                list.add(listener);
            }
        } else {
            list.remove(listener);
        }
    }

    private static <T> void fire(final List<StateListener<T>> list, final T event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when fire was called, so a listener
                // added in between still gets this event.
                for (StateListener<T> listener : list) {
                    listener.onEvent(event);
                }
            }
        });
    }

    public static void notifyIncoming(ArrayList<ChatMessage> messages) {
        fire(incoming, (List<Session>) new ArrayList<Session>(messages));
    }

    public static void notifyStatus(ChatMessage message) {
        fire(status, (Session) message);
    }

    public static void notifyProgress(String messageId, long transferred, long total) {
        fire(progress, new TransferProgress(messageId, transferred, total));
    }

    public static void notifyRecent(SessionInfo session) {
        fire(recent, session);
    }

    public static void notifyRecentList(List<SessionInfo> sessions) {
        fire(recentLists, sessions);
    }

    public static void notifySystemMessage(SystemMessage message) {
        fire(system, message);
    }
}
