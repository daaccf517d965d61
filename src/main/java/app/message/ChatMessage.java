/*
 * Holds one chat message: its ids, session, type code, body text with the attachment parsed from
 * it, direction, send and transfer status, and extra data kept as a JSON string. Setting the text
 * parses an attachment through MessageRegistry by the current type, so type must be set first.
 * Setting extra clears the cached JSON, which toJson then rebuilds on demand. Two messages match
 * by database id when both have a positive one, and by messageId otherwise.
 */
package app.message;

import android.text.TextUtils;

import org.json.JSONObject;

import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.model.Session;
import app.model.SyncSettings;
import attachment.Attachment;
import message.Sender;
import app.util.JsonHelper;

public final class ChatMessage implements Session {

    private static final long serialVersionUID = -1949246189525361810L;

    public String messageId;
    /**
     * Holds the SessionType that getSessionType returns.
     */
    public SessionType status;
    /**
     * Returned by getDisplayName; setDisplayName writes title instead, so the two fields can
     * differ.
     */
    public String name;
    public SyncSettings content;
    /**
     * Kept apart from timestamp, which is the field setTime and getTimestamp use.
     */
    public long time;
    String extra;
    /**
     * Message type code that setText uses to parse the attachment and getSender uses to map to a
     * Sender.
     */
    public int type;

    /**
     * Stays -1 until the message is stored; isSameMessage compares database ids only when both are
     * positive.
     */
    public long dbId = -1;

    private String text;
    private Attachment attachment;
    private String recipient;
    private MessageDirection direction;
    private MessageStatus messageStatus;
    private long timestamp;
    private String title;
    private TransferStatus transferStatus;
    /**
     * 缓存extra转换成的json对象，不保存
     */
    private transient JSONObject jsonCache;

    @Override
    public final String getMessageId() {
        return messageId;
    }

    /**
     * With b true, an attachment's JSON takes priority over the text. With b false, the text takes
     * priority and the attachment JSON is the fallback. The result is null when neither is set.
     */
    public final String getText(boolean b) {
        String messageContent;
        if (b && attachment != null) {
            messageContent = attachment.toJson(b);
        } else if (text == null) {
            if (attachment == null) {
                messageContent = null;
            } else {
                messageContent = attachment.toJson(b);
            }
        } else {
            messageContent = text;
        }

        return messageContent;
    }

    @Override
    public final void setTime(long time) {
        this.timestamp = time;
    }

    @Override
    public final void setTransferStatus(TransferStatus status) {
        this.transferStatus = status;
    }

    @Override
    public final void setDirection(MessageDirection messageOption) {
        this.direction = messageOption;
    }

    @Override
    public final void setState(MessageStatus status) {
        this.messageStatus = status;
    }

    @Override
    public final void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public final void setRecipient(String account) {
        this.recipient = account;
    }

    @Override
    public final boolean isSameMessage(Session other) {
        if (other == null) {
            return false;
        }

        // other must be a ChatMessage, because of this cast.
        long otherDbId = ((ChatMessage) other).dbId;

        // For example, dbIds 5 and -1 fall back to messageId equality, while 5 and 5 match
        // whatever the messageIds are.
        if (dbId <= 0 || otherDbId <= 0) {
            return TextUtils.equals(messageId, other.getMessageId());
        } else {
            return dbId == otherDbId;
        }
    }

    @Override
    public final String getDisplayName() {
        return name;
    }

    @Override
    public final void setDisplayName(String title) {
        this.title = title;
    }

    @Override
    public final SessionType getSessionType() {
        return status;
    }

    public final void setText(String json) {
        text = json;
        // Null or empty text keeps any earlier attachment; otherwise the newly parsed attachment
        // replaces it.
        if (!TextUtils.isEmpty(json)) {
            attachment = MessageRegistry.getInstance().reader.parse(type, json);
        }
    }

    @Override
    public final Sender getSender() {
        return MessageHelper.getSender(type);
    }

    public final void setExtra(String extra) {
        jsonCache = null;
        this.extra = extra;
    }

    @Override
    public final MessageStatus getState() {
        return messageStatus;
    }

    @Override
    public final MessageDirection getDirection() {
        return direction;
    }

    @Override
    public final String getRecipient() {
        return recipient;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final Attachment getAttachment() {
        return attachment;
    }

    /** The message text, as typed or as received. */
    @Override
    public final String getContent() {
        return text;
    }

    @Override
    public final TransferStatus getTransferStatus() {
        // Never returns null; an unset status reads as def.
        if (transferStatus == null) {
            return TransferStatus.def;
        } else {
            return transferStatus;
        }
    }


    @Override
    public final JSONObject toJson() {
        // extra is parsed once and reused until setExtra clears the cache. A null or empty extra
        // returns null, and a parse result of null is retried on the next call.
        if (!TextUtils.isEmpty(extra) && jsonCache == null) {
            jsonCache = JsonHelper.parse(extra);
        }
        return jsonCache;
    }

}
