/*
 * Draws a chat text message as a bubble: the text view is looked up once from the inflated layout
 * and kept, and each bind sets its background and the message text.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import app.core.R;
import app.message.ChatMessage;

/** A text message row. */
public class TextViewHolder extends MessageViewHolder {

    private TextView text;

    @Override
    protected int getContentLayout() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void inflateContent(View contentView) {
        text = (TextView) contentView.findViewById(R.id.message_item_text);
    }

    @Override
    protected void bindContent() {
        // Received messages get the left bubble and sent ones the right.
        text.setBackgroundResource(isReceived() ? R.drawable.ysf_message_left_bg : R.drawable.ysf_message_right_bg);
        text.setText(((ChatMessage) message).getText(false));
    }
}
