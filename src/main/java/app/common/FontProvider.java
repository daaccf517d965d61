/*
 * Lazily loads two typefaces from the application's assets and caches each in a static field, so
 * every later call returns the same instance; the synchronized getters stop concurrent first calls
 * from loading a font twice.
 */
package app.common;

import android.graphics.Typeface;

import com.calvavex.MyApplication;

public class FontProvider {

    private static Typeface iconTypeface;

    private static Typeface pingFangTypeface;

    public static synchronized Typeface getIconTypeface(){
        if (iconTypeface == null) {
            iconTypeface = Typeface
                    .createFromAsset(MyApplication.getInstance()
                            .getAssets(), "iconfont/font/fontello.ttf");
        }
        return iconTypeface;
    }


    public static synchronized Typeface getPingFangTypeface(){
        if (pingFangTypeface == null) {
            pingFangTypeface = Typeface
                    .createFromAsset(MyApplication.getInstance()
                            .getAssets(), "font/PINGFANG MEDIUM.TTF");
        }
        return pingFangTypeface;
    }


}
