/*
 * Serializable session summary. Only state and time can be set through it, while id, target,
 * content, count, timestamp, duration, source and sender are read-only.
 */
package app.model;

import attachment.Attachment;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import java.io.Serializable;
import message.Sender;

public interface SessionInfo extends Serializable {
    String getId();

    void setState(MessageStatus messageStatus);

    void setTime(long time);

    String getTargetId();

    String getContent();

    MessageStatus getStatus();

    SessionType getSessionType();

    int getCount();

    String getAttach();

    long getTimestamp();

    Attachment getSource();

    long getDuration();

    Sender getExtra();
}
