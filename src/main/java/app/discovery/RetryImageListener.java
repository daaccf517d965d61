package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Success never sets the bitmap here; it only calls adjustImageRatio.
 */
class RetryImageListener implements ImageLoadingListener {
    final FeedAdapter owner;
    final ImageView imageView;

    RetryImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the ratio is adjusted first, then the placeholder shown.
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
