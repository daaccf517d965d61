/*
 * Image loading listener that shows the placeholder while an image loads and when loading fails,
 * and sets the loaded bitmap itself on success. Unlike ErrorImageListener and RetryImageListener,
 * it never posts a ratio adjustment.
 */
package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PlaceholderImageListener implements ImageLoadingListener {
    final FeedAdapter owner;
    final ImageView imageView;

    PlaceholderImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }

    /**
     * A cancelled load changes nothing, so the placeholder set in onLoadingStarted stays.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
