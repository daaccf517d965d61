package app.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/** Reads an image file's displayed size without decoding its pixels. */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** {width, height} as shown, i.e. swapped for photos rotated by 90 or 270 degrees; {0, 0} if unreadable. */
    public static int[] getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        int degrees = getRotation(file.getPath());
        if (degrees == 90 || degrees == 270) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }

    /** The EXIF rotation of a JPEG in degrees, 0 when there is none. */
    public static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
