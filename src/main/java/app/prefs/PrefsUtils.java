package app.prefs;

import android.content.SharedPreferences;

/** Writes one value of any common type into SharedPreferences. */
public final class PrefsUtils {

    private PrefsUtils() {
    }

    /** Long, Integer, Boolean and Float keep their type, anything else is stored as text; null removes the key. */
    public static void put(SharedPreferences prefs, String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
