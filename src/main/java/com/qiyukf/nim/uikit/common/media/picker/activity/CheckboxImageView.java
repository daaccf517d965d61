/*
 * Shows the check state as one of two drawables and keeps it in a field, so isChecked returns the
 * last value given to setChecked.
 */
package com.qiyukf.nim.uikit.common.media.picker.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.R;

/** The photo grid's selection mark: a ticked or an empty circle. */
public class CheckboxImageView extends ImageView {

    private boolean checked;

    public CheckboxImageView(Context context) {
        this(context, null);
    }

    public CheckboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new view starts unchecked, with the unchecked image already set.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.ysf_picker_checked : R.drawable.ysf_picker_unchecked);
    }

    public boolean isChecked() {
        return checked;
    }
}
