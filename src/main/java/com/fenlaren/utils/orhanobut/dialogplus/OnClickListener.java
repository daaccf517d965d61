package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.View;

/** Called when a view with an id inside the dialog (header, content, footer) is clicked. */
public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
