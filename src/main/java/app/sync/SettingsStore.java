package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.loader.SdkGlobal;
import unicorn.ConfigInfo;

/** Link settings kept per app key (latest message id, push settings); cleared on kick-out. */
public final class SettingsStore {

    private static SettingsStore instance;

    public final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences("Unicorn_settings_" + SdkGlobal.getAppKey(), Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(SdkGlobal.getContext());
        }
        return instance;
    }

    /** Same as getInstance. */
    public static SettingsStore get() {
        return getInstance();
    }

    /** Applies the push settings: keeps the device identifier. */
    public void apply(ConfigInfo config) {
        if (config != null) {
            preferences.edit().putString("k_device_identifier", config.deviceIdentifier).apply();
        }
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
