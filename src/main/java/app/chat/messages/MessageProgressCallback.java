/*
 * Receives transfer progress events, stores the fraction done for the matching listed message in
 * the adapter's weights map, and asks for that row to be redrawn.
 */
package app.chat.messages;

import app.model.Session;
import app.model.TransferProgress;
import framework.StateListener;

final class MessageProgressCallback implements StateListener {

    final MessageSessionView owner;

    MessageProgressCallback(MessageSessionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object value) {
        TransferProgress progress = (TransferProgress) value;
        final int index = owner.indexOfMessage(progress.getMessageId());
        // Progress for a message that is not in the list gets index -1 and is dropped.
        if (index >= 0 && index < owner.messages.size()) {
            Session message = owner.messages.get(index);
            // The float cast avoids integer division: 512 of 2048 gives 0.25 rather than 0.
            float weight = (float) progress.getTransferred() / progress.getTotal();
            owner.adapter.weights.put(message.getMessageId(), weight);
            owner.notifyItemChanged(index);
        }
    }
}
