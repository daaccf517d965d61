/*
 * Bridges connection-manager events into the session layer: state changes are queued as
 * ConnectChangeTask on the response executor, while incoming packets go straight to the
 * dispatcher.
 */
package session;

import app.codec.PacketWrapper;
import app.connection.ConnectionManager;

/**
 * 客户端回调
 */
final class ClientCallback implements ConnectionManager.Listener {

    private final SessionManager manager;

    ClientCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStateChanged(int state) {
        // process later
        manager.responseExecutor.execute(new ConnectChangeTask(manager, state));
    }

    @Override
    public final void onMessage(PacketWrapper packet) {
        manager.dispatcher.dispatch(packet);
    }
}
