/*
 * Stores the signed-in user's profile and favorite counts through the login manager, starts the
 * heartbeat and refresh tasks, and closes the login screen.
 */
package com.calvavex.activity;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.weight.LoadingDialog;

import org.json.JSONObject;

class LoginUserInfoCallback extends GenericsCallback {
    final LoginActivity activity;

    LoginUserInfoCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        // The response is parsed twice, once per object. A missing userinfo or fav object gives
        // null, and the next call then throws; the broad catch absorbs it after any earlier
        // setters have run.
        try {
            //保存个人信息到本地
            final JSONObject object = new JSONObject(data)
                    .optJSONObject("userinfo");
            this.activity.loginManager.setNick(object.getString("display_name"));
            this.activity.loginManager.setGender(object.getInt("gender"));

            this.activity.loginManager.setAvatar(object.getString("avatar"));

            final JSONObject attr = new JSONObject(data)
                    .optJSONObject("fav");
            this.activity.loginManager.setFavProductCount(attr.getInt("product"));
            this.activity.loginManager.setFavQuestionCount(attr.getInt("question"));

            // Collected items add up five kinds, e.g. 2 articles, 1 idea, 0 designs, 3 topics and
            // 1 cluster give 7.
            final int collectCount = attr.getInt("article") + attr.getInt("idea") + attr.getInt("design") + attr.getInt("topic") + attr.getInt("cluster");
            this.activity.loginManager.setFavCollectCount(collectCount);

            this.activity.loginManager.setToken(object.toString());

            // Scheduling starts only after every value is saved, and the screen closes last.
            SplashActivity.instance.scheduleHeartbeat();
            SplashActivity.instance.scheduleRefresh();
            this.activity.finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialog.dismiss();
    }
}
