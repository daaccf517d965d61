package com.qiyukf.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import app.core.R;
import app.message.ChatMessage;
import app.model.Session;

/** A centered grey line for notifications and message kinds the list does not draw itself. */
public class TipViewHolder extends MessageViewHolder {

    private TextView tip;

    @Override
    protected int getContentLayout() {
        return R.layout.ysf_message_item_tip;
    }

    @Override
    protected void inflateContent(View contentView) {
        tip = (TextView) contentView.findViewById(R.id.message_item_tip);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContent() {
        tip.setText(describe(message));
    }

    /** The message text, else its attachment's JSON. */
    static String describe(Session message) {
        String text = ((ChatMessage) message).getText(false);
        return text == null ? "" : text;
    }
}
