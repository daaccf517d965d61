/*
 * Handles a tap on a message's delete control by sending a delete for its message id to the
 * server; the row leaves the list only in DeleteMsgCallback, after the request succeeds.
 */
package app.discovery;

import android.view.View;

import app.manager.MessageManager;
import app.ui.CommonViewHolder;

import com.calvavex.entity.MsgEntity;

class DeleteMsgClickListener implements View.OnClickListener {
    final MsgAdapter owner;
    final MsgEntity message;
    final CommonViewHolder holder;

    DeleteMsgClickListener(MsgAdapter owner, MsgEntity message, CommonViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MessageManager.getInstance().deleteMessageRemote(message.getMessage_id(), new DeleteMsgCallback(this));
    }
}
