/*
 * Adds voice clip fields to the base file attachment under the keys "dur", "auto" and "text".
 * BaseAttachment's JSON constructor calls parseExtra and its toJson calls writeExtra, so these
 * fields travel with the shared path, url and md5 fields. getType places the downloaded file in
 * the audio directory.
 */
package attachment;

import android.content.Context;

import org.json.JSONObject;

import app.media.AttachmentType;
import app.util.JsonHelper;
import content.Previewable;

/** A voice clip attachment: duration in ms, whether to transcribe it, and the transcribed text. */
public class AudioAttachment extends BaseAttachment implements Previewable {

    private static final String KEY_DURATION = "dur", KEY_AUTO = "auto", KEY_TEXT = "text";

    /**
     * These fields have no initializers on purpose: parseExtra runs inside the superclass
     * constructor, and an initializer would run afterwards and overwrite the parsed values.
     */
    private long duration;
    private boolean autoTransform;
    private String text;

    public AudioAttachment() {
    }

    public AudioAttachment(String json) {
        super(json);
    }

    @Override
    protected void parseExtra(JSONObject extra) {
        duration = JsonHelper.getLong(extra, KEY_DURATION);
        // auto is stored as 1 or 0; any other value, or a missing key, reads as false.
        autoTransform = JsonHelper.getInt(extra, KEY_AUTO) == 1;
        text = JsonHelper.getString(extra, KEY_TEXT);
    }

    @Override
    protected void writeExtra(JSONObject obj, boolean send) {
        // The send flag is ignored, so all three fields go out both in local JSON and in sent
        // JSON.
        JsonHelper.put(obj, KEY_DURATION, duration);
        JsonHelper.put(obj, KEY_AUTO, autoTransform ? 1 : 0);
        // A null text leaves the key out, so a clip with no transcription reads back with text
        // null.
        JsonHelper.put(obj, KEY_TEXT, text);
    }

    @Override
    protected AttachmentType getType() {
        return AttachmentType.TYPE_AUDIO;
    }

    /** The transcribed text, copied by the list's copy item. */
    @Override
    public String toDisplayString(Context context) {
        return text;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAutoTransform() {
        return autoTransform;
    }

    public void setAutoTransform(boolean autoTransform) {
        this.autoTransform = autoTransform;
    }

    /** The transcribed text, or null when there is none yet. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
