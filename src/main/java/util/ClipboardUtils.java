/*
 * Copies a string to the system clipboard as a plain-text clip, and does nothing when the context
 * or the text is null.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts text on the system clipboard. */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copy(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip has no label, and setting it replaces whatever the clipboard held before.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
