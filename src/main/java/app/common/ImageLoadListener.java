/*
 * Bridges Universal Image Loader's listener events to a unicorn.BitmapCallback: a finished load
 * delivers the bitmap, and a failed one delivers the failure cause.
 */
package app.common;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

    final ImageLoader imageLoader;
    final unicorn.BitmapCallback callback;

    ImageLoadListener(ImageLoader imageLoader, unicorn.BitmapCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A null callback is allowed, and the result is then dropped once the base class has
        // handled the event.
        if(callback != null){
            callback.onLoaded(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        if(callback != null){
            // Only the cause from FailReason is passed on, not its failure type.
            callback.onError(failReason.getCause());
        }
    }
}
