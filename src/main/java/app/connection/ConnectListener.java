/*
 * Takes the result of a ConnectionManager connect attempt. It clears the pending connectFuture,
 * then acts only while the manager's state is still 1: on success it moves state to 2, adopts the
 * new channel and tells the listener; on failure it calls disconnectAndNotify.
 */
package app.connection;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

final class ConnectListener implements ChannelFutureListener {

    private final ConnectionManager connection;

    ConnectListener(ConnectionManager connection) {
        this.connection = connection;
    }

    @Override
    public final void operationComplete(ChannelFuture future) {
        ConnectionManager m = connection;

        // connectFuture and channel are written under the manager's lock, the same lock
        // ConnectionHandler.isCurrent reads channel under.
        synchronized (m) {
            m.connectFuture = null;
        }

        boolean success = future.isSuccess();

        // 2: connected, 0: failed
        int connection = (success ? 2 : 0);

        if (connection == 0 && future.channel().remoteAddress() != null) {
            future.channel().remoteAddress().toString();
        }
        if (m.state.get() == 1) {
            if (connection == 2) {
                m.state.set(2);
                synchronized (m) {
                    m.channel = future.channel();
                }
                if (m.listener != null) {
                    m.listener.onStateChanged(2);
                }
            } else {
                m.disconnectAndNotify();
            }
        } else if (connection == 2) {
            // no longer connecting: drop the late channel
            future.channel().close();
        }
    }
}
