/*
 * Contract for loading bitmaps by URL, looking up titled image info by key, and reporting a
 * version number.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageSource {
    int getVersion();

    Bitmap loadBitmap(String url);

    ImageInfo getInfo(String key);

    public static interface ImageInfo {
        String getTitle();

        String getSubtitle();

        String getUrl();
    }
}
