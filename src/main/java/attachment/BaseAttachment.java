package attachment;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.media.AttachmentType;
import app.util.JsonHelper;

/**
 * A chat message's file attachment: local path, size, md5, remote url, display name and extension.
 * Subclasses add their own keys through parseExtra/writeExtra and pick their storage directory.
 */
public class BaseAttachment implements Attachment {

    private static final String KEY_PATH = "path", KEY_SIZE = "size", KEY_MD5 = "md5", KEY_URL = "url",
            KEY_NAME = "name", KEY_EXT = "ext";

    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;
    protected String extension;

    public BaseAttachment() {
    }

    public BaseAttachment(String json) {
        JSONObject obj = JsonHelper.parse(json);
        if (obj != null) {
            path = JsonHelper.getString(obj, KEY_PATH);
            size = JsonHelper.getLong(obj, KEY_SIZE);
            md5 = JsonHelper.getString(obj, KEY_MD5);
            url = JsonHelper.getString(obj, KEY_URL);
            displayName = JsonHelper.getString(obj, KEY_NAME);
            extension = JsonHelper.getString(obj, KEY_EXT);
            parseExtra(obj);
        }
    }

    protected void parseExtra(JSONObject extra) {
    }

    protected void writeExtra(JSONObject obj, boolean send) {
    }

    protected AttachmentType getType() {
        return AttachmentType.TYPE_FILE;
    }

    /** A file attachment always counts as content. */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /** The local path is kept out of what is sent. */
    @Override
    public String toJson(boolean send) {
        JSONObject obj = new JSONObject();
        if (!send) {
            JsonHelper.put(obj, KEY_PATH, path);
        }
        JsonHelper.put(obj, KEY_SIZE, size);
        JsonHelper.put(obj, KEY_MD5, md5);
        JsonHelper.put(obj, KEY_URL, url);
        JsonHelper.put(obj, KEY_NAME, displayName);
        JsonHelper.put(obj, KEY_EXT, extension);
        writeExtra(obj, send);
        return obj.toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The original file if it still exists, else the downloaded copy if present, else null. */
    public String getLocalPath() {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        String filePath = getFilePath();
        return filePath != null && new File(filePath).exists() ? filePath : null;
    }

    /** Where the downloaded file is saved. */
    public String getFilePath() {
        return getType().pathOf(getFileName());
    }

    /** Where the thumbnail (image preview or video frame) is saved. */
    public String getThumbPath() {
        return AttachmentType.TYPE_THUMB.pathOf(getFileName());
    }

    /** The thumbnail path if it exists, else null. */
    public String getPreviewPath() {
        String thumb = getThumbPath();
        return thumb != null && new File(thumb).exists() ? thumb : null;
    }

    /** md5 of the content when known, else a hash of the url or the local path. */
    protected String getFileName() {
        String base = !TextUtils.isEmpty(md5) ? md5 : hash(!TextUtils.isEmpty(url) ? url : path);
        if (base == null) {
            return null;
        }
        return TextUtils.isEmpty(extension) ? base : base + "." + extension;
    }

    private static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
