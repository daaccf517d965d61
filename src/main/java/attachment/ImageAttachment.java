/*
 * Extends the base file attachment with width and height stored as "w" and "h". They are read
 * through parseExtra during BaseAttachment's JSON constructor and written through writeExtra in
 * toJson. getType places the downloaded file in the image directory.
 */
package attachment;

import org.json.JSONObject;

import app.media.AttachmentType;
import app.util.JsonHelper;

/** An image file attachment with its pixel size. */
public class ImageAttachment extends BaseAttachment {

    private static final String KEY_WIDTH = "w", KEY_HEIGHT = "h";

    /**
     * No initializers: parseExtra fills these from the superclass constructor, and an initializer
     * would reset them afterwards. A missing key reads as 0.
     */
    private int width;
    private int height;

    public ImageAttachment() {
    }

    public ImageAttachment(String json) {
        super(json);
    }

    @Override
    protected void parseExtra(JSONObject extra) {
        width = JsonHelper.getInt(extra, KEY_WIDTH);
        height = JsonHelper.getInt(extra, KEY_HEIGHT);
    }

    @Override
    protected void writeExtra(JSONObject obj, boolean send) {
        JsonHelper.put(obj, KEY_WIDTH, width);
        JsonHelper.put(obj, KEY_HEIGHT, height);
    }

    @Override
    protected AttachmentType getType() {
        return AttachmentType.TYPE_IMAGE;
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
}
