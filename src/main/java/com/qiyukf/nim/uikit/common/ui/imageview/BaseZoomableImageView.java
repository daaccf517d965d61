/*
 * Draws the bitmap through two matrices: baseMatrix fits it, centered, into the view, and
 * zoomMatrix holds the user's scale and offset on top of that. Every change ends in applyMatrix,
 * which combines base then zoom into the image matrix. A size change recomputes only the fit,
 * while setBitmap also drops the zoom.
 */
package com.qiyukf.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap to the view and can scale and move it by a matrix, within
 * 1x to 4x of the fitted size.
 */
public class BaseZoomableImageView extends ImageView {

    protected static final float MAX_ZOOM = 4f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix zoomMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    protected Bitmap bitmap;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        zoomMatrix.reset();
        fitToView();
    }

    /** Drops the bitmap and the zoom. */
    public void clear() {
        bitmap = null;
        super.setImageBitmap(null);
        zoomMatrix.reset();
        baseMatrix.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    private void fitToView() {
        baseMatrix.reset();
        // Without a bitmap, or before the view has a size, the fit stays identity; onSizeChanged
        // runs this again once the size is known.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    protected float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Only uniform scales and translations are posted to zoomMatrix, so its X scale entry is
        // the current zoom factor.
        return values[Matrix.MSCALE_X];
    }

    /** Scales around (x, y), kept between 1x and MAX_ZOOM. */
    protected void zoomBy(float factor, float x, float y) {
        float zoom = getZoom();
        // Example: at 3x a factor of 2 asks for 6x, which is clamped to 4x, so the posted scale is
        // 4/3; a factor of 0.2 at 3x gives 0.6, which is clamped to 1x.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        zoomMatrix.postScale(target / zoom, target / zoom, x, y);
        // Back at 1x the matrix is reset, so any pan offset left over is dropped and the image
        // returns to its fitted place.
        if (target == 1f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    protected void panBy(float dx, float dy) {
        // At 1x a drag does nothing, which keeps the fitted image still.
        if (getZoom() > 1f) {
            zoomMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    protected void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(zoomMatrix);
        setImageMatrix(displayMatrix);
    }
}
