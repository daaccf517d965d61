package app.chat.type;

/** Delivery state of a system message. An unknown code maps to sending. */
public enum DeliveryStatus {
    sending(0), sent(1), failed(2);
    private final int value;

    DeliveryStatus(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static DeliveryStatus fromCode(int v) {
        for (DeliveryStatus status : DeliveryStatus.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return sending;
    }
}
