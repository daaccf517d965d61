package app.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvavex.R;

import cv.b_2;
import db.a_2;

/**
 * Shows placeholder_six while loading and on failure, and sets the loaded bitmap itself on
 * success.
 */
class PlaceholderImageListener implements a_2 {
    final FeedAdapter owner;
    final ImageView imageView;

    PlaceholderImageListener(FeedAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void a(String imageUri, View view, b_2 failReason) {
        imageView.setImageResource(R.drawable.placeholder_six);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }

    /**
     * Does nothing; the view keeps what it showed last.
     */
    @Override
    public void b(String imageUri, View view) {
    }
}
