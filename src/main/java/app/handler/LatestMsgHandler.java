/*
 * On a successful response, stores the packet's latestMsgId in the settings store's preferences
 * under "k_latest_msg"; failed responses change nothing.
 */
package app.handler;

import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.prefs.PrefsUtils;
import app.response.LatestMsgPacket;
import app.sync.SettingsStore;

public final class LatestMsgHandler extends ResponseHandler {

    @Override
    public final void handle(Response response) {
        if (response.isSuccess()) {
            LatestMsgPacket latestMsg = (LatestMsgPacket) response;
            SettingsStore settingsStore = SettingsStore.getInstance();
            PrefsUtils.put(settingsStore.preferences, "k_latest_msg", latestMsg.latestMsgId);
        }
    }
}
