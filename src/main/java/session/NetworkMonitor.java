/*
 * Holds the last known network availability and type, owns the ConnectivityReceiver that updates
 * them, and forwards change events to a single listener.
 */
package session;

import android.content.BroadcastReceiver;
import android.content.Context;

import logging.Logger;

/**
 * 网络状态监控器
 */
public final class NetworkMonitor {

    Context context;

    String networkType;

    boolean connected;

    BroadcastReceiver receiver = new ConnectivityReceiver(this);

    NetworkListener listener;

    NetworkMonitor(Context context, NetworkListener listener) {
        // The application context is kept, so the receiver's registration is tied to the
        // application rather than to the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public interface NetworkListener {

        void onNetworkChanged(int type);
    }

    final void notifyListener(int type) {
        if (listener != null) {
            listener.onNetworkChanged(type);
        }

        // The type is logged only while connected, because networkType is null otherwise.
        if (connected) {
            Logger.info("core", "network type changed to: " + networkType);
        }
    }
}
