package app.state;

import logging.Logger;
import app.loader.SdkGlobal;

/** Logs the SDK's current state (after a config change). */
public final class DebugLog {

    private DebugLog() {
    }

    public static void logState() {
        Logger.debug("Unicorn", "state: account=" + SdkGlobal.account + ", status=" + SdkState.getStatus()
                + ", push=" + SdkState.isPushEnabled() + ", storage=" + StateHolder.get().externalStoragePath);
    }
}
