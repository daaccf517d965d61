package app.common;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener extends db.d_2 {

    final ImageLoader imageLoader;
    final unicorn.BitmapCallback callback;

    ImageLoadListener(ImageLoader imageLoader, unicorn.BitmapCallback callback) {
        this.imageLoader = imageLoader;
        this.callback = callback;
    }

    /**
     * Calls super first to keep the base behaviour. A null callback means the bitmap is simply
     * dropped.
     */
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        if(callback != null){
            callback.onLoaded(loadedImage);
        }
    }

    /**
     * The callback receives a value taken from the fail reason, not a bitmap.
     */
    @Override
    public void a(String imageUri, View view, cv.b_2 failReason) {
        super.a(imageUri, view, failReason);
        if(callback != null){
            callback.onError(failReason.b());
        }
    }
}
