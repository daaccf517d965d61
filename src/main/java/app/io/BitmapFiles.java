package app.io;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap file helpers for the chat SDK's thumbnails. */
public final class BitmapFiles {

    private BitmapFiles() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Writes the bitmap as JPEG, creating the parent directory; a null bitmap writes nothing. */
    public static boolean save(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
    }
}
