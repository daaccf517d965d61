/*
 * Mutable message view used by session code, covering id, time, transfer and delivery state,
 * direction, attachment, recipient and display name.
 */
package app.model;

import attachment.Attachment;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.model.Message;

/**
 * A session is also a Message, so implementations must satisfy both contracts.
 */
public interface Session extends Message {
    String getMessageId();

    void setTime(long time);

    void setTransferStatus(TransferStatus transferStatus);

    void setDirection(MessageDirection messageDirection);

    void setState(MessageStatus messageStatus);

    void setAttachment(Attachment attachment);

    void setRecipient(String name);

    /**
     * Lets implementations define message identity separately from equals, so callers compare
     * sessions through it rather than equals.
     */
    boolean isSameMessage(Session session);

    String getDisplayName();

    void setDisplayName(String displayName);

    SessionType getSessionType();

    MessageStatus getState();

    MessageDirection getDirection();

    String getTitle();

    TransferStatus getTransferStatus();
}
