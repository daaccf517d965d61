package bitmaps;

import android.graphics.Bitmap;
import android.graphics.Color;

import photopicker.cache.BitmapTransformer;

/** Final touches for previewed photos: upright orientation, and a plain tile when a photo is unreadable. */
public final class BitmapFactoryHelper {

    private BitmapFactoryHelper() {
    }

    /** The decoded photo turned upright by the EXIF orientation of the file at path. */
    public static Bitmap decode(String path, Bitmap decoded) {
        return BitmapTransformer.transform(decoded, path);
    }

    /** A light grey tile shown instead of an unreadable photo. */
    public static Bitmap placeholder() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.LTGRAY);
        return bitmap;
    }
}
