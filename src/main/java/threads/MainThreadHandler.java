/*
 * Returns the Handler cached for a name, creating it on first request together with a started
 * HandlerThread of that name; the synchronized getter guards the map.
 */
package threads;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** Hands out one Handler per name, each on its own background HandlerThread. */
public final class MainThreadHandler {

    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    private final Map<String, Handler> handlers = new HashMap<>();

    private MainThreadHandler() {
    }

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            // Callers sharing a name share one thread, so their posted tasks run one at a time in
            // posting order.
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
