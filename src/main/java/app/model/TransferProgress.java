/*
 * Holds one unchanging snapshot of a message's file transfer: the message id, the bytes moved so
 * far and the total, all fixed when the object is built.
 */
package app.model;

/** Progress of a message's file transfer. */
public class TransferProgress {

    private final String messageId;
    private final long transferred;
    private final long total;

    public TransferProgress(String messageId, long transferred, long total) {
        this.messageId = messageId;
        this.transferred = transferred;
        this.total = total;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
