// Replaces the app-foreground tracker the original build took from an outside library (package io).
package io;

/** Tracks whether any activity of the app is started, i.e. whether the app is in the foreground. */
public final class Foreground {

    private static volatile boolean enabled;
    private static int startedActivities;

    private Foreground() {
    }

    /** Turns tracking on or off; while off, the app counts as in the foreground. */
    public static void init(boolean enable) {
        enabled = enable;
    }

    public static synchronized void activityStarted() {
        startedActivities++;
    }

    public static synchronized void activityStopped() {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    public static synchronized boolean isForeground() {
        return !enabled || startedActivities > 0;
    }
}
