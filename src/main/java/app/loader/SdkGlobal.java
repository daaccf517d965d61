package app.loader;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

/** Process-wide state of the chat SDK: context, app key, the current account and its login. */
public final class SdkGlobal {

    /** Android, in the login's client-type key. */
    private static final int CLIENT_TYPE_ANDROID = 1;

    public static Context context;
    public static Context appContext;
    public static String account;
    private static String appKey;
    private static volatile LoginInfo loginInfo;

    private SdkGlobal() {
    }

    /** Called once by ServiceLocator.init. */
    public static void init(Context ctx, String key, LoginInfo info) {
        context = ctx.getApplicationContext();
        appContext = context;
        appKey = key;
        setLoginInfo(info);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAccount() {
        return account;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /** The login the link uses; null forgets it, so no login is tried until a new one is set. */
    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
        if (info != null) {
            account = info.getAccount();
        }
    }

    public static Integer getClientType() {
        return CLIENT_TYPE_ANDROID;
    }

    /** The app's version name, or "" when unknown. */
    public static String getClientVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
