/*
 * Maps monitor events to the keeper: a new network triggers relogin, a lost one disconnects, and a
 * changed one disconnects first and then relogs in. Unknown types are ignored.
 */
package session;

import link.NetworkState;

/**
 * 网络监听回调
 */
final class NetworkEventHandler implements NetworkMonitor.NetworkListener {

    private final NetworkKeeper keeper;

    NetworkEventHandler(NetworkKeeper keeper) {
        this.keeper = keeper;
    }

    @Override
    public void onNetworkChanged(int type) {
        switch (type) {

            case NetworkState.Type.CONNECTED: {

                NetworkKeeper.relogin(keeper);
                break;
            }

            case NetworkState.Type.DISCONNECTED: {

                keeper.manager.disconnectAndNotify();
                break;
            }

            case NetworkState.Type.CHANGED: {

                // The disconnect runs before relogin, so the relogin starts from a torn-down
                // connection.
                keeper.manager.disconnectAndNotify();
                NetworkKeeper.relogin(keeper);
                break;
            }
        }
    }
}
