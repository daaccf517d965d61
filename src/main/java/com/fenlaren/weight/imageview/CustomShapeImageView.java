/*
 * Image view whose shape, border and per-corner radii come from XML attributes and are written
 * into fields inherited from BaseImageView. The single-argument constructor reads no attributes,
 * so a view built in code keeps BaseImageView's initial field values.
 */
package com.fenlaren.weight.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenlaren.R;

public class CustomShapeImageView extends BaseImageView {

    public CustomShapeImageView(Context context) {
        super(context);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor(context, attrs);
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
        // Shape defaults to 1 when the attribute is absent.
        mShape = types.getInt(R.styleable.CustomShapeImageView_shape, 1);
        borderColor = types.getColor(R.styleable.CustomShapeImageView_borderColor, 0);
        borderWidth = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_imageBorderWidth, 0);
        roundRadius = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_roundRadius, 0);
        // The -1 default marks a corner as unset, so each unset corner falls back to roundRadius.
        // For example, roundRadius 8px with only leftTopRadius 0 gives corners 0, 8, 8, 8.
        leftTopRadius = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_leftTopRadius, -1);
        leftTopRadius = leftTopRadius == -1 ? roundRadius : leftTopRadius;
        rightTopRadius = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_rightTopRadius, -1);
        rightTopRadius = rightTopRadius == -1 ? roundRadius : rightTopRadius;
        rightBottomRadius = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_rightBottomRadius, -1);
        rightBottomRadius = rightBottomRadius == -1 ? roundRadius : rightBottomRadius;
        leftBottomRadius = types.getDimensionPixelSize(R.styleable.CustomShapeImageView_leftBottomRadius, -1);
        leftBottomRadius = leftBottomRadius == -1 ? roundRadius : leftBottomRadius;
        // Defaults to true when the attribute is not given.
        onlyDrawBorder = types.getBoolean(R.styleable.CustomShapeImageView_onlyDrawBorder, true);
        // Recycled only after every attribute is read, because the TypedArray must not be used
        // after recycle.
        types.recycle();
    }

}
