package bitmaps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;

/** Photos decoded at about screen size for the preview pager, kept in a small memory cache. */
public final class BitmapCache {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapCache() {
    }

    /** The photo at the path, sampled down to the screen, or null if it cannot be decoded. */
    public static Bitmap get(String path) {
        Bitmap cached = CACHE.get(path);
        if (cached != null) {
            return cached;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int target = Math.max(dm.widthPixels, dm.heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            CACHE.put(path, bitmap);
        }
        return bitmap;
    }
}
