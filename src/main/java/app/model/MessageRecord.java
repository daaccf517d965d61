/*
 * Serializable record of one message: sender, target, content, raw attach string, attach object,
 * delivery status, type, id and time. Plain getters and setters carry no checks, and only setType
 * converts its input. An attach object that is not serializable makes serialization of the whole
 * record fail.
 */
package app.model;

import app.chat.type.DeliveryStatus;
import app.chat.type.TeamNotificationType;
import java.io.Serializable;

public class MessageRecord implements Serializable {


    private String fromAccount;



    private DeliveryStatus status;


    private long messageId;


    private long time;


    /**
     * Set independently of attach. Neither setter updates the other, so callers must keep the two
     * consistent.
     */
    private Object attachObject;


    private TeamNotificationType type;


    private String targetId;


    private String attach;


    private String content;

    public long getMessageId() {
        return this.messageId;
    }

    /**
     * Takes an int code and stores whatever TeamNotificationType.fromCode returns for it. getType
     * returns that converted value, not the raw code.
     */
    public void setType(int code) {
        this.type = TeamNotificationType.fromCode(code);
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setStatus(DeliveryStatus deliveryStatus) {
        this.status = deliveryStatus;
    }

    public void setAttachObject(Object obj) {
        this.attachObject = obj;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public TeamNotificationType getType() {
        return this.type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getTime() {
        return this.time;
    }

    public DeliveryStatus getStatus() {
        return this.status;
    }

    public String getContent() {
        return this.content;
    }

    public String getAttach() {
        return this.attach;
    }

    public Object getAttachObject() {
        return this.attachObject;
    }
}
