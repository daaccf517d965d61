/*
 * Singleton that owns the connection, the client and the response executor, and runs a four-state
 * lifecycle: start moves 1 to 2 to 3, and restart moves 3 to 4 to 1 and may start again. Outgoing
 * requests pass through send, which stamps a wrapping serial id. Logout sends a final ping, resets
 * the login state and schedules a restart on the main thread 100 ms later.
 */
package session;

import android.content.Context;

import app.connection.ConnectionManager;
import app.request.PingRequest;
import app.loader.SdkGlobal;

import dispatch.PacketDispatcher;

import app.outgoing.Request;

import task.MainThreadHandler;
import task.TaskExecutor;

import logging.Logger;

import app.protocol.PacketHeader;

import app.status.LoginState;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话管理
 */
public final class SessionManager {

    private static SessionManager instance = new SessionManager();

    private Context context; // 应用环境

    // 1: 待启动, 2: 启动中, 3: 已启动, 4: 停止中
    private AtomicInteger state = new AtomicInteger(1);

    public Connection connection = new Connection();

    /**
     * The callback holds this manager and reads its executor and dispatcher when each event
     * arrives.
     */
    public ConnectionManager client = new ConnectionManager(new ClientCallback(this));

    TaskExecutor responseExecutor = new TaskExecutor("Response", TaskExecutor.TYPE_DEFAULT, false);

    PacketDispatcher dispatcher = new PacketDispatcher(true, responseExecutor, null);

    /**
     * Next serial id; the ids written stay within 2 to 999.
     */
    private AtomicInteger sequence = new AtomicInteger(2);

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * 启动
     *
     * @param context 应用环境
     */
    public final void start(Context context) {
        // Only the caller that moves the state from 1 to 2 starts; repeated or concurrent calls
        // return at once.
        if (state.compareAndSet(1, 2)) {
            Logger.info("core", "startup");

            this.context = context;

            // start response executor thread
            responseExecutor.start();

            // 连接器
            Connection connection = this.connection;
            ConnectionManager client = this.client;
            // Wiring happens only when the connection was not already running; restart sets
            // running back to false.
            if (!connection.running.getAndSet(true)) {
                connection.context = context;
                connection.connectionManager = client;
                connection.keeper = new NetworkKeeper(connection);
                // With no network, no login is attempted here.
                if (Connection.isNetworkAvailable()) {
                    connection.login(SdkGlobal.getLoginInfo());
                }
            }

            state.compareAndSet(2, 3);
        }
    }

    /**
     * 发送请求
     *
     * @param request 请求
     */
    public final void send(Request request) {
        // Requests sent outside state 3 are dropped without notice.
        if (isStarted()) {

            // sequence
            PacketHeader header = request.getHeader();

            int seq = sequence.getAndAdd(1);
            // E.g. when the counter returns 1000, the request is sent with 2 and the counter is
            // set to 3, so the next request gets 3.
            if (seq >= 1000) {
                seq = 2;
                sequence.set(seq + 1);
            }
            // Values below 1000 fit into a short unchanged.
            header.serialId = (short) seq;

            client.write(request);
        }
    }

    /**
     * 退出
     *
     * @param clear 是否清理账号
     */
    public final void logout(boolean clear) {
        Connection connection = this.connection;

        if (clear) {
            SdkGlobal.setLoginInfo(null);
        }

        // The ping is sent before the state changes, and send drops it if the manager is not
        // started.
        instance.send(new PingRequest());

        // 状态未登陆
        connection.setState(LoginState.UNLOGIN);

        // 处理disconnect
        MainThreadHandler.get(context).postDelayed(new RestartTask(this, clear), 100L);
    }

    /**
     * 重启
     *
     * @param relogin 是否登录
     */
    public final void restart(boolean relogin) {
        try {
            // Only a started manager shuts down; from any other state this block is skipped, but
            // relogin still calls start.
            if (state.compareAndSet(3, 4)) {
                Logger.info("core", "shutdown");

                client.disconnect();

                Connection connection = this.connection;
                if (connection.running.getAndSet(false)) {
                    // 去除任务
                    if (connection.handler != null) {
                        // A null token removes every pending callback and message on this handler.
                        connection.handler.removeCallbacksAndMessages(null);
                    }

                    // 停止网络监听
                    if (connection.keeper != null) {
                        connection.keeper.stop();
                        connection.keeper = null;
                    }

                    // 清理状态
                    connection.cleanup();

                    connection.context = null;
                    connection.connectionManager = null;
                }

                // stop response executor
                responseExecutor.stop();

                // Returning to state 1 lets start run again.
                state.compareAndSet(4, 1);
            }

            if (relogin) {
                // Uses the context from the last start, since restart never clears this field;
                // start proceeds only from state 1.
                start(context);
            }
        } catch (Throwable e) {
            Logger.error("core", "restart error", e);
        }
    }

    public final boolean isStarted() {
        // States 2 and 4 count as not started.
        return state.get() == 3;
    }
}
