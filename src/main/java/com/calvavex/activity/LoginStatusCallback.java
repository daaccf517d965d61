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
    public void onDataError(int i, String str) {
    }

    @Override
    public void onSuccess(String str) {
        try {
            // A missing is_login reads as false and marks the user as logged out locally.
            boolean optBoolean = new JSONObject(str).optBoolean("is_login");
            this.loginState.setLoggedIn(optBoolean);
            if (optBoolean) {
                // When the user is logged in, userinfo and fav must both be present. Otherwise the
                // catch stops the updates part-way and leaves only the earlier fields set.
                JSONObject optJSONObject = new JSONObject(str).optJSONObject("userinfo");
                this.loginState.setNick(optJSONObject.getString("display_name"));
                this.loginState.setGender(optJSONObject.getInt("gender"));
                this.loginState.setAvatar(optJSONObject.getString("avatar"));
                JSONObject optJSONObject2 = new JSONObject(str).optJSONObject("fav");
                this.loginState.setFavProductCount(optJSONObject2.getInt("product"));
                this.loginState.setFavQuestionCount(optJSONObject2.getInt("question"));
                // Example: cluster 1, article 2, idea 0, design 3 and topic 4 give a collection
                // count of 10.
                // Collection count sums all remaining favourite kinds
                this.loginState.setFavCollectCount(optJSONObject2.getInt("cluster") + ((((optJSONObject2.getInt("article") + optJSONObject2.getInt("idea")) + optJSONObject2.getInt("design")) + optJSONObject2.getInt("topic"))));
                // The token holds the whole userinfo JSON text.
                this.loginState.setToken(optJSONObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
