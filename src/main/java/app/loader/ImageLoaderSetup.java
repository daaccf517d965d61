package app.loader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up Universal Image Loader, which the app's chat image loader runs on. */
public final class ImageLoaderSetup {

    private ImageLoaderSetup() {
    }

    public static void init(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
