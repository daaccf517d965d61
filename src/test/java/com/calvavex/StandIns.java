package com.calvavex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import chatserver.ChatServer;
import session.SessionManager;

/** Starts the backend stand-in for a test, points the app's HTTP at it, and waits on the main looper. */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the backend stand-in with its seed state; every app URL reaches it through the proxy settings. */
    public static void startBackend() throws Exception {
        int port = Backend.start(0);
        Backend.reset();
        trustBackend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(Backend.tlsPort()));
    }

    /** Makes the JVM trust the backend stand-in's certificate (the same key store for the JVM's life). */
    public static void trustBackend() throws IOException {
        System.setProperty("javax.net.ssl.trustStore", Backend.keyStore());
        System.setProperty("javax.net.ssl.trustStorePassword", Backend.KEYSTORE_PASSWORD);
    }

    /**
     * Sets the trust before any test runs (the pom names it as surefire's listener): the app's HTTP client takes
     * its trust when the first test's Application is created, before the test starts the backend.
     */
    public static final class Trust extends RunListener {
        @Override
        public void testRunStarted(Description description) throws IOException {
            trustBackend();
        }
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
