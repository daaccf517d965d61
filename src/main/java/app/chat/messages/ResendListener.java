/*
 * Confirm handler that passes the stored message to ItemActionListener.resendMessage when the user
 * confirms.
 */
package app.chat.messages;

import app.model.Session;
import dialog.ConfirmDialog;

final class ResendListener implements ConfirmDialog.ConfirmListener {
    final MessageSessionView.ItemActionListener owner;
    final Session message;

    ResendListener(MessageSessionView.ItemActionListener owner, Session message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onConfirm() {
        owner.resendMessage(message);
    }
}
