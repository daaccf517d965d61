package com.calvavex.activity;

import com.calvavex.StandIns;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.ApiUrls;
import app.manager.UserManager;

/** Signs a seeded user in and out through the app's own login against the backend stand-in, and reads the stand-in's API as that user. */
final class UserSession {

    static final String DEMO_MOBILE = "13800000000";
    static final String DEMO_PASSWORD = "123456";

    private UserSession() {
    }

    /** Signs in with the login screen's account call and waits until the user info from /user/me is kept. */
    static void logIn(String mobile, String password) throws InterruptedException {
        // No splash screen of an earlier test may start its message and login timers here.
        SplashActivity.instance = null;
        UserManager.getInstance().setToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginWithAccount(mobile, password, "mobile");
        // The sign-in reply's user info is replaced by /user/me's, which also carries the mobile number.
        StandIns.await("the login", () -> UserManager.getInstance().isLoggedIn()
                && UserManager.getInstance().getToken() != null && UserManager.getInstance().getToken().contains("mobile"));
    }

    /** Signs out at the stand-in (when it still runs) and clears the local session. */
    static void logOut() throws InterruptedException {
        if (UserManager.getInstance().isLoggedIn()) {
            final boolean[] done = {false};
            UserManager.getInstance().signOut(new GenericsCallback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onDataError(int errno, String msg) {
                }

                @Override
                public void onAfter(int id) {
                    done[0] = true;
                }
            });
            StandIns.await("the sign-out", () -> done[0]);
        }
        UserManager.getInstance().clearSession();
        UserManager.getInstance().setToken(null);
    }

    /** GET of an API path (e.g. "/api/v1/user/me") at the stand-in with the app's login cookie; the reply's data object. */
    static JsonObject api(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.HOST_URL + path).openConnection();
        connection.setRequestProperty("cookie", UserManager.getInstance().getCookie());
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (reply.get("errno").getAsInt() != 0) {
                throw new IOException(path + ": " + reply);
            }
            return reply.getAsJsonObject("data");
        }
    }
}
