package com.calvavex.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.common.FontProvider;

/** A TextView in the app's PingFang text font (the platform font if the font asset is missing). */
public class TextviewTTF extends TextView {

    public TextviewTTF(Context context) {
        super(context);
        applyFont();
    }

    public TextviewTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextviewTTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        if (isInEditMode()) {
            return;
        }
        try {
            setTypeface(FontProvider.getPingFangTypeface());
        } catch (RuntimeException e) {
            // Font asset not found: keep the default typeface.
        }
    }
}
