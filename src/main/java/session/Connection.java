package session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.nimlib.sdk.auth.LoginStateObservers;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.connection.ConnectionManager;
import app.login.LoginManager;
import app.request.MessageRequest;
import app.state.SdkState;
import framework.ServiceLocator;
import logging.Logger;
import app.loader.SdkGlobal;
import app.status.LoginState;

/** The link's login side: its state, the pending login request and its timeout, and the connect thread. */
public final class Connection {

    /** The stored login of this device; cleared when the server refuses it. */
    public static final class Credentials {
        public void clear() {
            LoginManager.saveLoginInfo(null);
        }
    }

    public Context context;
    public ConnectionManager connectionManager;
    public NetworkKeeper keeper;
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicReference<LoginState> state = new AtomicReference<>(LoginState.UNLOGIN);
    /** The login request awaiting its reply. */
    public MessageRequest request;
    public final Runnable loginTimeoutTask = new LoginTimeoutTask(this);
    public final Credentials credentials = new Credentials();
    Handler handler;

    /** The link's own thread, for connects and the login timeout. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Unicorn-link");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Sets the login state and tells the auth observers when it changed. */
    public void setState(LoginState newState) {
        LoginState old = state.getAndSet(newState);
        SdkState.setStatus(newState);
        if (old != newState) {
            Logger.info("core", "login state " + old + " -> " + newState);
            NetworkKeeper current = keeper;
            if (old == LoginState.LOGINED && current != null) {
                // the link was lost: the reconnect tries start over (1, 2, 4, 8, 16 s, then each period)
                current.reconnectCount.set(0);
            }
            ServiceLocator.get(LoginStateObservers.class).notifyState(newState);
        }
    }

    /** Drops what belonged to the logged-in session (the list of other clients). */
    public void clearSession() {
        PendingItems.clear();
    }

    /** Drops the pending login and its timeout. */
    public void cleanup() {
        getHandler().removeCallbacks(loginTimeoutTask);
        request = null;
    }

    /**
     * Connects and logs in with this login; on a link that is already up (a refused login leaves it
     * open) it only logs in. Without a login there is nothing to do.
     */
    public void login(LoginInfo info) {
        if (info == null || !info.isValid()) {
            Logger.info("core", "no login info, not connecting");
            return;
        }
        if (connectionManager != null && connectionManager.isConnected()) {
            SessionManager manager = SessionManager.getInstance();
            manager.responseExecutor.execute(new ConnectChangeTask(manager, 2));
            return;
        }
        getHandler().post(new ConnectTask(this));
    }

    public static boolean isNetworkAvailable() {
        Context context = SdkGlobal.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
