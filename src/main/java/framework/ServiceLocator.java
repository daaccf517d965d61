package framework;

import android.content.Context;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import app.service.ServiceConfig;
import app.state.StateHolder;
import app.storage.StorageManager;
import app.util.ProcessUtils;
import app.loader.SdkGlobal;
import session.SessionManager;

/**
 * Hands out one instance per service type. A class is created with its no-arg constructor; an
 * interface X is served by the class XImpl in the same package.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceLocator() {
    }

    /**
     * Sets up the SDK state from the config; with a stored login the link is started at once (in
     * the main process only).
     */
    public static void init(Context context, LoginInfo loginInfo, ServiceConfig config) {
        SdkGlobal.init(context, config.appKey, loginInfo);
        StateHolder.get().statusBarConfig = config.statusBarConfig;
        StateHolder.get().externalStoragePath = config.externalStoragePath;
        StateHolder.get().userInfoProvider = config.userInfoProvider;
        StorageManager.getInstance().setPath(context, config.externalStoragePath);
        if (loginInfo != null && context.getPackageName().equals(ProcessUtils.getProcessName(context))) {
            SessionManager.getInstance().start(context.getApplicationContext());
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                Class<?> impl = type.isInterface() ? Class.forName(type.getName() + "Impl") : type;
                service = impl.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no service for " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
