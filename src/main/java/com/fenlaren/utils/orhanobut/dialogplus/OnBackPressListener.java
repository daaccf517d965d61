package com.fenlaren.utils.orhanobut.dialogplus;

/** Called when back is pressed while the dialog has focus. */
public interface OnBackPressListener {
    void onBackPressed(DialogPlus dialog);
}
