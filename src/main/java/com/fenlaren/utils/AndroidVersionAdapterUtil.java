/*
 * Resolves drawables through ContextCompat, which picks the lookup suited to the running API
 * level; all of its members are static.
 */
package com.fenlaren.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/** API-level-safe resource lookups. */
public class AndroidVersionAdapterUtil {

    private AndroidVersionAdapterUtil() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
