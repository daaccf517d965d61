package app.keys;

/** Property-map keys of the unread-counter packet (service 5, command 1). */
public final class ClientKeys {

    private ClientKeys() {
    }

    public enum Key {
        UNREAD_MESSAGE(1),
        YSF_UNREAD_MSG(2);

        public final int tag;

        Key(int tag) {
            this.tag = tag;
        }
    }
}
