/*
 * Adapts the Universal Image Loader singleton to the unicorn.ImageLoader interface and decodes at
 * the requested size with memory caching on, disk caching off and RGB_565 pixels. getCachedBitmap
 * returns a bitmap only for URLs that are already cached, while loadBitmap loads asynchronously
 * and reports through ImageLoadListener.
 */
package app.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import unicorn.BitmapCallback;

public class ImageLoader implements unicorn.ImageLoader {

    private static final String LOG_TAG = "UILImageLoader";

	@Override
	public Bitmap getCachedBitmap(String url, int width, int height) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

        Bitmap bmp=null;

		// Any memory entry for the URL, at whatever size, or a disk cache file counts as present.
		boolean exist = MemoryCacheUtils
				.findCachedBitmapsForImageUri(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).size() > 0
				|| DiskCacheUtils.findInCache(
				url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()) != null;

		if (exist) {
			// Decodes synchronously on the calling thread; a null result is logged here and then
			// returned, just as a cache miss returns null.
			bmp = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url,
					new ImageSize(width,height), options);
			if (bmp == null) {
				Log.e(LOG_TAG, "load cached image failed, uri =" + url);
			}
		}else{
            return null;
        }
        return bmp;
	}

	@Override
	public void loadBitmap(String url, int width, int height, final BitmapCallback callback) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageSize(width,height), options, new ImageLoadListener(this,callback));
	}
}
