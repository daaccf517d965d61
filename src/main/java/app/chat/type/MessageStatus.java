/*
 * Message states with integer codes from -1 for draft to 4 for unread. fromCode returns the
 * matching value, or sending for any unknown code such as 9.
 */
package app.chat.type;

public enum MessageStatus {
    draft(-1), sending(0), success(1), fail(2), read(3), unread(4);
    private int value;


    MessageStatus(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static MessageStatus fromCode(int v) {
        for (MessageStatus status : MessageStatus.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return sending;
    }
}
