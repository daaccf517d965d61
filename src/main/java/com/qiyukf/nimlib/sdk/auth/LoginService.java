package com.qiyukf.nimlib.sdk.auth;

import app.request.Call;
import app.status.LoginState;
import framework.ServiceLocator;
import framework.StateListener;
import app.loader.SdkGlobal;
import session.SessionManager;

/** Auth service: logs the chat link in with an account and token, and out again. */
public final class LoginService {

    /** Mode 1: a logout or user switch is under way, so the link does not relogin by itself. */
    private volatile int mode;
    private Call<Void> pendingLogin;

    public LoginService() {
        ServiceLocator.get(LoginStateObservers.class).observe(new StateListener<LoginState>() {
            @Override
            public void onEvent(LoginState state) {
                settle(state);
            }
        }, true);
    }

    /** Starts the link with this login; the call completes with 200 once logged in, or the refusal code. */
    public Call<Void> login(LoginInfo info) {
        Call<Void> call = new Call<>();
        synchronized (this) {
            pendingLogin = call;
        }
        SdkGlobal.setLoginInfo(info);
        SessionManager manager = SessionManager.getInstance();
        if (manager.isStarted()) {
            manager.connection.login(info);
        } else {
            manager.start(SdkGlobal.getContext());
        }
        return call;
    }

    /** Logs out: sends the logout packet, forgets the login and restarts the link idle. */
    public void logout() {
        SessionManager.getInstance().logout(true);
    }

    /** 1 while a logout or user switch is under way, 0 otherwise. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isReloginAllowed() {
        return mode == 0;
    }

    private void settle(LoginState state) {
        if (state == LoginState.UNLOGIN && SdkGlobal.getLoginInfo() != null) {
            // the link dropped with the login kept: no logout or user switch is under way
            mode = 0;
        }
        int code;
        if (state == LoginState.LOGINED) {
            code = 200;
        } else if (state == LoginState.PWD_ERROR) {
            code = 302;
        } else if (state == LoginState.VER_ERROR) {
            code = 317;
        } else if (state == LoginState.FORBIDDEN) {
            code = 403;
        } else if (state.isFailure()) {
            code = 417;
        } else {
            return;
        }
        Call<Void> call;
        synchronized (this) {
            call = pendingLogin;
            pendingLogin = null;
        }
        if (call != null) {
            call.complete(code, null, null);
        }
    }
}
