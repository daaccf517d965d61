package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import unicorn.SdkOptions;

/** Keeps the app key and options of the last init, so the SDK can be set up again without the app. */
public final class OptionsStore {

    private static final String FILE = "Unicorn_options";

    public String appKey;
    public SdkOptions options;

    public static void save(Context context, String appKey, SdkOptions options) {
        prefs(context).edit()
                .putString("appKey", appKey)
                .putString("options", options == null ? null : new Gson().toJson(options))
                .apply();
    }

    /** The saved init, or null when there is none. */
    public static OptionsStore load(Context context) {
        SharedPreferences prefs = prefs(context);
        String appKey = prefs.getString("appKey", null);
        if (appKey == null) {
            return null;
        }
        OptionsStore stored = new OptionsStore();
        stored.appKey = appKey;
        String json = prefs.getString("options", null);
        stored.options = json == null ? null : new Gson().fromJson(json, SdkOptions.class);
        return stored;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
