/*
 * Reads the photo list and the "is_original" flag from a picker result Intent, then handles every
 * photo on one background thread. With the flag set, each photo's own path is used; otherwise
 * scale makes a resized copy. Each resulting file that exists is posted to the Callback on the
 * main looper, one post per photo, in list order. scale reads the bounds first, picks a
 * power-of-two sample size, decodes, resizes exactly to the limit, applies BitmapTransformer and
 * writes the result into the app's cache directory.
 */
package com.qiyukf.nim.uikit.session.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

import app.io.BitmapFiles;
import photopicker.cache.BitmapTransformer;
import photopicker.data.PhotoIntent;
import photopicker.data.PhotoItem;

/**
 * Turns a picker result into files to send, off the main thread: originals are passed as they are,
 * other photos are scaled to at most 1280 px, turned upright and saved as JPEG in the cache.
 */
public final class SendImageHelper {

    /**
     * Receives one file at a time on the main thread; original is true when the file is the picked
     * photo itself rather than a scaled copy.
     */
    public interface Callback {
        void onFileSelected(File file, boolean original);
    }

    /**
     * Upper bound in pixels for the longer side of a scaled copy; sampling stops at twice this,
     * and the exact resize then brings it down to it.
     */
    private static final int MAX_SIDE = 1280;

    private SendImageHelper() {
    }

    /**
     * Returns without any callback when the Intent is null or carries no photos; otherwise it
     * returns at once and delivers results later.
     */
    public static void onPickImageResult(final Context context, Intent data, final Callback callback) {
        if (data == null) {
            return;
        }
        final List<PhotoItem> photos = PhotoIntent.getPhotoList(data);
        final boolean original = data.getBooleanExtra("is_original", false);
        if (photos == null || photos.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PhotoItem photo : photos) {
                    // A missing file or a failed scale yields null or a nonexistent file, which
                    // the check below skips silently, so there can be fewer callbacks than photos.
                    final File file = original ? new File(photo.name) : scale(context, photo.name);
                    if (file != null && file.exists()) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFileSelected(file, original);
                            }
                        });
                    }
                }
            }
        }, "SendImageHelper").start();
    }

    /** A scaled, upright JPEG copy of the photo, or null if it cannot be read. */
    static File scale(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read, no pixels; an undecodable file leaves
        // width or height at zero or below and is rejected next.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 5000 px longest side gives 5000 > 2560, so sample becomes 2; then 2500 is not
        // above 2560, so the decode yields about 2500 px, and the step below shrinks it to 1280. A
        // 2000 px photo keeps sample 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        // Fresh Options, so inJustDecodeBounds from the first pass does not carry over into the
        // real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            // Example: 2500x1875 gives a ratio of 0.512 and a 1280x960 bitmap.
            float ratio = (float) MAX_SIDE / longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
        }
        bitmap = BitmapTransformer.transform(bitmap, path);
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is then used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // nanoTime keeps copies made in the same batch from overwriting each other.
        File out = new File(dir, "ysf_send_" + System.nanoTime() + ".jpg");
        // Null on a failed save, which the caller's null check turns into a skipped photo.
        return BitmapFiles.save(bitmap, out.getPath()) ? out : null;
    }
}
