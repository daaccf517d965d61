package com.calvavex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Backend;
import chatserver.ChatServer;
import session.SessionManager;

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

    /** Starts a chat stand-in and points the chat SDK's settings at it (before the Application starts). */
    public static ChatServer startChat() throws Exception {
        ChatServer chat = new ChatServer().start();
        chat.applySystemProperties();
        return chat;
    }

    /** Stops the chat SDK's link and the chat stand-in, and clears the SDK's settings. */
    public static void stopChat(ChatServer chat) {
        SessionManager.getInstance().restart(false);
        chat.stop();
        System.clearProperty("unicorn.link");
        System.clearProperty("unicorn.http");
        System.clearProperty("unicorn.download");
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
