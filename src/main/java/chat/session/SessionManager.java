package chat.session;

import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.userinfo.DefaultUserInfoProvider;

/**
 * The user's open customer-service sessions, keyed by the staff-side id, with their countdown
 * timers (idle close, queue wait) on the main thread.
 */
public final class SessionManager {

    /** One open session. */
    public static final class SessionEntry {
        public long id;
    }

    public final Map<String, SessionEntry> sessions = new ConcurrentHashMap<>();
    public final DefaultUserInfoProvider stateRegistry = new DefaultUserInfoProvider();
    private final Handler countdown;

    public SessionManager(Context context) {
        this.countdown = new Handler(context.getMainLooper());
    }

    /** Cancels every pending session countdown. */
    public void clearCountdown() {
        countdown.removeCallbacksAndMessages(null);
    }
}
