/*
 * Rotates a bitmap by the degrees ImageUtil reads for the path; with a null bitmap or path, or
 * zero degrees, the same object comes back.
 */
package photopicker.cache;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.util.ImageUtil;

/** Turns a decoded photo upright according to its file's EXIF orientation. */
public final class BitmapTransformer {

    private BitmapTransformer() {
    }

    public static Bitmap transform(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degrees = ImageUtil.getRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on; at 90 or 270 degrees width and height swap, e.g. 400x300 becomes
        // 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
