/*
 * Reacts to SDK login state changes. On LOGINED it stops the retry loop and clears cached
 * sessions. It re-registers the push token if the last registration was not marked done, and
 * resends any user-data payload still in the cache. On an error state it schedules another
 * exchange with the growing delay.
 */
package app.login;

import android.text.TextUtils;

import app.status.LoginState;

import unicorn.Credentials;

import org.json.JSONObject;

import chat.session.SessionManager;
import app.core.Unicorn;
import app.protocol.PushTokenRequest;
import chat.session.MessageUtils;
import app.sync.TokenRegisteredCallback;

import task.MainThreadHandler;
import json.JsonHelper;
import app.prefs.PreferenceStore;
import framework.StateListener;

public final class LoginStateListener implements StateListener {
    final LoginManager owner;

    public LoginStateListener(LoginManager loginManager) {
        this.owner = loginManager;
    }

    @Override
    public final void onEvent(Object event) {
        String token;
        LoginState loginState = (LoginState) event;
        if (loginState == LoginState.LOGINED) {
            // After this reset, a later error posts the retry with a delay of 0 ms (0 * 10 *
            // 1000).
            this.owner.retryCount = 0;
            MainThreadHandler.get(Unicorn.getContext()).removeCallbacks(this.owner.retryTask);
            SessionManager userCache = Unicorn.getUserCache();
            userCache.sessions.clear();
            userCache.clearCountdown();
            // The default is true, so the token is resent only when the flag was explicitly stored
            // as false.
            if (!PreferenceStore.getBoolean("YSF_TOKEN_REGISTERED", true)) {
                token = PreferenceStore.getString("YSF_PUSH_TOKEN");
                if (!TextUtils.isEmpty(token)) {
                    PushTokenRequest pushTokenRequest = new PushTokenRequest();
                    pushTokenRequest.pushToken = token;
                    MessageUtils.sendRequest(pushTokenRequest, true).setCallback(new TokenRegisteredCallback());
                }
            }
            LoginManager loginManager = this.owner;
            // The cached payload is the JSON that sendUserData built. It is read back through its
            // foreignid and userinfo keys and passed to sendUserData again.
            token = PreferenceStore.getString("YSF_CRM_DATA_CACHE");
            if (!TextUtils.isEmpty(token)) {
                JSONObject parseObject = JsonHelper.parseObject(token);
                if (parseObject != null) {
                    Credentials credentials = new Credentials();
                    credentials.account = JsonHelper.getString(parseObject, "foreignid");
                    credentials.token = JsonHelper.getString(parseObject, "userinfo");
                    loginManager.sendUserData(credentials);
                }
            }
        } else if (loginState.isError()) {
            this.owner.scheduleRetry((this.owner.retryCount * 10) * 1000);
        }
    }
}
