package com.fenlaren.weight.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that clips its image to a shape and draws a border along it. Shapes: 1 circle,
 * 2 rounded rectangle (per-corner radii), anything else a plain rectangle. With onlyDrawBorder the
 * border is drawn over the image's edge; without it the image is inset inside the border.
 */
public class BaseImageView extends ImageView {
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND_RECT = 2;

    protected int mShape = SHAPE_CIRCLE;
    protected int borderColor;
    protected int borderWidth;
    protected int roundRadius;
    protected int leftTopRadius;
    protected int rightTopRadius;
    protected int rightBottomRadius;
    protected int leftBottomRadius;
    protected boolean onlyDrawBorder = true;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float imageInset = onlyDrawBorder ? 0 : borderWidth;
        buildPath(imageInset);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            buildPath(borderWidth / 2f);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawPath(path, borderPaint);
        }
    }

    /** Sets {@link #path} to the shape over the view's area shrunk by {@code inset} on each side. */
    private void buildPath(float inset) {
        path.reset();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mShape == SHAPE_CIRCLE) {
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            path.addCircle(rect.centerX(), rect.centerY(), Math.max(0, radius), Path.Direction.CW);
        } else if (mShape == SHAPE_ROUND_RECT) {
            float lt = Math.max(0, leftTopRadius - inset);
            float rt = Math.max(0, rightTopRadius - inset);
            float rb = Math.max(0, rightBottomRadius - inset);
            float lb = Math.max(0, leftBottomRadius - inset);
            path.addRoundRect(rect, new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
    }
}
