package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Device details sent with the login. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The Android id, or null when there is none. */
    public static String getDeviceCode(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
