/*
 * Coordinates login state. Stored credentials live in PreferenceStore, fetchRemoteData runs an
 * exchange for new ones, and scheduleRetry clears them and reposts one shared retry Runnable on
 * the main thread. ExchangeAsyncTask, LoginRetryTask and LoginStateListener all read and change
 * retryCount and retryTask, and together they form the retry loop. sendUserData uploads foreign
 * user info and keeps the payload cached until LoginCallback sees a successful reply.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import unicorn.Credentials;

import app.protocol.ForeignUserInfo;
import app.chat.service.MessageService;
import app.core.Unicorn;
import chat.session.MessageUtils;
import chat.session.UnreadCounter;

import app.loader.SdkGlobal;
import task.MainThreadHandler;
import logging.Logger;
import json.JsonHelper;
import framework.ServiceLocator;
import app.prefs.PreferenceStore;

public final class LoginManager {
    /**
     * Loaded from preferences when the manager is built; LoginCallback overwrites it after a
     * successful upload.
     */
    public String foreignName = PreferenceStore.getString("YSF_FOREIGN_NAME");
    /**
     * Starts at 1, so the first failure waits 10 s. Each retry run adds one, and a LOGINED event
     * resets it to 0.
     */
    int retryCount = 1;
    Runnable retryTask = new LoginRetryTask(this);

    public LoginManager() {
    }

    public static LoginInfo getStoredLoginInfo() {
        LoginInfo loginInfo = new LoginInfo(PreferenceStore.getString("YSF_ID_YX"), PreferenceStore.getToken());
        SdkGlobal.account = loginInfo.getAccount();
        // The account is set globally even when the pair is invalid and null is returned.
        return !loginInfo.isValid() ? null : loginInfo;
    }

    public static void saveLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) {
            PreferenceStore.putString("YSF_ID_YX", null);
            PreferenceStore.setToken(null);
            return;
        }
        PreferenceStore.putString("YSF_ID_YX", loginInfo.getAccount());
        PreferenceStore.setToken(loginInfo.getToken());
    }

    public static void syncSessionInfo() {
        UnreadCounter unreadCounter = Unicorn.getInstance().unreadCounter;
        synchronized (unreadCounter.lock) {
            unreadCounter.records = ServiceLocator.get(MessageService.class).getCachedSessions();
        }
        unreadCounter.notifyObservers();
    }

    public final void scheduleRetry(int delayMillis) {
        // Clears the device id and the stored login pair, so getStoredLoginInfo returns null until
        // a new exchange succeeds.
        PreferenceStore.putString("YSF_ID_DV", null);
        saveLoginInfo(null);
        // Removing the pending task first keeps at most one retry queued, so repeated failures
        // restart the timer instead of stacking runs.
        MainThreadHandler.get(Unicorn.getContext()).removeCallbacks(this.retryTask);
        MainThreadHandler.get(Unicorn.getContext()).postDelayed(this.retryTask, (long) delayMillis);
    }

    public final void fetchRemoteData(Context context, String appKey) {
        new ExchangeAsyncTask(this, context, "Unicorn_HTTP", appKey).execute(new Void[0]);
    }

    public final boolean sendUserData(Credentials credentials) {
        boolean sent = false;
        String userData = credentials.token;
        // Empty user data is accepted; non-empty data must be a JSON array
        if (!TextUtils.isEmpty(userData) && JsonHelper.parseArray(userData) == null) {
            Logger.info("AM", "user data is not json array");
        } else {
            // If the caller gave no account, the known foreign name is used and written into the
            // caller's Credentials object.
            if (TextUtils.isEmpty(credentials.account)) {
                credentials.account = this.foreignName;
            }
            ForeignUserInfo foreignUserInfo = new ForeignUserInfo();
            foreignUserInfo.foreignId = credentials.account;
            foreignUserInfo.userInfo = credentials.token;
            userData = foreignUserInfo.toJson(true);
            // Cached before sending, so a request that does not succeed is resent by
            // LoginStateListener after the next login.
            PreferenceStore.putString("YSF_CRM_DATA_CACHE", userData);
            MessageUtils.sendRequest(foreignUserInfo, false).setCallback(new LoginCallback(this, credentials, userData));
            sent = true;
        }
        // False only when the user data is non-empty and does not parse as a JSON array.
        return sent;
    }
}
