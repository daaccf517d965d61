package com.fenlaren.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fenlaren.CommonApplication;

import java.io.File;

/** File helpers and the app's temp directory (camera output, scaled uploads). */
public class FileUtils {

    /** An existing directory on external storage for temporary files. */
    public static final String TEMP_DIR = createTempDir();

    private FileUtils() {
    }

    private static String createTempDir() {
        Context context = CommonApplication.getInstance();
        File dir = context != null ? context.getExternalFilesDir("temp") : null;
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "fenlaren/temp");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
