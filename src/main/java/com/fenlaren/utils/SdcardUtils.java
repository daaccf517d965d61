/*
 * Reports whether external storage is mounted and, only then, its root path. Otherwise the path
 * getter returns an empty string, which callers must check for.
 */
package com.fenlaren.utils;

import android.os.Environment;

/**
 * 获取SDcard的可用信息的工具类
 */

public class SdcardUtils {
    private SdcardUtils(){}

    /**
     * 判断是否存在sdcard
     * @return
     */
    public static boolean isExitsSdcard(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取sdcard的路径
     * @return
     */
    public static String getSdcardPath(){
        return isExitsSdcard() ?
                Environment.getExternalStorageDirectory().toString() : "";
    }
}
