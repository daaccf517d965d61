package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Supplies the content view of a DialogPlus. */
public interface Holder {

    /** Creates (or hands back) the content view, detached from any earlier parent. */
    View getView(LayoutInflater inflater, ViewGroup parent);

    /** The content view made by getView, or null before that. */
    View getInflatedView();
}
