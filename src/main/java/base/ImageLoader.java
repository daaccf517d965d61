package base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import unicorn.BitmapCallback;

/**
 * The chat SDK's image loading over Universal-Image-Loader: http(s), file://, content:// and
 * drawable:// addresses, plus unicorn://&lt;drawable id&gt; for the built-in avatars. Results come
 * back on the main thread.
 */
public final class ImageLoader {

    private static final String SCHEME_UNICORN = "unicorn://";

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private ImageLoader() {
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("content://") || url.startsWith("drawable://") || url.startsWith(SCHEME_UNICORN));
    }

    public static void load(String url, int width, int height, final BitmapCallback callback) {
        if (!isValidUrl(url)) {
            callback.onError(new IllegalArgumentException("bad image url: " + url));
            return;
        }
        String uri = url.startsWith(SCHEME_UNICORN) ? "drawable://" + url.substring(SCHEME_UNICORN.length()) : url;
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loadWithoutCache(uri, width, height, callback);
            return;
        }
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        loader.loadImage(uri, size, OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    callback.onLoaded(loadedImage);
                } else {
                    callback.onError(new IllegalStateException("no image: " + imageUri));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Throwable cause = failReason == null ? null : failReason.getCause();
                callback.onError(cause != null ? cause : new IllegalStateException("load failed: " + imageUri));
            }
        });
    }

    /** Before UIL is set up only local files and drawables load, decoded at once on this thread. */
    private static void loadWithoutCache(String uri, int width, int height, BitmapCallback callback) {
        Bitmap bitmap = null;
        if (uri.startsWith("file://")) {
            String path = uri.substring("file://".length());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                    && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
        } else if (uri.startsWith("drawable://") && app.loader.SdkGlobal.context != null) {
            try {
                int id = Integer.parseInt(uri.substring("drawable://".length()));
                bitmap = BitmapFactory.decodeResource(app.loader.SdkGlobal.context.getResources(), id);
            } catch (NumberFormatException e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onError(new IllegalStateException("image loader not ready: " + uri));
        }
    }
}
