package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** org.json helpers that answer null instead of throwing. */
public final class JsonHelper {

    private JsonHelper() {
    }

    public static JSONArray parseArray(String text) {
        try {
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value as text, or null when the key is missing or null. */
    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }
}
