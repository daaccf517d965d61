package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Null-safe org.json helpers for the chat SDK's attachment and token JSON. */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** Returns null for null, empty or invalid JSON. */
    public static JSONObject parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(JSONObject obj, String key) {
        return obj == null ? 0 : obj.optInt(key, 0);
    }

    public static long getLong(JSONObject obj, String key) {
        return obj == null ? 0L : obj.optLong(key, 0L);
    }

    public static double getDouble(JSONObject obj, String key) {
        return obj == null ? 0d : obj.optDouble(key, 0d);
    }

    /** Returns null when the key is absent. */
    public static String getString(JSONObject obj, String key) {
        return obj == null || !obj.has(key) || obj.isNull(key) ? null : obj.optString(key, null);
    }

    public static void put(JSONObject obj, String key, int value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            // key is never null here
        }
    }

    public static void put(JSONObject obj, String key, long value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            // key is never null here
        }
    }

    /** A null value leaves the key out. */
    public static void put(JSONObject obj, String key, String value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            // key is never null here
        }
    }
}
