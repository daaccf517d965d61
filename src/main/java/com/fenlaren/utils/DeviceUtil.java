package com.fenlaren.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the installed app. */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /** The app's versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }
}
