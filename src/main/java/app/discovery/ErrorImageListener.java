package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Same as RetryImageListener: placeholder while loading and on failure, adjustImageRatio on both
 * failure and success.
 */
class ErrorImageListener implements ImageLoadingListener {
    final FeedAdapter owner;
    final ImageView imageView;
    // Posted, so the ratio is taken once the view is laid out, also when a cached image
    // completes during bind, before the view has been measured.
    final Runnable adjustRatio = new Runnable() {
        @Override
        public void run() {
            owner.adjustImageRatio(imageView);
        }
    };

    ErrorImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.post(adjustRatio);
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.post(adjustRatio);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
