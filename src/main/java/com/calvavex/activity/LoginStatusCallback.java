/*
 * Applies the startup login-status response to the given user manager. It first stores the
 * logged-in flag. When logged in, it also copies the nickname, gender, avatar and favourite
 * counts, and stores the user info as the token. Any failure is caught and printed, so fields set
 * before the failure stay set.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;

import org.json.JSONObject;

import app.manager.UserManager;

class LoginStatusCallback extends GenericsCallback {
    final SplashActivity activity;
    final UserManager loginState;

    LoginStatusCallback(SplashActivity splashActivity, UserManager userManager) {
        this.activity = splashActivity;
        this.loginState = userManager;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        try {
            boolean isLogin = new JSONObject(data).optBoolean("is_login");
            this.loginState.setLoggedIn(isLogin);
            if (isLogin) {
                // The response string is parsed again for each nested object, userinfo here and
                // fav below.
                JSONObject userinfo = new JSONObject(data).optJSONObject("userinfo");
                this.loginState.setNick(userinfo.getString("display_name"));
                this.loginState.setGender(userinfo.getInt("gender"));
                this.loginState.setAvatar(userinfo.getString("avatar"));
                JSONObject fav = new JSONObject(data).optJSONObject("fav");
                this.loginState.setFavProductCount(fav.getInt("product"));
                this.loginState.setFavQuestionCount(fav.getInt("question"));
                // Example: cluster 1, article 2, idea 0, design 3 and topic 4 give a collection
                // count of 10.
                // Collection count sums all remaining favourite kinds
                this.loginState.setFavCollectCount(fav.getInt("cluster") + ((((fav.getInt("article") + fav.getInt("idea")) + fav.getInt("design")) + fav.getInt("topic"))));
                // The token is the whole user info object written back out as a JSON string, not a
                // separate field of the response.
                this.loginState.setToken(userinfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
