/*
 * Sets up and holds the process-wide SDK singleton. The first init saves the options and runs
 * initSdk, later calls only refresh the options, and the static getters read the result through
 * getInstance. initSdk installs the crash handler and sets up preferences and the service locator
 * in every process. It builds the Unicorn instance, log storage and login observer only in the
 * main process, so getInstance throws in other processes. initIfNeeded restores a saved app key
 * and options for processes that start without init, and initSdk is reached only while holding
 * lock.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import app.loader.ImageLoaderSetup;
import app.loader.SdkGlobal;
import app.log.LogManager;
import app.log.LogType;
import logging.Logger;
import app.permission.StoragePermissionUtil;
import gt.PlatformInit;
import app.prefs.OptionsStore;
import app.prefs.PreferenceStore;
import app.protocol.DeviceMsgRequest;
import app.protocol.SessionRequest;
import app.status.LoginState;
import app.service.ServiceConfig;
import framework.ServiceLocator;
import app.login.LoginManager;
import app.login.LoginStateListener;
import app.state.DebugLog;
import app.state.SdkState;
import app.state.StateHolder;
import app.storage.StorageManager;
import app.sync.SettingsStore;
import app.ui.ScreenUtils;
import app.userinfo.DefaultUserInfoProvider;
import app.util.CrashHandler;
import app.util.ProcessUtils;
import app.util.ChatToastUtils;
import chat.session.MessageUtils;
import chat.session.SessionManager;
import chat.session.UnreadCounter;

import unicorn.Credentials;
import unicorn.ImageLoader;
import unicorn.SdkOptions;
import unicorn.StatusBarConfig;

import java.io.File;

public final class Unicorn {
    /**
     * Set only by the main-process branch of initSdk, and stays null elsewhere.
     */
    private static Unicorn instance;
    private static final Object lock = new Object();
    /**
     * Set to true at the end of initSdk, even when its setup threw, so later init calls take the
     * updateOptions route instead.
     */
    public static boolean initialized = false;
    public Context context;

    public String appKey;

    private SdkOptions options;

    private ImageLoader imageLoader;
    public UnreadCounter unreadCounter;


    /**
     * Its sessions are walked when setUserInfo clears a user, and its stateRegistry becomes the
     * global user info provider.
     */
    private SessionManager userCache;

    public LoginManager loginManager;

    private Unicorn() {
    }

    /**
     * Never creates an instance, and throws until initSdk has run in the main process.
     */
    public static Unicorn getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Unicorn not initialized!");
    }

    /**
     * A Throwable from any step is logged and swallowed, and the returned instance can be null
     * outside the main process.
     */
    public static Unicorn init(Context context, String appKey, SdkOptions options, ImageLoader imageLoader) {
        synchronized (lock) {
            try {
                if (initialized) {
                    updateOptions(context, options);
                } else {
                    // Saved only from the main process, so that initIfNeeded can later rebuild the
                    // SDK from the same app key and options.
                    if (isMainProcess(context)) {
                        OptionsStore.save(context, appKey, options);
                    }
                    initSdk(context, appKey, options);
                }
                if (SdkState.isMainProcess()) {
                    // Runs before the image loader is assigned. Null options or an unchanged token
                    // leave the stored token alone.
                    updatePushToken(options);
                    // imageLoader is replaced only in the main process; otherwise getImageLoader
                    // keeps the earlier value.
                    instance.imageLoader = imageLoader;
                }
                if (SdkState.isPushEnabled()) {
                    // Applied only when push is enabled. Null options or a null savePowerConfig
                    // here fail and are caught by the outer catch.
                    SettingsStore.get().apply(options.savePowerConfig);
                }
            } catch (Throwable th) {
                Logger.info("Unicorn", "init error");
            }
            return instance;
        }
    }

    /**
     * Switches the login service to mode 1, then sends a DeviceMsgRequest built from the stored
     * device id and value.
     */
    public static void logout(long value) {
        ServiceLocator.get(com.qiyukf.nimlib.sdk.auth.LoginService.class).setMode(1);
        MessageUtils.sendRequest(new DeviceMsgRequest(PreferenceStore.getDeviceId(), value), true);
    }

    /**
     * The flag is checked once outside the lock and again inside, so concurrent callers run
     * initSdk at most once. If nothing was saved, the SDK stays uninitialized.
     */
    public static void initIfNeeded(Context context) {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    OptionsStore stored = OptionsStore.load(context);
                    if (stored != null) {
                        initSdk(context, stored.appKey, stored.options);
                    }
                }
            }
        }
    }

    /**
     * Null options are ignored, and nothing changes unless this is the main process or push is enabled. The storage
     * path is reset only when it differs, and TextUtils.equals treats two nulls as equal.
     */
    public static void updateOptions(Context context, SdkOptions options) {
        if (options == null) {
            return;
        }

        if (SdkState.isMainProcess() || SdkState.isPushEnabled()) {
            StateHolder.get().statusBarConfig = options.statusBarNotificationConfig;
            if (!TextUtils.equals(options.externalStoragePath, StateHolder.get().externalStoragePath)) {
                StateHolder.get().externalStoragePath = options.externalStoragePath;
                StorageManager.getInstance().setPath(context, options.externalStoragePath);
                DebugLog.logState();
            }
            // Only the main process holds an instance, so the options are stored on it only there.
            if (isMainProcess(context)) {
                instance.options = options;
            }
        }
    }

    /**
     * Setup that every process needs comes first. The main-process branch then builds the
     * singleton and starts login.
     */
    private static void initSdk(Context context, String appKey, SdkOptions sdkOptions) {
        Context appContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler defaultHandler;
        try {
            // Null options fall back to SdkOptions.DEFAULT, so later reads of options never see
            // null.
            SdkOptions options = sdkOptions == null ? SdkOptions.DEFAULT : sdkOptions;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The new CrashHandler receives the previous default handler, so that handler is
            // wrapped rather than discarded.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext, defaultHandler));
            PreferenceStore.context = appContext.getApplicationContext();
            PreferenceStore.appKey = appKey;
            StoragePermissionUtil.appContext = appContext.getApplicationContext();
            StatusBarConfig statusBarConfig = options.statusBarNotificationConfig;
            ServiceConfig config = new ServiceConfig();
            config.appKey = appKey;
            config.statusBarConfig = statusBarConfig;
            config.externalStoragePath = options.externalStoragePath;
            config.userInfoProvider = null;
            // Must precede the ServiceLocator.get calls below and in the login methods. It is
            // seeded with any stored login info.
            ServiceLocator.init(appContext, LoginManager.getStoredLoginInfo(), config);
            if (isMainProcess(appContext)) {
                ChatToastUtils.init(appContext);
                Logger.debug("test", "init, appkey: " + appKey + "account: " + PreferenceStore.getString("YSF_ID_YX"));
                Unicorn unicorn = new Unicorn();
                instance = unicorn;
                unicorn.context = appContext;
                unicorn.appKey = appKey;
                unicorn.options = options;
                unicorn.userCache = new SessionManager(appContext);
                unicorn.unreadCounter = new UnreadCounter();
                unicorn.loginManager = new LoginManager();
                // Taken from the new SessionManager and published through StateHolder, so user
                // info lookups go through the session cache.
                DefaultUserInfoProvider userInfoProvider = unicorn.userCache.stateRegistry;
                ScreenUtils.init(appContext);
                SdkGlobal.context = appContext.getApplicationContext();
                StateHolder.get().userInfoProvider = userInfoProvider;
                ImageLoaderSetup.init(appContext);
                LogManager manager = LogManager.getInstance();
                String path = null;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (file.exists() && !file.isFile()) {
                        manager.path = null;
                        if (!path.endsWith("/")) {
                            manager.path = path + "/";
                        }
                    }
                }
                // When no log path was set, logs go under external storage plus the package name,
                // e.g. "/storage/emulated/0/com.example.app/".
                if (TextUtils.isEmpty(manager.path)) {
                    manager.path = Environment.getExternalStorageDirectory().getPath() + "/" + appContext.getPackageName() + "/";
                }
                // The directory is prepared before TYPE_LOG logging is enabled.
                manager.prepare();
                LogType logType = LogType.TYPE_LOG;
                LogManager.getInstance().enable(logType);
                LoginManager loginManager = unicorn.loginManager;
                // The login observer is registered before either login step below, so it sees the
                // state changes they cause.
                ServiceLocator.get(com.qiyukf.nimlib.sdk.auth.LoginStateObservers.class).observe(new LoginStateListener(loginManager), true);
                // Without stored login info, remote data is fetched for this app key. Otherwise
                // the existing session info is synced.
                if (LoginManager.getStoredLoginInfo() == null) {
                    loginManager.fetchRemoteData(getInstance().context, getInstance().appKey);
                } else {
                    LoginManager.syncSessionInfo();
                }
                // Called with null after main-process setup completes. The catch below passes the
                // thrown error instead.
                PlatformInit.reportError((Throwable) null);
            }
        } catch (Throwable th) {
            Logger.error("Unicorn", "init error.", th);
            if (isMainProcess(appContext)) {
                PlatformInit.reportError(th);
            }
        }

        initialized = true;
    }

    /**
     * Example: if the stored token is "t1" and the options carry "t2", the registered flag is
     * cleared and "t2" is stored. If both are "t1", nothing changes.
     */
    public static void updatePushToken(SdkOptions options) {
        if (options == null || options.savePowerConfig == null || TextUtils.equals(PreferenceStore.getString("YSF_PUSH_TOKEN"), options.savePowerConfig.deviceIdentifier)) {
            return;
        }

        PreferenceStore.put("YSF_TOKEN_REGISTERED", false);
        PreferenceStore.put("YSF_PUSH_TOKEN", options.savePowerConfig.deviceIdentifier);
    }

    public static Context getContext() {
        return getInstance().context;
    }

    /**
     * A process counts as main only when its name equals the package name, so a process named with
     * an added suffix does not count.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(ProcessUtils.getProcessName(context));
    }

    public static String getAppKey() {
        return getInstance().appKey;
    }

    public static SdkOptions getOptions() {
        return getInstance().options;
    }

    /**
     * Null until init has run in the main process.
     */
    public static ImageLoader getImageLoader() {
        return getInstance().imageLoader;
    }

    public static SessionManager getUserCache() {
        return getInstance().userCache;
    }

    /**
     * Returns false when the credentials are rejected or when sendUserData fails, and true
     * otherwise, including a null-credentials call with no user set.
     */
    public final boolean setUserInfo(Credentials credentials) {
        try {
            ServiceLocator.get(com.qiyukf.nimlib.sdk.auth.LoginService.class).setMode(1);
            LoginManager manager = this.loginManager;
            // Null credentials log out a named user: each session gets a SessionRequest, then the
            // login info, status, name and three stored keys are cleared, and remote data is
            // fetched again.
            if (credentials == null) {
                if (!TextUtils.isEmpty(manager.foreignName)) {
                    SessionManager sessionManager = getInstance().userCache;
                    for (String next : sessionManager.sessions.keySet()) {
                        SessionManager.SessionEntry item = sessionManager.sessions.get(next);
                        if (item != null) {
                            SessionRequest sessionRequest = new SessionRequest();
                            sessionRequest.sessionId = item.id;
                            MessageUtils.sendRequest(sessionRequest, false);
                        }
                    }
                    ServiceLocator.get(com.qiyukf.nimlib.sdk.auth.LoginService.class).logout();
                    LoginManager.saveLoginInfo((LoginInfo) null);
                    SdkState.setStatus(LoginState.UNLOGIN);
                    manager.foreignName = null;
                    PreferenceStore.put("YSF_ID_DV", null);
                    PreferenceStore.put("YSF_FOREIGN_NAME", null);
                    PreferenceStore.put("YSF_CRM_DATA", null);
                    manager.fetchRemoteData(getInstance().context, getInstance().appKey);
                }
            } else if (TextUtils.isEmpty(manager.foreignName) && TextUtils.isEmpty(credentials.account)) {
                Logger.info("AM", "anonymous user can not update user info");
                return false;
            } else if (!TextUtils.isEmpty(manager.foreignName) && !TextUtils.isEmpty(credentials.account) && !credentials.account.equals(manager.foreignName)) {
                Logger.info("AM", "should logout first before switch userId");
                return false;
            } else if (!TextUtils.equals(PreferenceStore.getString("YSF_CRM_DATA"), credentials.token) && !manager.sendUserData(credentials)) {
                return false;
            }
            return true;
        } catch (Throwable th) {
            Logger.error("Unicorn", "setUserInfo exception.", th);
            return false;
        }
    }
}
