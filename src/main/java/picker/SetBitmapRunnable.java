/*
 * Applies a decoded preview bitmap to its image view when run on the handler it was posted to,
 * which PreviewPagerAdapter uses to move deferred loads back to its own thread.
 */
package picker;

import android.graphics.Bitmap;

import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;

final class SetBitmapRunnable implements Runnable {
    final PreviewPagerAdapter owner;
    final MultiTouchZoomableImageView view;
    final Bitmap bitmap;
    SetBitmapRunnable(PreviewPagerAdapter previewPagerAdapter, MultiTouchZoomableImageView multiTouchZoomableImageView, Bitmap bitmap) {
        this.owner = previewPagerAdapter;
        this.view = multiTouchZoomableImageView;
        this.bitmap = bitmap;
    }
    @Override
    public final void run() {
        view.setBitmap(bitmap);
    }
}
