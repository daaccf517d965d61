/*
 * Video attachment that adds width, height and duration to the fields of BaseAttachment. The JSON
 * string constructor hands the whole string to BaseAttachment, and parseExtra and writeExtra read
 * and write the three extra values under the short keys w, h and dur.
 */
package app.chat.content;

import org.json.JSONObject;

import attachment.BaseAttachment;
import app.media.AttachmentType;
import app.util.JsonHelper;

public class VideoContent extends BaseAttachment {

    private static final String WIDTH_KEY = "w", HEIGHT_KEY = "h", DURATION_KEY = "dur";
    private long duration;
    private int width;
    private int height;

    public VideoContent() {
    }

    public VideoContent(String json){
        super(json);
    }

    @Override
    protected void parseExtra(JSONObject extra) {
        width = JsonHelper.getInt(extra, WIDTH_KEY);
        height = JsonHelper.getInt(extra, HEIGHT_KEY);
        // Duration is read with getInt and widened into the long field, while writeExtra puts the
        // long value.
        duration = JsonHelper.getInt(extra, DURATION_KEY);
    }

    @Override
    protected void writeExtra(JSONObject obj, boolean send) {
        JsonHelper.put(obj, WIDTH_KEY, width);
        JsonHelper.put(obj, HEIGHT_KEY, height);
        JsonHelper.put(obj, DURATION_KEY, duration);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    protected AttachmentType getType() {
        return AttachmentType.TYPE_VIDEO;
    }
}
