package app.policy;

/** How AuthService sends a request. */
public enum SendPolicy {
    /** An acknowledgement of a pushed notification: sent once, no reply expected. */
    NOTIFY_ACK
}
