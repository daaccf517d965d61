/*
 * Confirm handler for the re-download dialog: on confirm it asks MessageService to download the
 * message's attachment, but only when that attachment is a BaseAttachment.
 */
package app.chat.messages;

import app.chat.service.MessageService;
import app.model.Session;
import attachment.BaseAttachment;
import dialog.ConfirmDialog;
import framework.ServiceLocator;

final class RedownloadConfirmListener implements ConfirmDialog.ConfirmListener {

    final MessageSessionView.ItemActionListener owner;
    final Session message;

    RedownloadConfirmListener(MessageSessionView.ItemActionListener owner, Session message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onConfirm() {
        // Messages whose attachment is not a BaseAttachment, including those with none, get no
        // download.
        if (message.getAttachment() != null && message.getAttachment() instanceof BaseAttachment) {
            ServiceLocator.getService(MessageService.class).downloadAttachment(message, true);
        }
    }
}
