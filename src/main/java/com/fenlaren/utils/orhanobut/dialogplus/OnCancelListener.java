package com.fenlaren.utils.orhanobut.dialogplus;

/** Called when a cancelable dialog is closed by a touch outside it or by back. */
public interface OnCancelListener {
    void onCancel(DialogPlus dialog);
}
