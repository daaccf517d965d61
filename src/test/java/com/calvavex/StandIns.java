package com.calvavex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in for a test, points the app's HTTP at it, and waits on the main looper. */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the backend stand-in with its seed state; every app URL reaches it through the proxy setting. */
    public static void startBackend() throws Exception {
        int port = Backend.start(0);
        Backend.reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
