/*
 * Deferred page load posted by PreviewPagerAdapter for pages other than the initial one; it calls
 * loadImage with immediate false, so the bitmap is set through the adapter's main handler.
 */
package picker;

import com.qiyukf.nim.uikit.common.ui.imageview.MultiTouchZoomableImageView;

final class PreviewLoadRunnable implements Runnable {
    final PreviewPagerAdapter owner;
    final MultiTouchZoomableImageView view;
    final int position;
    PreviewLoadRunnable(PreviewPagerAdapter previewPagerAdapter, MultiTouchZoomableImageView multiTouchZoomableImageView, int i) {
        this.owner = previewPagerAdapter;
        this.view = multiTouchZoomableImageView;
        this.position = i;
    }
    @Override
    public final void run() {
        owner.loadImage(view, position, false);
    }
}
