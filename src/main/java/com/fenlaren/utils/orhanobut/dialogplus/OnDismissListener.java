package com.fenlaren.utils.orhanobut.dialogplus;

/** Called once the dialog has been removed from the screen. */
public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
