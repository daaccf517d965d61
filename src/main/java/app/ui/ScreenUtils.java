package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/** Screen metrics for the chat SDK, read once by init(Context). */
public final class ScreenUtils {

    public static int screenWidth;
    public static int width;
    public static int height;
    /** Touch slop in px. */
    public static int scrollSlop;
    /** Extra px a list height change must exceed (beyond the slop) to count as a relayout. */
    public static int scrollMargin;

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    private ScreenUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        width = dm.widthPixels;
        height = dm.heightPixels;
        scrollSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollMargin = dpToPx(30);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
