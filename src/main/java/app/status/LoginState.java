package app.status;

/** State of the chat link's login. */
public enum LoginState {
    UNLOGIN,
    CONNECTING,
    LOGINING,
    LOGINED,
    NET_BROKEN,
    PWD_ERROR,
    VER_ERROR,
    FORBIDDEN,
    KICKOUT,
    KICK_BY_OTHER_CLIENT;

    /** A refused login: the stored credentials are no good any more. */
    public boolean isFailure() {
        switch (this) {
            case PWD_ERROR:
            case VER_ERROR:
            case FORBIDDEN:
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
                return true;
            default:
                return false;
        }
    }

    /** A state that needs new credentials from the exchange (the same set as isFailure). */
    public boolean isError() {
        return isFailure();
    }
}
