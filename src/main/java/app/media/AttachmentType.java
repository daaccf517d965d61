package app.media;

import android.text.TextUtils;

import app.storage.StorageManager;

import java.io.File;

/** Kinds of chat attachment files, each stored in its own directory under the SDK's storage root. */
public enum AttachmentType {
    TYPE_IMAGE("image"),
    TYPE_AUDIO("audio"),
    TYPE_VIDEO("video"),
    TYPE_FILE("file"),
    TYPE_THUMB("thumb");

    private final String dirName;

    AttachmentType(String dirName) {
        this.dirName = dirName;
    }

    /** The directory for this kind, created on first use; null while the storage root is unknown. */
    public String getDirectory() {
        String root = StorageManager.getInstance().rootPath;
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** Where a file of this kind with the given name lives; null while the storage root is unknown. */
    public String pathOf(String fileName) {
        String dir = getDirectory();
        return dir == null || fileName == null ? null : dir + "/" + fileName;
    }
}
