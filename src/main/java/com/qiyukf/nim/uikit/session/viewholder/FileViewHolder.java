/*
 * Binds a file message row. A tap reports the message to the adapter's eventListener only when the
 * attachment has no local path. bindContent falls back to the file name from getPath when no
 * display name is set. It builds the status from the short size plus one of three things: the
 * percentage from the adapter's weights map during a transfer, a not-downloaded note, or nothing
 * more.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import app.chat.type.TransferStatus;
import app.core.R;
import attachment.BaseAttachment;

/** A file (or video) message row: name, size and transfer state; a tap on a missing file offers the download. */
public class FileViewHolder extends MessageViewHolder {

    private TextView name;
    private TextView status;

    @Override
    protected int getContentLayout() {
        return R.layout.ysf_message_item_file;
    }

    @Override
    protected void inflateContent(View contentView) {
        name = (TextView) contentView.findViewById(R.id.message_item_file_name);
        status = (TextView) contentView.findViewById(R.id.message_item_file_status);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the file is already local or no listener is set.
                BaseAttachment attachment = (BaseAttachment) message.getAttachment();
                if (attachment != null && TextUtils.isEmpty(attachment.getLocalPath())
                        && getAdapter().eventListener != null) {
                    getAdapter().eventListener.onItemSelected(message);
                }
            }
        });
    }

    @Override
    protected void bindContent() {
        BaseAttachment attachment = (BaseAttachment) message.getAttachment();
        // Clears both labels so a recycled row keeps nothing from its previous message.
        if (attachment == null) {
            name.setText("");
            status.setText("");
            return;
        }
        String displayName = attachment.getDisplayName();
        if (TextUtils.isEmpty(displayName) && attachment.getPath() != null) {
            displayName = new java.io.File(attachment.getPath()).getName();
        }
        name.setText(displayName);
        String size = Formatter.formatShortFileSize(context, attachment.getSize());
        // weights holds a fraction per message id; 0.375 shows as 37%, because the int cast
        // truncates.
        Float weight = getAdapter().weights.get(message.getMessageId());
        // Progress needs both the transferring status and a weight; without a weight, the other
        // branches apply even mid-transfer.
        if (message.getTransferStatus() == TransferStatus.transferring && weight != null) {
            status.setText(size + "  " + (int) (weight * 100) + "%");
        } else if (TextUtils.isEmpty(attachment.getLocalPath())) {
            status.setText(size + "  " + context.getString(R.string.ysf_file_not_downloaded));
        } else {
            status.setText(size);
        }
    }
}
