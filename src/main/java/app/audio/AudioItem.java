/*
 * Wraps a chat message as a playable item. Duration and file path are read from its audio
 * attachment, and two items match when their messages are the same message.
 */
package app.audio;

import attachment.AudioAttachment;
import app.model.Session;

/**
 * 语音消息的播放项
 */
public class AudioItem implements audio.AudioItem {

    public Session message;

    public AudioItem(Session message) {
        this.message = message;
    }

    @Override
    public final long getDuration() {
        // The cast assumes an audio attachment; a message with a different attachment type throws
        // ClassCastException here and in getPath.
        AudioAttachment attachment = (AudioAttachment) this.message.getAttachment();
        return attachment.getDuration();
    }

    @Override
    public final boolean isSameAs(audio.AudioItem other) {
        if (AudioItem.class.isInstance(other)) {
            return this.message.isSameMessage(((AudioItem) other).message);
        }
        return false;
    }

    @Override
    public final String getPath() {
        AudioAttachment attachment = (AudioAttachment) this.message.getAttachment();
        return attachment.getLocalPath();
    }
}
