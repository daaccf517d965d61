package app.sync;

import app.state.SdkState;
import logging.Logger;

/** Switches push delivery for this device on or off (what SdkState.isPushEnabled reports). */
public final class PushToggleSender {

    private PushToggleSender() {
    }

    public static void send(boolean enabled) {
        SdkState.setPushEnabled(enabled);
        Logger.debug("Unicorn", "push " + (enabled ? "on" : "off"));
    }
}
