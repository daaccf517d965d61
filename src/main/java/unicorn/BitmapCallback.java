package unicorn;

import android.graphics.Bitmap;

/** Result of an asynchronous image load. */
public interface BitmapCallback {

    void onLoaded(Bitmap bitmap);

    void onError(Throwable e);
}
