/*
 * Runs the login exchange on a background thread, then acts on the result on the main thread. If
 * there is no result or no login info, it schedules a retry. On success it stores the credentials
 * and the exchanges string, sets the account globally and starts the SDK login. The
 * SessionCallback it attaches refreshes session data once that login succeeds.
 */
package app.login;

import android.content.Context;

import com.qiyukf.nimlib.sdk.auth.LoginService;

import app.util.ContextAsyncTask;

import app.loader.SdkGlobal;
import app.prefs.PreferenceStore;
import framework.ServiceLocator;
import app.sync.PushToggleSender;

/**
 * Exchanges the app key and device id for login info off the main thread, then starts the
 * login.
 */
final class ExchangeAsyncTask extends ContextAsyncTask {
    final LoginManager owner;
    final String appKey;

    ExchangeAsyncTask(LoginManager loginManager, Context context, String taskName, String appKey) {
        super(context, taskName);
        this.owner = loginManager;
        this.appKey = appKey;
    }

    @Override
    protected final Object doInBackground() {
        return LoginExchange.exchange(this.appKey, PreferenceStore.getDeviceId());
    }

    @Override
    protected final void onPostExecute(Object result) {
        LoginResult loginResult = (LoginResult) result;
        if (loginResult == null || loginResult.loginInfo == null) {
            // The delay grows with the manager's retry count: with retryCount 1 the retry fires
            // after 10000 ms, and with 2 after 20000 ms.
            this.owner.scheduleRetry((this.owner.retryCount * 10) * 1000);
            return;
        }
        LoginManager.saveLoginInfo(loginResult.loginInfo);
        PreferenceStore.putString("YSF_EXCHANGES", loginResult.exchanges);
        SdkGlobal.account = loginResult.loginInfo.getAccount();
        ServiceLocator.get(LoginService.class).login(loginResult.loginInfo).setCallback(new SessionCallback(this));
        ServiceLocator.get(LoginService.class).setMode(0);
        PushToggleSender.send(false);
    }
}
