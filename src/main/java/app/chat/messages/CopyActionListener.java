/*
 * Action sheet item that copies a message to the clipboard: text messages copy their content, and
 * other messages copy the display string of a Previewable attachment.
 */
package app.chat.messages;

import android.app.Activity;

import app.model.Session;
import content.Previewable;
import dialog.ActionSheetDialog;
import message.Sender;
import util.ClipboardUtils;

final class CopyActionListener implements ActionSheetDialog.ActionListener {

    final MessageSessionView.ItemActionListener owner;
    final Session message;

    CopyActionListener(MessageSessionView.ItemActionListener owner, Session message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick() {
        MessageSessionView.ItemActionListener itemListener = owner;
        Session target = message;
        // Text is checked first; a message of any other sender without a Previewable attachment
        // copies nothing.
        if (target.getSender() == Sender.text) {
            Activity activity = itemListener.sessionView.sessionContext.activity;
            ClipboardUtils.copy(activity, target.getContent());
        } else if (target.getAttachment() instanceof Previewable) {
            Previewable previewable = (Previewable) target.getAttachment();
            Activity activity = itemListener.sessionView.sessionContext.activity;
            // The activity serves both as the context for building the display string and as the
            // clipboard's context.
            ClipboardUtils.copy(activity, previewable.toDisplayString(activity));
        }
    }
}
