package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.View;

/** Called when an adapter row of a list or grid dialog is clicked. */
public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
