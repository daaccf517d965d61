package unicorn;

import android.graphics.Bitmap;

/** Image loading the app gives the chat SDK. */
public interface ImageLoader {

    /** The image if it is already cached at this size, else null; never downloads. */
    Bitmap a(String url, int width, int height);

    /** Loads the image at this size and reports it to the callback. */
    void a(String url, int width, int height, BitmapCallback callback);
}
