package session;

import com.qiyukf.nimlib.sdk.auth.LoginService;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import app.connection.ConnectionManager;
import framework.ServiceLocator;
import logging.Logger;
import app.loader.SdkGlobal;
import app.status.LoginState;

/**
 * Keeps the link up: a one-second timer drives ReconnectTask, and network events (through the
 * NetworkMonitor that ConnectTask registers) trigger a relogin or a disconnect.
 */
public final class NetworkKeeper {

    private static final long TICK = 1000L;

    final Connection connection;
    final AtomicInteger startState = new AtomicInteger(0);
    NetworkMonitor monitor;
    final ConnectionManager manager;
    final AtomicInteger reconnectCount = new AtomicInteger(0);
    private final Timer timer = new Timer("Unicorn-keeper", true);
    private boolean stopped;

    NetworkKeeper(Connection connection) {
        this.connection = connection;
        this.manager = connection.connectionManager;
        timer.schedule(new ReconnectTask(this), TICK, TICK);
    }

    /** Unregisters the network monitor and stops the timer. */
    synchronized void stop() {
        if (monitor != null) {
            try {
                monitor.context.unregisterReceiver(monitor.receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            monitor = null;
        }
        stopped = true;
        timer.cancel();
        startState.set(0);
    }

    boolean isNetworkOk() {
        return Connection.isNetworkAvailable();
    }

    /**
     * Starts a login when the link runs, is neither logged in nor logging in, and no logout is
     * under way. Without a network it only schedules a network check; a link that is up but not
     * logged in is dropped first.
     */
    synchronized boolean tryRelogin() {
        if (stopped || !connection.running.get() || SdkGlobal.getLoginInfo() == null) {
            return false;
        }
        LoginState state = connection.state.get();
        if (state == LoginState.LOGINED || state == LoginState.LOGINING) {
            return false;
        }
        if (!ServiceLocator.get(LoginService.class).isReloginAllowed()) {
            return false;
        }
        if (!isNetworkOk()) {
            timer.schedule(new NetCheckTask(connection), 0L);
            return false;
        }
        if (manager.isConnected()) {
            // Connected but not logged in (login timed out or refused, or a new login is waiting):
            // drop the link, the next try connects afresh and logs in.
            manager.disconnectAndNotify();
            return false;
        }
        Logger.info("core", "relogin");
        connection.login(SdkGlobal.getLoginInfo());
        return true;
    }

    static boolean relogin(NetworkKeeper keeper) {
        keeper.reconnectCount.set(0);
        return keeper.tryRelogin();
    }
}
