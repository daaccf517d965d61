/*
 * Message direction with integer codes; fromCode scans every value and falls back to Out for an
 * unknown code, so 7 maps to Out.
 */
package app.chat.type;

public enum MessageDirection {
    Out(0), In(1);

    private int value;


    MessageDirection(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static MessageDirection fromCode(int v) {
        for (MessageDirection status : MessageDirection.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return Out;
    }
}
