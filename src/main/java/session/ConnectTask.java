/*
 * Moves the connection into CONNECTING and starts two things. The first is a one-time network
 * monitor that records the current network and registers for connectivity broadcasts. The second
 * is a socket connect to the current server link. Each step is guarded by a compare-and-set on its
 * own start flag, so repeated runs neither register a second receiver nor start a second connect.
 */
package session;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.connection.ConnectionManager;
import link.ServerAddress;
import app.loader.SdkGlobal;

import io.netty.channel.ChannelFuture;

import logging.Logger;

import app.status.LoginState;

import java.net.InetSocketAddress;

/**
 * 连接请求任务
 */
final class ConnectTask implements Runnable {

    private final Connection connection;

    ConnectTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        // Once restart has cleared running, the task does nothing.
        if (!connection.running.get()) {
            return;
        }

        connection.setState(LoginState.CONNECTING);

        // 启动网络监听
        NetworkKeeper keeper = connection.keeper;
        Context context = connection.context;
        Logger.debug("test", "networkKeeper startup");
        if (keeper.startState.compareAndSet(0, 1) && keeper.monitor == null) {
            keeper.monitor = new NetworkMonitor(context, new NetworkEventHandler(keeper));
            NetworkMonitor monitor = keeper.monitor;
            NetworkInfo info = ((ConnectivityManager) monitor.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // The receiver compares broadcasts against these seeded values, so it reports only
            // real changes from this point on.
            monitor.connected = info != null && info.isAvailable();
            monitor.networkType = monitor.connected ? info.getTypeName() : null;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            monitor.context.registerReceiver(monitor.receiver, filter);
        }

        // 建立连接
        ConnectionManager manager = connection.connectionManager;
        // Only the caller that moves the manager's state from 0 to 1 connects; others skip the
        // connect.
        if (manager.state.compareAndSet(0, 1)) {
            if (manager.config == null) {
                manager.config = new com.qiyukf.nimlib.codec.CodecContext(SdkGlobal.getContext());
            } else {
                // The codec context is created on the first connect and reset on later ones, so
                // each connection starts from fresh codec state.
                manager.config.reset();
            }
            ChannelFuture future;
            try {
                String link = ServerAddress.getInstance().getLink();
                Logger.info("core", "connect link " + link);
                ServerAddress.Endpoint endpoint = new ServerAddress.Endpoint(link, (byte) 0);
                InetSocketAddress address = new InetSocketAddress(endpoint.host, endpoint.port);
                future = manager.bootstrap.connect(address);
            } catch (Exception e) {
                e.printStackTrace();
                manager.disconnectAndNotify();
                Logger.info("core", "connect failed: " + e);
                return;
            }
            // The future is published under the manager's lock before the listener is attached.
            synchronized (manager) {
                manager.connectFuture = future;
            }
            future.addListener(manager.channelListener);
        }
    }
}
