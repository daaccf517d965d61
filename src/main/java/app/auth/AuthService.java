package app.auth;

import app.outgoing.Request;
import app.policy.SendPolicy;
import app.status.LoginState;
import logging.Logger;
import session.SessionManager;

/** The non-local side of the link: sends through the session link and takes login results. */
public final class AuthService {

    private static final AuthService INSTANCE = new AuthService();

    private AuthService() {
    }

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void sendWithPolicy(Request request, SendPolicy policy) {
        Logger.debug("core", "send " + request.getHeader() + " as " + policy);
        SessionManager.getInstance().send(request);
    }

    /** Takes a login result; a success marks the link logged in. */
    public void handleLoginResult(short code) {
        Logger.info("core", "login result " + code);
        if (code == 200) {
            SessionManager.getInstance().connection.setState(LoginState.LOGINED);
        }
    }
}
