package unicorn;

import android.graphics.Bitmap;

/** Image loading the app gives the chat SDK. */
public interface ImageLoader {

    /** The image if it is already cached at this size, else null; never downloads. */
    Bitmap getCachedBitmap(String url, int width, int height);

    /** Loads the image at this size and reports it to the callback. */
    void loadBitmap(String url, int width, int height, BitmapCallback callback);
}
