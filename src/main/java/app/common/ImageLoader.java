package app.common;

import android.graphics.Bitmap;
import android.util.Log;

import unicorn.BitmapCallback;

public class ImageLoader implements unicorn.ImageLoader {

    private static final String LOG_TAG = "UILImageLoader";

	/**
	 * Returns a bitmap only for an image that is already cached, and never starts a download.
	 * Returns null when nothing is cached or the cached load fails.
	 */
	@Override
	public Bitmap a(String url, int width, int height) {
		cu.c_2 options = new cu.c_2.a_2()
				.b(true)
				.d(false)
				.a(Bitmap.Config.RGB_565)
				.d();

        Bitmap bmp=null;

		boolean exist = dd.e_2
				.a(url, cu.d_2.a().c()).size() > 0
				|| dd.a_2.a(
				url, cu.d_2.a().f()) != null;

		if (exist) {
			bmp = cu.d_2.a().a(url,
					new cv.e_2(width,height), options);
			if (bmp == null) {
				Log.e(LOG_TAG, "load cached image failed, uri =" + url);
			}
		}else{
            return null;
        }
        return bmp;
	}

	@Override
	public void a(String url, int width, int height, final BitmapCallback callback) {
		cu.c_2 options = new cu.c_2.a_2()
				.b(true)
				.d(false)
				.a(Bitmap.Config.RGB_565)
				.d();

		cu.d_2.a().a(url, new cv.e_2(width,height), options, new ImageLoadListener(this,callback));
	}
}
