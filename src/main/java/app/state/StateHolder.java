package app.state;

import unicorn.StatusBarConfig;

/** The SDK's current display options: notification config, storage path, user-info provider. */
public final class StateHolder {

    private static final StateHolder INSTANCE = new StateHolder();

    public StatusBarConfig statusBarConfig;
    public String externalStoragePath;
    public Object userInfoProvider;

    private StateHolder() {
    }

    public static StateHolder get() {
        return INSTANCE;
    }
}
