package app.util;

import java.util.UUID;

/** String helpers of the chat SDK: message ids and file extensions. */
public final class StringUtil {

    private StringUtil() {
    }

    /** A fresh client-side message id: a random UUID without dashes. */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The text after the last dot of the file name, or "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        if (dot < 0 || dot < slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }
}
