package app.message;

import android.text.TextUtils;

import app.chat.content.ContentParser;
import app.chat.content.LocationContent;
import app.chat.content.VideoContent;
import attachment.Attachment;
import attachment.AudioAttachment;
import attachment.BaseAttachment;
import attachment.ImageAttachment;
import message.Sender;

/** Reads a message body into the attachment of its kind; custom bodies go to the registered ContentParser. */
public final class AttachmentParser {

    /** Set through MessageService.registerContentParser. */
    public volatile ContentParser contentParser;

    /** Null for text, notifications and unknown kinds. */
    public Attachment parse(int msgType, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Sender sender = MessageHelper.getSender(msgType);
        switch (sender) {
            case image:
                return new ImageAttachment(json);
            case audio:
                return new AudioAttachment(json);
            case video:
                return new VideoContent(json);
            case file:
                return new BaseAttachment(json);
            case location:
                return new LocationContent(json);
            case custom:
                ContentParser parser = contentParser;
                return parser == null ? null : parser.parseContent(json);
            default:
                return null;
        }
    }
}
