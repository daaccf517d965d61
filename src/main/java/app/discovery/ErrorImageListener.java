package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import cv.b_2;
import db.a_2;

/**
 * Same as RetryImageListener: placeholder while loading and on failure, adjustImageRatio on both
 * failure and success.
 */
class ErrorImageListener implements a_2 {
    final FeedAdapter owner;
    final ImageView imageView;

    ErrorImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        owner.adjustImageRatio(imageView);
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        owner.adjustImageRatio(imageView);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
