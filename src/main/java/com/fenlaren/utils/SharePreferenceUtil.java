/*
 * Reads and writes single values in one private preferences file shared by every caller.
 */
package com.fenlaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value settings of the app, all kept in one preferences file. */
public class SharePreferenceUtil {

    private static final String FILE_NAME = "fenlaren_prefs";

    private SharePreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context gives the same file whether an activity or a service is passed,
        // and holds no reference to the caller.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent; a key stored under another type throws
        // ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes to
        // disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void delete(Context context, String key) {
        // Removing an absent key does nothing.
        prefs(context).edit().remove(key).apply();
    }
}
