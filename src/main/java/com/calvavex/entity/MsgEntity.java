/*
 * Holds one message both as received and as a local row. id is the local row key and message_id is
 * the message's own number from the reply. The message can be built with the no-argument
 * constructor plus setters, or in one call through the full constructor. Every field has a getter
 * and a setter, so a stored row can be updated in place, for example by changing read.
 */
package com.calvavex.entity;

/** A message from /user/message/check, kept as a row of the local greenDAO table MSG_ENTITY. */
public class MsgEntity {

    /**
     * This is a boxed Long so it can be null, unlike the other numbers, which default to 0.
     */
    private Long id;
    private int message_id;
    /**
     * The read state is kept as an int rather than a boolean, and its values are not checked here.
     */
    private int read;
    private String avatar;
    private String displayName;
    private long time;
    private int type;
    private String originalUrl;
    private String text;
    private String comment;
    private String repliedComment;
    private String originalText;

    public MsgEntity() {
    }

    /**
     * The arguments follow the field order. Swapping two adjacent Strings, such as comment and
     * repliedComment, compiles without error and silently stores each in the other's column.
     */
    public MsgEntity(Long id, int message_id, int read, String avatar, String displayName, long time,
            int type, String originalUrl, String text, String comment, String repliedComment,
            String originalText) {
        this.id = id;
        this.message_id = message_id;
        this.read = read;
        this.avatar = avatar;
        this.displayName = displayName;
        this.time = time;
        this.type = type;
        this.originalUrl = originalUrl;
        this.text = text;
        this.comment = comment;
        this.repliedComment = repliedComment;
        this.originalText = originalText;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRepliedComment() {
        return repliedComment;
    }

    public void setRepliedComment(String repliedComment) {
        this.repliedComment = repliedComment;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }
}
