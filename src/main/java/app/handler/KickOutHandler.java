/*
 * Turns a kick-out notification into a login state and resets the session: reason 2 maps to
 * FORBIDDEN, reason 3 to KICK_BY_OTHER_CLIENT, and any other reason to KICKOUT.
 */
package app.handler;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import app.dispatch.ResponseHandler;
import app.event.KickOutNotify;
import app.incoming.Response;
import app.loader.SdkGlobal;
import app.state.SdkState;
import app.status.LoginState;
import app.sync.SettingsStore;
import session.Connection;
import session.SessionManager;

public final class KickOutHandler extends ResponseHandler {

    @Override
    public final void handle(Response response) {
        final KickOutNotify notify = (KickOutNotify) response;
        final SessionManager instance = SessionManager.getInstance();
        final int reason = notify.reason;
        final int detail = notify.detail;
        final Connection connection = instance.connection;
        LoginState newState = LoginState.KICKOUT;
        if (reason == 2) {
            newState = LoginState.FORBIDDEN;
        }
        else if (reason == 3) {
            newState = LoginState.KICK_BY_OTHER_CLIENT;
        }
        // The detail value is stored as the session timeout and the login info is cleared before
        // the state change is published; settings are cleared and the session manager restarted
        // afterwards.
        SdkState.setSessionTimeout(detail);
        SdkGlobal.setLoginInfo((LoginInfo) null);
        connection.setState(newState);
        SettingsStore.getInstance().clear();
        instance.restart(true);
    }
}
