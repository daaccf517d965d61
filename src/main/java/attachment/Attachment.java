package attachment;

import java.io.Serializable;

/** Content carried by a chat message or a system command, sent as JSON. */
public interface Attachment extends Serializable {

    /** The JSON text; send is true when it is built for sending. */
    String toJson(boolean send);

    /** Whether a message with this content counts toward the unread count. */
    boolean isAvailable();
}
