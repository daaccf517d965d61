/*
 * Handles the server's reply to a user-data upload. On code 200 it records which SDK account the
 * foreign account maps to, clears the pending-upload cache if it still holds this payload, and
 * stores the foreign name and user data. Any other code leaves stored state as it was, so the
 * cached payload stays for LoginStateListener to resend after the next login.
 */
package app.login;

import android.text.TextUtils;

import unicorn.Credentials;

import app.loader.SdkGlobal;
import framework.ResponseCallback;
import app.prefs.PreferenceStore;
import app.chat.service.MessageService;
import framework.ServiceLocator;

final class LoginCallback extends ResponseCallback {
    final LoginManager owner;
    final Credentials crmData;
    final String crmJson;

    LoginCallback(LoginManager loginManager, Credentials credentials, String crmJson) {
        this.owner = loginManager;
        this.crmData = credentials;
        this.crmJson = crmJson;
    }

    @Override
    public final void onResponse(int code, Object result, Throwable error) {
        if (code == 200) {
            // This runs only while no foreign name is known yet. If an earlier SDK account was
            // mapped to this foreign account, setSessionFlag is called from that old account to
            // the current one.
            if (TextUtils.isEmpty(this.owner.foreignName) && !TextUtils.isEmpty(this.crmData.account)) {
                String previousAccount = PreferenceStore.getString("YSF_ID_MP/" + this.crmData.account);
                PreferenceStore.putString("YSF_ID_MP/" + this.crmData.account, SdkGlobal.account);
                if (!TextUtils.isEmpty(previousAccount)) {
                    ServiceLocator.get(MessageService.class).setSessionFlag(previousAccount, SdkGlobal.account, true);
                }
            }
            // The payload is compared with the current cache so that a newer payload written by a
            // later sendUserData call is not erased.
            if (this.crmJson.equals(PreferenceStore.getString("YSF_CRM_DATA_CACHE"))) {
                PreferenceStore.putString("YSF_CRM_DATA_CACHE", null);
            }
            this.owner.foreignName = this.crmData.account;
            PreferenceStore.putString("YSF_FOREIGN_NAME", this.owner.foreignName);
            PreferenceStore.putString("YSF_CRM_DATA", this.crmData.token);
        }
    }
}
