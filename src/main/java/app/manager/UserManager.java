/*
 * Keeps the signed-in user's session in SharedPreferences through SharePreferenceUtil, plus an
 * in-memory user and token, and issues the account network calls. Each request method builds an
 * HttpRequest for one endpoint, adds the params or file, and passes the callback to execute. A
 * static Timer, created in getInstance, runs UserRefreshTask to re-fetch the profile periodically
 * while the login flag is set.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.SharePreferenceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.entity.UserEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;

import app.api.ApiUrls;
import network.HttpRequest;

public class UserManager{

    private static UserManager instance = null;

    /**
     * Shared by every instance; stopRefresh cancels and clears it, and only getInstance creates a
     * new one, because a cancelled java.util.Timer cannot accept tasks.
     */
    private static Timer refreshTimer;

    private static final Object lock = new Object();

    public static UserManager getInstance() {
        // The lock guards both the singleton and the timer, so concurrent first calls create one
        // of each.
        synchronized (lock){
            if(instance == null){
                instance = new UserManager();
            }

            if(refreshTimer == null){
                refreshTimer = new Timer();
            }
        }

        return instance;
    }

    private Context context;
    private UserEntity user;
    private String token;

    /**
     * Public, so extra instances are possible; they share the static timer and the preferences but
     * hold their own user and token.
     */
    public UserManager(){
        context = MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Expects user data, user info and cookie all to be non-null. The cookie is stored as
     * key=value, so key "sid" and value "abc" give "sid=abc"; the in-memory user is kept for
     * getCookieKey.
     */
    public void saveUser(UserEntity user){
        this.user = user;
        this.setLoggedIn(true);
        this.setAvatar(user.getData().getUserinfo().getAvatar());
        this.setGender(user.getData().getUserinfo().getGender());
        this.setNick(user.getData().getUserinfo()
                .getDisplay_name());
        SharePreferenceUtil.setString(context, "cookie", user
                .getData().getCookie().getKey() + "="
                + user.getData().getCookie().getValue());
        SharePreferenceUtil.setInt(context, "userId", user
                .getData().getUserinfo().getUser_id());
    }

    /**
     * Removes the persisted session keys only; the favourite counts, the in-memory user and the
     * token stay as they are.
     */
    public void clearSession(){
        SharePreferenceUtil.delete(context, "cookie");
        SharePreferenceUtil.delete(context, "gender");
        SharePreferenceUtil.delete(context, "nick");
        SharePreferenceUtil.delete(context, "userId");
        SharePreferenceUtil.delete(context, "avatar");
        SharePreferenceUtil.delete(context, "isLogin");
    }

    /**
     * The token is held in memory only and is not saved to preferences.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoggedIn(boolean flag){
        SharePreferenceUtil.setBoolean(context, "isLogin", flag);
    }

    public boolean isLoggedIn(){
        return SharePreferenceUtil.getBoolean(context, "isLogin", false);
    }

    public String getNick(){
        return SharePreferenceUtil.getString(context, "nick", "");
    }

    public void setNick(String nick){
        SharePreferenceUtil.setString(context, "nick", nick);
    }

    public String getAvatar(){
        return SharePreferenceUtil.getString(context, "avatar", "");
    }

    public void setAvatar(String avatar){
        SharePreferenceUtil.setString(context, "avatar", avatar);
    }

    /**
     * Gender defaults to 0 when none was saved.
     */
    public int getGender(){
        return SharePreferenceUtil
                .getInt(context, "gender", 0);
    }

    public void setGender(int gender){
        SharePreferenceUtil.setInt(context, "gender", gender);
    }

    /**
     * Returns the full key=value string written by saveUser, or an empty string if none was saved.
     */
    public String getCookie(){
        return SharePreferenceUtil.getString(context, "cookie", "");
    }

    public int getUserId(){
        return SharePreferenceUtil.getInt(context, "userId", 0);
    }

    /**
     * Favourite counts live under their own keys and read as 0 before they are set.
     */
    public void setFavProductCount(int count){

        SharePreferenceUtil.setInt(context, "fav_product", count);
    }


    public void setFavCollectCount(int count){

        SharePreferenceUtil.setInt(context, "fav_collect", count);
    }

    public void setFavQuestionCount(int count){

        SharePreferenceUtil.setInt(context, "fav_question", count);
    }


    public int getFavProductCount(){
        return SharePreferenceUtil.getInt(context, "fav_product", 0);
    }

    public int getFavCollectCount(){
        return SharePreferenceUtil.getInt(context, "fav_collect", 0);

    }

    public int getFavQuestionCount(){
        return SharePreferenceUtil.getInt(context, "fav_question", 0);

    }

    /**
     * Reads the in-memory user, not preferences, so after a restart it returns an empty string
     * until saveUser runs, even when a cookie is saved.
     */
    public String getCookieKey(){
        if(user != null){
            return EmptyUtil.isEmpty(user.getData()
                    .getCookie().getKey()) ? "" : user
                    .getData().getCookie().getKey();

        }
        return "";
    }

    /**
     * Delay and period are in milliseconds; each call adds another task to the same timer, and a
     * period of zero or less makes Timer throw. After stopRefresh, call getInstance first, or the
     * timer is null.
     */
    public void scheduleRefresh(int delay,int period,GenericsCallback callback){
        refreshTimer.schedule(new UserRefreshTask(this, callback), delay, period);
    }

    /**
     * Cancelling drops every scheduled task, and clearing the field lets getInstance build a fresh
     * timer.
     */
    public void stopRefresh(){
        refreshTimer.cancel();
        refreshTimer = null;
    }

    /**
     * The params are sent to the endpoint with method "post", and the result arrives only through
     * the callback.
     */
    public void signIn(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.SIGNIN,"post" );
        req.addParams(params);
        req.execute(callback);
    }

    public void signUpByMobile(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.SIGNUP_MOBILE,"post" );
        req.addParams(params);
        req.execute(callback);
    }

    public void sendMobileCaptcha(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.CAPTCHA_MOBILE,"post" );
        req.addParams(params);
        req.execute(callback);
    }

    public void sendEmailCaptcha(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.CAPTCHA_EMAIL,"post" );
        req.addParams(params);
        req.execute(callback);
    }

    public void resendEmailCaptcha(HashMap params,GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.EMAIL_CAPTCHA, "post");
        req.addParams(params);
        req.execute(callback);
    }


    /**
     * Sends no params and leaves the local session untouched; clearSession is a separate step.
     */
    public void signOut(GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.LOGOUT,"post" );

        req.execute(callback);
    }

    /**
     * Runs with toasts disabled; this is the call that the refresh task repeats.
     */
    public void fetchMe(GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_ME, "get");
        req.setToastEnabled(false).execute(callback);
    }

    public void bindWechat(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.AUTH_WECHAT, "post");
        req.addParams(params);
        req.execute(callback);
    }

    public void bindQq(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.AUTH_QQ, "post");
        req.addParams(params);
        req.execute(callback);
    }

    public void bindWeibo(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.AUTH_WEIBO, "post");
        req.addParams(params);
        req.execute(callback);
    }

    public void updateProfile(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_PROFILE, "post");
        req.addParams(params);
        req.execute(callback);
    }

    public void uploadAvatar(File file,GenericsCallback callback){
            HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_AVATAR, "post");
            // The image goes in the form field named "file".
            req.addFile("file", file);
            req.execute(callback);
    }


    public void checkMobile(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.MOBILE_CHECK, "post");
        // Toasts are turned off for both check calls.
        req.addParams(params).setToastEnabled(false).execute(callback);
    }

    public void checkEmail(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.EMAIL_CHECK, "post");
        req.addParams(params).setToastEnabled(false).execute(callback);
    }


    public void verifyMobile(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.VERIFY_MOBILE, "post");
        req.addParams(params);
        req.execute(callback);
    }

    public void verifyEmail(HashMap params,GenericsCallback callback){
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.VERIFY_EMAIL, "post");
        req.addParams(params);
        req.execute(callback);
    }
}
