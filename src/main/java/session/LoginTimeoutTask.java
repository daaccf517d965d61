/*
 * Posted 30 seconds after a login request is sent. If the connection is still LOGINING, it
 * dispatches a response built from that request with flag value 408, as though the server had
 * replied.
 */
package session;

import app.codec.PacketWrapper;

import app.status.LoginState;

/**
 * 登录超时任务
 */
final class LoginTimeoutTask implements Runnable {

    private final Connection connection;

    LoginTimeoutTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection.state.get() == LoginState.LOGINING) {
            /*
             * 模拟登录超时的response，交给分发器处理
             */
            PacketWrapper wrapper = PacketWrapper.withFlags(connection.request, (short) 408);
            SessionManager.getInstance().dispatcher.dispatch(wrapper);
        }
    }
}
