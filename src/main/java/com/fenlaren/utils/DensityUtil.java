/*
 * Converts dp to px by the display density, rounding to the nearest px: 10 dp at density 2.75
 * gives 27.5 + 0.5 = 28.
 */
package com.fenlaren.utils;

import android.content.Context;

/** dp to px conversion. */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
