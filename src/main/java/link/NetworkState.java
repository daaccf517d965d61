package link;

/** Kinds of network change reported by the connectivity receiver. */
public final class NetworkState {

    private NetworkState() {
    }

    public static final class Type {
        public static final int CONNECTED = 1;
        public static final int DISCONNECTED = 2;
        public static final int CHANGED = 3;

        private Type() {
        }
    }
}
