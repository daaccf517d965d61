package app.message;

import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.model.SessionInfo;
import attachment.Attachment;
import attachment.AudioAttachment;
import app.chat.content.VideoContent;
import message.Sender;

/** A conversation in the recent list: its newest message and how many received messages are unread. */
public final class RecentSession implements SessionInfo {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final SessionType type;
    private String fromAccount;
    private String content;
    private Attachment attachment;
    private Sender kind;
    private MessageStatus status;
    private long time;
    private int unread;

    public RecentSession(String id, SessionType type) {
        this.id = id;
        this.type = type;
    }

    /** Shows this message as the newest, with the given unread count. */
    public void update(ChatMessage message, int unread) {
        this.fromAccount = message.getTitle();
        this.content = message.getText(false);
        this.attachment = message.getAttachment();
        this.kind = message.getSender();
        this.status = message.getState();
        this.time = message.getTimestamp();
        this.unread = unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setState(MessageStatus messageStatus) {
        this.status = messageStatus;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    /** The sender of the newest message. */
    @Override
    public String getTargetId() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    @Override
    public SessionType getSessionType() {
        return type;
    }

    /** Unread received messages. */
    @Override
    public int getCount() {
        return unread;
    }

    @Override
    public String getAttach() {
        return attachment == null ? null : attachment.toJson(false);
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public Attachment getSource() {
        return attachment;
    }

    /** Length in ms of a newest voice or video message, else 0. */
    @Override
    public long getDuration() {
        if (attachment instanceof AudioAttachment) {
            return ((AudioAttachment) attachment).getDuration();
        }
        if (attachment instanceof VideoContent) {
            return ((VideoContent) attachment).getDuration();
        }
        return 0;
    }

    /** The kind of the newest message. */
    @Override
    public Sender getExtra() {
        return kind;
    }
}
