/*
 * Applies message status events to the matching listed message: it ignores messages of other
 * sessions, copies state and transfer status onto the listed instance, and redraws only that row.
 */
package app.chat.messages;

import app.model.Session;
import attachment.AudioAttachment;
import attachment.ImageAttachment;
import framework.StateListener;

final class MessageUpdateCallback implements StateListener {

    final MessageSessionView owner;

    MessageUpdateCallback(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object value) {
        Session message = (Session) value;
        if (owner.isMine(message)) {
            int index = owner.indexOfMessage(message.getMessageId());
            if (index >= 0 && index < owner.messages.size()) {
                // The listed object is updated in place rather than replaced, so the adapter keeps
                // the same instance.
                Session messageInList = owner.messages.get(index);
                // 更新数据
                messageInList.setState(message.getState());
                messageInList.setTransferStatus(message.getTransferStatus());
                // Only audio and image attachments are copied over, judged by the listed message's
                // type; other types keep their listed attachment.
                if (messageInList.getAttachment() instanceof AudioAttachment
                        || messageInList.getAttachment() instanceof ImageAttachment) {
                    messageInList.setAttachment(message.getAttachment());
                }

                owner.notifyItemChanged(index);
            }
        }
    }
}
