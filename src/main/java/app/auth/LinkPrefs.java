package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.loader.SdkGlobal;

/** The link's per-app-key preferences (the file DeviceStore also uses). */
public final class LinkPrefs {

    private LinkPrefs() {
    }

    public static SharedPreferences getPreferences() {
        return SdkGlobal.getContext().getSharedPreferences("NIMSDK_Config_" + SdkGlobal.getAppKey(), Context.MODE_PRIVATE);
    }
}
