/*
 * Static builders for outgoing chat messages. Most go through createBaseMessage, which sets a
 * fresh UUID, the current account as display name, outgoing direction, sending state, the session
 * type and the current time; each builder then sets the Sender type value and attaches the
 * matching content. File-based builders copy the path, size and extension from the File, and the
 * video builder also writes a thumbnail when none exists yet. createEmptyMessage and
 * createSystemMessage skip this base setup.
 */
package app.chat.service;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import attachment.Attachment;
import attachment.AudioAttachment;
import attachment.BaseAttachment;
import attachment.ImageAttachment;
import app.chat.type.MessageDirection;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.chat.type.TransferStatus;
import app.chat.content.LocationContent;
import app.chat.content.VideoContent;
import app.io.BitmapFiles;
import app.model.Session;
import app.model.SyncSettings;
import app.model.SystemMessage;
import app.message.ChatMessage;
import app.loader.SdkGlobal;
import app.util.ImageUtil;
import app.util.StringUtil;
import message.Sender;

import java.io.File;

public class MessageFactory {

    /**
     * The contact id is stored in the name field and the session type in the status field.
     */
    private static ChatMessage createBaseMessage(String contactId, SessionType sessionType) {
        ChatMessage session = new ChatMessage();
        session.messageId = StringUtil.generateUuid();
        session.name = contactId;
        session.setDisplayName(SdkGlobal.getAccount());
        session.setDirection(MessageDirection.Out);
        // Every message built on this base starts in the sending state with outgoing direction.
        session.setState(MessageStatus.sending);
        session.status = sessionType;
        session.setTime(System.currentTimeMillis());
        return session;
    }

    /**
     * Builds a system message addressed to the current account, with the fixed sender account "1",
     * session type Ysf and the attachment's JSON as content, produced with send set to false. No
     * id, direction or state is set.
     */
    public static SystemMessage createSystemMessage(Attachment attachment) {
        SystemMessage message = new SystemMessage();
        message.setFromAccount("1");
        message.setSessionType(SessionType.Ysf);
        message.setTargetId(SdkGlobal.getAccount());
        message.setContent(attachment.toJson(false));
        message.setTime(System.currentTimeMillis());

        return message;
    }

    /**
     * This is the only builder that marks the transfer as done at once; the location content holds
     * no file.
     */
    public static Session createLocationMessage(String contactId, SessionType sessionType, double lat, double lng, String address) {
        ChatMessage session = createBaseMessage(contactId, sessionType);
        session.type = Sender.location.getValue();
        LocationContent attchment = new LocationContent();
        attchment.setLatitude(lat);
        attchment.setLongitude(lng);
        attchment.setAddress(address);
        session.setTransferStatus(TransferStatus.transferred);
        session.setAttachment(attchment);

        return session;
    }

    /**
     * Bare message that holds only the contact, the session type and the given time, with no id,
     * direction, state or Sender type.
     */
    public static Session createEmptyMessage(String contactId, SessionType sessionType, long time) {
        ChatMessage session = new ChatMessage();
        session.name = contactId;
        session.status = sessionType;
        session.setTime(time);
        return session;
    }

    public static Session createContentMessage(String contactId, SessionType sessionType, Attachment attachment) {
        // Same as a custom message with no text and no sync settings.
        return createCustomMessage(contactId, sessionType, null, attachment, null);
    }

    public static Session createImageMessage(String contactId, SessionType sessionType, File file) {
        // Delegates with a null display name.
        return createImageMessage(contactId, sessionType, file, null);
    }

    public static Session createVideoMessage(String contactId, SessionType sessionType,
                                             File file, long duration, int width, int height,
                                             String displayName) {
        ChatMessage session = createBaseMessage(contactId, sessionType);
        session.type = Sender.video.getValue();
        VideoContent attachment = new VideoContent();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDuration(duration);
        attachment.setWidth(width);
        attachment.setHeight(height);
        attachment.setDisplayName(displayName);
        attachment.setExtension(StringUtil.getExtension(file.getName()));
        session.setAttachment(attachment);

        //create thumb
        String path = file.getPath();
        // The thumbnail is made from the video only when nothing exists yet at the attachment's
        // thumb path; an existing file there is kept.
        String thumbPath = attachment.getThumbPath();
        if (!BitmapFiles.exists(thumbPath)) {
            // MINI_KIND asks Android for a small frame image taken from the video file.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            BitmapFiles.save(bitmap, thumbPath);
        }
        return session;
    }

    public static Session createAudioMessage(String contactId, SessionType sessionType, File file, long duration, boolean transform) {
        ChatMessage session = createBaseMessage(contactId, sessionType);
        session.type = Sender.audio.getValue();
        AudioAttachment attachment = new AudioAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        // Durations under one second are raised to 1000, so a 400 ms clip is stored as 1000; zero
        // and negative values pass through unchanged.
        attachment.setDuration(duration > 0 && duration < 1000 ? 1000 : duration);
        attachment.setAutoTransform(transform);
        attachment.setExtension(StringUtil.getExtension(file.getName()));
        session.setAttachment(attachment);

        return session;
    }

    public static Session createImageMessage(String contactId, SessionType sessionType, File file, String displayName) {
        ChatMessage session = createBaseMessage(contactId, sessionType);
        session.type = Sender.image.getValue();

        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        // getImageSize gives the width at index 0 and the height at index 1.
        int[] size =ImageUtil.getImageSize(file);
        attachment.setWidth(size[0]);
        attachment.setHeight(size[1]);
        attachment.setDisplayName(displayName);
        attachment.setExtension(StringUtil.getExtension(file.getName()));
        session.setAttachment(attachment);

        return session;
    }

    public static Session createTextMessage(String contactId, SessionType sessionType, String content) {
        ChatMessage session = createBaseMessage(contactId, sessionType);
        session.type = Sender.text.getValue();
        session.setText(content);
        return session;
    }

    /**
     * Overload that passes no sync settings.
     */
    public static Session createCustomMessage(String to, SessionType sessionType, String text, Attachment attachment) {
        return createCustomMessage(to, sessionType, text, attachment, null);
    }

    /**
     * A custom message can carry text, an attachment and sync settings together; any of them can
     * be null, as createContentMessage passes null text and settings.
     */
    public static Session createCustomMessage(String to, SessionType sessionType, String text, Attachment attachment, SyncSettings content) {
        ChatMessage message = createBaseMessage(to, sessionType);
        message.type = Sender.custom.getValue();
        message.setText(text);
        message.setAttachment(attachment);
        message.content = content;
        return message;
    }

    /**
     * Generic file message: a plain BaseAttachment with path, size, display name and extension,
     * and no type-specific fields.
     */
    public static Session createFileMessage(String to, SessionType sessionType, File file, String displayName) {
        ChatMessage session = createBaseMessage(to, sessionType);
        session.type = Sender.file.getValue();
        BaseAttachment attachment = new BaseAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName);
        attachment.setExtension(StringUtil.getExtension(file.getName()));
        session.setAttachment(attachment);

        return session;
    }
}
