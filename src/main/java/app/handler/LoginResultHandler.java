/*
 * Handles a login result in one of two modes chosen at construction. With fromLogin true it acts
 * only while the status is LOGINING. In that mode it stops the login timeout, maps the result code
 * to a LoginState, clears credentials on failure, and publishes the state. On success it also
 * stores the client IP, sends a request that zeroes two unread counters, and updates the pending
 * session items. With fromLogin false it passes the result code to AuthService.
 */
package app.handler;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import app.attachment.Attachments;
import app.auth.AuthService;
import app.auth.LinkPrefs;
import app.dispatch.ResponseHandler;
import app.incoming.Response;
import app.keys.ClientKeys;
import app.prefs.PrefsUtils;
import app.request.SendMessageRequest;
import app.response.SyncDataResponse;
import app.loader.SdkGlobal;
import app.state.SdkState;
import app.status.LoginState;
import session.Connection;
import session.PendingItems;
import session.SessionManager;

public class LoginResultHandler extends ResponseHandler {

    private static final String TAG = LoginResultHandler.class.getSimpleName();

    private final boolean fromLogin;

    public LoginResultHandler(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    @Override
    public final void handle(Response response) {
        if (fromLogin) {
            SyncDataResponse resp = (SyncDataResponse) response;
            // Results arriving in any other status are ignored.
            if (SdkState.getStatus() == LoginState.LOGINING) {
                SessionManager sm = SessionManager.getInstance();
                short errcode = resp.getResultCode();
                Connection connection = sm.connection;
                // Cancelling the timeout task and dropping the stored request keep the timeout
                // from acting on a login that has already answered.
                connection.getHandler().removeCallbacks(connection.loginTimeoutTask);
                connection.request = null;
                LoginState loginState;
                // For example, 404 gives PWD_ERROR and 417 gives KICKOUT; 431 and every unlisted
                // code give UNLOGIN.
                switch (errcode) {
                    case 200: {
                        loginState = LoginState.LOGINED;
                        break;
                    }
                    case 302:
                    case 404:
                    case 414: {
                        loginState = LoginState.PWD_ERROR;
                        break;
                    }
                    case 317: {
                        loginState = LoginState.VER_ERROR;
                        break;
                    }
                    case 403:
                    case 422: {
                        loginState = LoginState.FORBIDDEN;
                        break;
                    }
                    case 417: {
                        loginState = LoginState.KICKOUT;
                        break;
                    }
                    case 431: {
                        loginState = LoginState.UNLOGIN;
                        break;
                    }
                    default: {
                        loginState = LoginState.UNLOGIN;
                        break;
                    }
                }
                // Credentials and the global login info are cleared before the new state is
                // published.
                if (loginState.isFailure()) {
                    connection.credentials.clear();
                    SdkGlobal.setLoginInfo((LoginInfo) null);
                }
                connection.setState(loginState);
                if (resp.isSuccess()) {
                    // Property tag 103 of the response message holds the value saved as the client
                    // IP under "k_client_ip".
                    String clientIp = resp.message.get(103);
                    PrefsUtils.put(LinkPrefs.getPreferences(), "k_client_ip", clientIp);
                    Attachments attachments = new Attachments();
                    attachments.putInt(ClientKeys.Key.UNREAD_MESSAGE.tag, 0);
                    attachments.putInt(ClientKeys.Key.YSF_UNREAD_MSG.tag, 0);
                    SendMessageRequest request = new SendMessageRequest();
                    request.message = attachments;
                    SessionManager.getInstance().send(request);
                }
                // A null or empty session list clears PendingItems rather than leaving the
                // previous items in place.
                if (resp.sessions != null && resp.sessions.size() > 0) {
                    PendingItems.setItems(resp.sessions);
                }
                else {
                    PendingItems.clear();
                }
            }
        }
        else {
            AuthService.getInstance().handleLoginResult(response.getResultCode());
        }
    }
}
