package app.model;

import attachment.Attachment;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.model.Message2;

/**
 * A session is also a Message2, so implementations must satisfy both contracts.
 */
public interface Session extends Message2 {
    String getAccount();

    void setTime(long time);

    /**
     * Setters and getters use different names for the same values: setSessionAttr/getAttr,
     * setSessionOption/getOption, setSessionState/getState.
     */
    void setSessionAttr(TransferStatus transferStatus);

    void setSessionOption(MessageDirection messageDirection);

    void setSessionState(MessageStatus messageStatus);

    void setAttachment(Attachment attachment);

    void setSessionName(String name);

    boolean isSameSession(Session session);

    String getDisplayName();

    void setDisplayName(String displayName);

    SessionType getQueryType();

    MessageStatus getState();

    MessageDirection getOption();

    String getTitle();

    TransferStatus getAttr();
}
