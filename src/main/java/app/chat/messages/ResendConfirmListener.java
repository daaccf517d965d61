/*
 * Action sheet item for a failed message that opens a confirm dialog; the dialog's ResendListener
 * resends the message once the user confirms.
 */
package app.chat.messages;

import android.app.Activity;

import app.core.R;
import app.model.Session;
import dialog.ActionSheetDialog;
import dialog.ConfirmDialog;

final class ResendConfirmListener implements ActionSheetDialog.ActionListener {

    final MessageSessionView.ItemActionListener owner;
    final Session message;

    ResendConfirmListener(MessageSessionView.ItemActionListener owner, Session message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick() {
        MessageSessionView.ItemActionListener itemListener = owner;
        Session target = message;
        // The message must still be in the list; if it is no longer there, the click does nothing.
        if (itemListener.sessionView.indexOfMessage(target.getMessageId()) >= 0) {
            Activity activity = itemListener.sessionView.sessionContext.activity;
            String content = activity.getString(R.string.ysf_re_send_message);
            ConfirmDialog.ConfirmListener confirmListener = new ResendListener(itemListener, target);
            ConfirmDialog.create(activity, content, confirmListener).show();
        }
    }
}
