/*
 * Opens a private preferences store whose name includes the current account, and deletes one saved
 * upload context stored under the "fc/" key prefix.
 */
package nos.upload;

import android.content.Context;
import android.content.SharedPreferences;

import app.loader.SdkGlobal;

public final class NosCachePrefs {

    static SharedPreferences getPrefs() {
        return SdkGlobal.getContext().getSharedPreferences("NimSDK_NOS_"+ SdkGlobal.getAccount(), Context.MODE_PRIVATE);
    }

    public static void removeCache(String cacheKey) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove("fc/" + cacheKey);
        editor.commit();
    }
}
