package com.calvavex.weight;

import android.content.Context;
import android.util.AttributeSet;

/** A {@link TextviewTTF} that can show a name cut to {@value #LIMIT} characters plus "…". */
public class LimitTextviewTTF extends TextviewTTF {
    static final int LIMIT = 8;

    public LimitTextviewTTF(Context context) {
        super(context);
    }

    public LimitTextviewTTF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitTextviewTTF(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows {@code text}, cut to the limit with "…" when longer. */
    public void setLimitTextView(String text) {
        if (text != null && text.codePointCount(0, text.length()) > LIMIT) {
            text = text.substring(0, text.offsetByCodePoints(0, LIMIT)) + "…";
        }
        setText(text);
    }
}
