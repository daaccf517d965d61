package app.model;

import org.json.JSONObject;

import java.io.Serializable;

import attachment.Attachment;
import message.Sender;

/** A chat message as seen by lists and senders. */
public interface Message extends Serializable {

    Sender getSender();

    String getRecipient();

    long getTimestamp();

    Attachment getAttachment();

    String getContent();

    JSONObject toJson();
}
