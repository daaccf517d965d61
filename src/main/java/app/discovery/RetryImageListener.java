package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import cv.b_2;
import db.a_2;

/**
 * Success never sets the bitmap here; it only calls adjustImageRatio.
 */
class RetryImageListener implements a_2 {
    final FeedAdapter owner;
    final ImageView imageView;

    RetryImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        // On failure the ratio is adjusted first, then the placeholder shown.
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
