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
        owner.adjustImageRatio(imageView);
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.adjustImageRatio(imageView);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
