/*
 * Every method is static and checks one shared level held by the singleton, so setLevel on
 * getInstance switches all output on or off at once. log forwards to debug, and the Object
 * overloads turn the message into text with String.valueOf and use the default tag.
 */
package logging;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The one log facade of the app and the chat SDK, over android.util.Log; LogLevel.NONE silences it. */
public final class Logger {

    private static final String TAG = "Logger";
    private static final Logger INSTANCE = new Logger();

    /**
     * Volatile so that a level set on one thread takes effect for calls made on other threads.
     */
    private volatile LogLevel level = LogLevel.FULL;

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    private static boolean enabled() {
        return INSTANCE.level != LogLevel.NONE;
    }

    public static void log(Object msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /** Logs the object as JSON. */
    public static void print(Object obj) {
        if (enabled()) {
            // A new Gson is built for each call; a null object is logged as the word "null".
            Log.d(TAG, obj == null ? "null" : new Gson().toJson(obj));
        }
    }

    /** Logs a JSON text indented. */
    public static void json(String json) {
        if (!enabled()) {
            return;
        }
        // A null text becomes "null", which starts with neither brace and so is logged unchanged.
        String text = String.valueOf(json);
        try {
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        Log.d(TAG, text);
    }

    public static void debug(Object msg) {
        debug(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(Object msg) {
        info(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /** msg is a String.format pattern when args are given. */
    public static void error(String msg, Object... args) {
        // Without args the message is not run through String.format, so a lone "%" in a plain
        // message cannot throw; "id %d" with 7 gives "id 7".
        error(args == null || args.length == 0 || msg == null ? msg : String.format(msg, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        if (enabled()) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
