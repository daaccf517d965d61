/*
 * Timer task that cleans up the connection and then marks it NET_BROKEN when the keeper reports no
 * usable network; otherwise the state is left unchanged.
 */
package session;

import java.util.TimerTask;

import app.status.LoginState;

/**
 * 检查网络
 */
final class NetCheckTask extends TimerTask {

    private final Connection connection;

    NetCheckTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.cleanup();

        final boolean networkOk = connection.keeper.isNetworkOk();
        if (!networkOk) {
            connection.setState(LoginState.NET_BROKEN);
        }
    }
}
