/*
 * Handles a tap on a message row by sending the read flag "1" for its message id to the server.
 * The local state and the unread dot change only in MarkReadCallback, so every tap sends a
 * request, even for a message already read.
 */
package app.discovery;

import android.view.View;

import app.manager.MessageManager;
import app.ui.CommonViewHolder;

import com.calvavex.entity.MsgEntity;

import java.util.HashMap;

class MarkReadClickListener implements View.OnClickListener {
    final MsgAdapter owner;
    final MsgEntity message;
    final CommonViewHolder holder;

    MarkReadClickListener(MsgAdapter owner, MsgEntity message, CommonViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> map = new HashMap<>();
        map.put("read", "1");

        MessageManager.getInstance().markMessageReadRemote(message.getMessage_id(), map,
                new MarkReadCallback(this));
    }
}
