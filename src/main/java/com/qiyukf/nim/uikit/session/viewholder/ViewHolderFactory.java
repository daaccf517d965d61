package com.qiyukf.nim.uikit.session.viewholder;

import app.model.Session;
import holder.ViewHolder;

/** Picks the chat row holder for a message by its kind. */
public final class ViewHolderFactory {

    private ViewHolderFactory() {
    }

    /** Text, image, audio, file and tip rows. */
    public static int getViewTypeCount() {
        return 5;
    }

    public static Class<? extends ViewHolder> getViewHolderClass(Session message) {
        if (message.getSender() == null) {
            return TipViewHolder.class;
        }
        switch (message.getSender()) {
            case text:
                return TextViewHolder.class;
            case image:
                return ImageViewHolder.class;
            case audio:
                return AudioViewHolder.class;
            case video:
            case file:
                return FileViewHolder.class;
            default:
                return TipViewHolder.class;
        }
    }
}
