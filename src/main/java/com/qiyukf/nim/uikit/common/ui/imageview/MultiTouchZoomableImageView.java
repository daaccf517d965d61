/*
 * Passes each touch to a ScaleGestureDetector and, while no pinch is running, to a
 * GestureDetector. A pinch zooms around its focus point, a drag pans, and a double tap toggles
 * between the fitted size and 2x, all through zoomBy and panBy.
 */
package com.qiyukf.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** A zoomable image view driven by pinch (zoom), drag (move) and double tap (2x or back). */
public class MultiTouchZoomableImageView extends BaseZoomableImageView {

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public MultiTouchZoomableImageView(Context context) {
        this(context, null);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distances are the old point minus the new one, so they are
                // negated to make the image follow the finger.
                panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, a factor of 1/zoom lands exactly on 1x, which also clears the
                // pan; from 1x a factor of 2 zooms to 2x around the tap.
                zoomBy(getZoom() > 1f ? 1f / getZoom() : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed in the pager must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
