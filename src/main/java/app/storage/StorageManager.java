package app.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.log.LogManager;

/** The SDK's file root; the log files live under it. */
public final class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    /** The root directory, ending with "/"; null until setPath runs. */
    public volatile String rootPath;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /** Sets the root (null or empty: <external storage>/<package>/) and moves the logs there. */
    public synchronized void setPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName();
        }
        rootPath = path.endsWith("/") ? path : path + "/";
        new File(rootPath).mkdirs();
        LogManager.getInstance().path = rootPath;
        LogManager.getInstance().prepare();
    }
}
