package content;

import android.content.Context;

/** An attachment that has a text form, offered by the chat list's "copy" item. */
public interface Previewable {

    String toDisplayString(Context context);
}
