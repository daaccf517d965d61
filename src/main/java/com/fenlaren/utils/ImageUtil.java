/*
 * Loads images into views through the Universal-Image-Loader singleton, using shared or rounded
 * display options, and prepares local images for upload. Picked images are turned into a file
 * path, decoded with a power-of-two subsample, scaled to fit a box and written as JPEG into
 * FileUtils.TEMP_DIR, or compressed in memory under a size limit. Bitmaps decoded here are
 * recycled once written, so callers receive only files or bytes.
 */
package com.fenlaren.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image helpers: display through Universal-Image-Loader, scale and compress local images. */
public class ImageUtil {

    /**
     * Built on the first plain showImage call and then reused.
     */
    private static DisplayImageOptions defaultOptions;

    private ImageUtil() {
    }

    private static DisplayImageOptions defaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return defaultOptions;
    }

    public static void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions());
    }

    public static void showImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void showImage(String url, ImageView imageView, DisplayImageOptions options,
                                 ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    /** Cached display options drawing the image with rounded corners of cornerPx. */
    public static DisplayImageOptions getDisplayImageOptions(int cornerPx) {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory for these rounded images.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerPx))
                .build();
    }

    /** The file path behind a content:// or file:// uri (e.g. a picked gallery image), or null. */
    public static String uriToFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri without a scheme is taken as a bare file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other schemes go to the content resolver, which reports the media's file path in the
        // DATA column.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null; the finally block closes the cursor on every path.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Decodes the file subsampled so that it is not much larger than width x height. */
    public static Bitmap getScaleImageBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // For a 4000x3000 file and a 1000x800 box this is 2, so the second pass decodes 2000x1500.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        // Null when the file is missing or not a decodable image.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a JPEG copy of the image scaled down to fit width x height at the given quality into
     * the temp directory and returns it; the original file when it cannot be decoded or written.
     */
    public static File getScaledImageFile(String path, int width, int height, int quality) {
        Bitmap bitmap = getScaleImageBitmap(path, width, height);
        if (bitmap == null) {
            // An undecodable image is returned unchanged so the caller can still use the original.
            return new File(path);
        }
        // Never above 1, so small images are not enlarged: 2000x1500 into 1000x800 gives min(0.5,
        // 0.533) = 0.5, hence 1000x750.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = bitmap;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // The source is recycled only when a distinct bitmap came back.
            if (scaled != bitmap) {
                recyleBitmap(bitmap);
            }
        }
        // The time and original name keep output names apart, and .jpg is added after the original
        // extension.
        File out = new File(FileUtils.TEMP_DIR, "scaled_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            // Opening the stream can fail on a missing or unwritable temp directory; the catch
            // then falls back to the original file.
            fos = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out;
        } catch (IOException e) {
            return new File(path);
        } finally {
            // Runs on success and failure, so the caller never gets the bitmap.
            recyleBitmap(scaled);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void recyleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** JPEG bytes of the bitmap, lowering the quality until they fit in maxKb (or quality 10). */
    public static byte[] getByteExpectSize(Bitmap bitmap, int maxKb) {
        // Bytes are built in memory; no file is written.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops 100, 90, ... down to 10, so there are at most 10 passes; at quality 10 the
        // result is returned even if still above maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Largest power of two that keeps the decoded size at or above the requested size on both
     * axes.
     */
    private static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int size = 1;
        // A zero or negative request decodes at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return size;
        }
        while (outWidth / (size * 2) >= reqWidth && outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }
}
