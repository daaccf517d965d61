package com.fenlaren.utils.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Holder for a custom content view, given as a layout id or as a View (which may be reused). */
public class ViewHolder implements Holder {

    private final int layoutId;
    private View contentView;

    public ViewHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    public ViewHolder(View contentView) {
        this.layoutId = 0;
        this.contentView = contentView;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(layoutId, parent, false);
        }
        ViewGroup oldParent = (ViewGroup) contentView.getParent();
        if (oldParent != null) {
            oldParent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public View getInflatedView() {
        return contentView;
    }
}
