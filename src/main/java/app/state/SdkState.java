package app.state;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import app.status.LoginState;
import app.util.ProcessUtils;
import app.loader.SdkGlobal;

/** Run-time state of the chat SDK: login status, push switch, foreground, session timeout. */
public final class SdkState {

    private static volatile LoginState status = LoginState.UNLOGIN;
    private static volatile boolean pushEnabled;
    private static volatile int sessionTimeout;

    private SdkState() {
    }

    /** Whether the SDK is set up in this, the main, process (options and UI config apply only then). */
    public static boolean isMainProcess() {
        Context context = SdkGlobal.getContext();
        return context != null && context.getPackageName().equals(ProcessUtils.getProcessName(context));
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    public static void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    public static LoginState getStatus() {
        return status;
    }

    public static void setStatus(LoginState state) {
        status = state;
    }

    /** The detail of the last kick-out (seconds until a new login is allowed). */
    public static void setSessionTimeout(int timeout) {
        sessionTimeout = timeout;
    }

    public static int getSessionTimeout() {
        return sessionTimeout;
    }

    public static String getAccount() {
        return SdkGlobal.account;
    }

    /** Whether one of this app's processes is in the foreground. */
    public static boolean isForeground() {
        Context context = SdkGlobal.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
