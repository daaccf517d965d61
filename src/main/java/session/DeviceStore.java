/*
 * Keeps string settings in a private SharedPreferences file named after the app key. The device id
 * is generated once as a random UUID and then read back from that file.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.loader.SdkGlobal;

import app.prefs.PrefsUtils;

import java.util.UUID;

/**
 * 设备存储
 */
public final class DeviceStore {

    private static final String KEY_DEVICE_ID = "k_s_did";

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        String deviceId = getPref(KEY_DEVICE_ID);
        // A null or empty stored value counts as missing, so a new UUID is written and returned;
        // later calls read the stored one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            putPref(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 获取缓存值
     *
     * @param key 键
     * @return 值
     */
    public static String getPref(String key) {
        final SharedPreferences pref = getPrefs();
        // Returns null when the key was never stored.
        return pref.getString(key, null);
    }

    /**
     * 设置键值对缓存
     *
     * @param key   键
     * @param value 值
     */
    public static void putPref(String key, String value) {
        final SharedPreferences pref = getPrefs();
        PrefsUtils.put(pref, key, value);
    }

    /**
     * 文件缓存
     */
    private static SharedPreferences getPrefs() {
        return SdkGlobal.getContext().getSharedPreferences("NIMSDK_Config_" + SdkGlobal.getAppKey(), Context.MODE_PRIVATE);
    }
}
