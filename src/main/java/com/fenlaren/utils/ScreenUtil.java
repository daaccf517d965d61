package com.fenlaren.utils;

import android.content.res.Resources;

import com.fenlaren.CommonApplication;

/** Screen size without a Context. */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /** The screen width in px. */
    public static int getWidth() {
        CommonApplication app = CommonApplication.getInstance();
        Resources res = app != null ? app.getResources() : Resources.getSystem();
        return res.getDisplayMetrics().widthPixels;
    }
}
