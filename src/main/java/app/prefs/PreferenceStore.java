package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/** The chat SDK's key-value store: one SharedPreferences file per app key. */
public final class PreferenceStore {

    public static Context context;
    public static String appKey;

    private static final String KEY_DEVICE_ID = "YSF_ID_DV";
    private static final String KEY_TOKEN = "YSF_TOKEN_YX";
    private static final String KEY_AVATAR = "YSF_AVATAR/";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("Unicorn_" + appKey, Context.MODE_PRIVATE);
    }

    /** This install's device id; a new random one is made when none is stored (or it was cleared). */
    public static synchronized String getDeviceId() {
        String id = getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /** A null value removes the key. */
    public static void putString(String key, String value) {
        put(key, value);
    }

    /** Stores a String or Boolean; null removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static String getToken() {
        return getString(KEY_TOKEN);
    }

    public static void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /** The avatar URL stored for a user id, or null. */
    public static String getAvatar(String id) {
        return TextUtils.isEmpty(id) ? null : getString(KEY_AVATAR + id);
    }
}
