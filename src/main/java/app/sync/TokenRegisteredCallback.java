package app.sync;

import framework.ResponseCallback;
import app.prefs.PreferenceStore;

/** Marks the push token registered once the service accepts it (200). */
public final class TokenRegisteredCallback extends ResponseCallback {

    @Override
    public void onResponse(int code, Object result, Throwable error) {
        if (code == 200) {
            PreferenceStore.put("YSF_TOKEN_REGISTERED", true);
        }
    }
}
