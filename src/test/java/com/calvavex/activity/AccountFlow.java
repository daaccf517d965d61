package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.calvavex.weight.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.api.ApiUrls;
import app.manager.MessageManager;
import app.manager.UserManager;
import backend.Backend;

/** The account tests' common steps: the app started from its launcher, a login through the login screen, a logged-out start. */
final class AccountFlow {

    private AccountFlow() {
    }

    /** Logged out with no timers running, whatever an earlier test in this JVM left; after a test, also no loading dialog left up. */
    static void loggedOut() {
        UserManager.getInstance().clearSession();
        UserManager.getInstance().stopRefresh();
        MessageManager.getInstance().setChecked(false);
        MessageManager.getInstance().cancelCheck();
        try {
            LoadingDialog.dismiss();
        } catch (IllegalStateException e) {
            // a dialog an earlier test left over a screen of its own (another looper): forgotten all the same
        }
    }

    /** Launches SplashActivity, lets it run into Home and opens the Mine tab. */
    static ActivityController<HomeActivity> startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ((TabLayout) home.get().findViewById(R.id.home_TabLayout)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Types the account and password on the login screen and taps the login button. */
    static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Starts the app and logs in through the login screen; returns Home, resumed, with the Mine tab shown. */
    static ActivityController<HomeActivity> startLoggedIn(String account, String password) throws InterruptedException {
        ActivityController<HomeActivity> home = startApp();
        home.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, account, password);
        StandIns.await("the login screen to close", login::isFinishing);
        home.resume();
        return home;
    }

    /** Calls the backend directly with the app's session cookie (a change made elsewhere, or a look at its state); returns the reply. */
    static String server(String method, String path, String form) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Backend.tlsPort()));
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrls.HOST_URL + path).openConnection(proxy);
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", UserManager.getInstance().getCookie());
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The backend's /user/me reply for the app's session. */
    static String me() {
        try {
            return server("GET", "/api/v1/user/me", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
