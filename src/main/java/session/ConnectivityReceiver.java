/*
 * Android broadcast receiver that turns connectivity broadcasts into CONNECTED, DISCONNECTED or
 * CHANGED callbacks on its NetworkMonitor, comparing against the monitor's last recorded state.
 */
package session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import link.NetworkState;

/**
 * 网络变化监听
 */
final class ConnectivityReceiver extends BroadcastReceiver {

    private final NetworkMonitor monitor;

    ConnectivityReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 是否已经连接
            final NetworkInfo info = cm.getActiveNetworkInfo();
            final boolean connected = info != null && info.isAvailable();

            String networkType = null;
            if (connected) {
                networkType = info.getTypeName();
            }

            // A change in availability takes precedence over a type change; e.g. going from no
            // network to Wi-Fi gives CONNECTED only.
            if (monitor.connected != connected) {

                // 状态改变
                monitor.connected = connected;
                // Fields are updated before notifying, so the listener and the monitor's log see
                // the new state.
                monitor.networkType = networkType;

                // 回调
                if (connected) {
                    monitor.notifyListener(NetworkState.Type.CONNECTED);
                } else {
                    monitor.notifyListener(NetworkState.Type.DISCONNECTED);
                }
            } else if (monitor.connected && !networkType.equals(monitor.networkType)) {

                // 切换网络
                monitor.networkType = networkType;
                monitor.notifyListener(NetworkState.Type.CHANGED);
            }
        }
    }
}
