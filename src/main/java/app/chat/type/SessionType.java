/*
 * Session kinds with integer codes, where System uses 10001 and the rest use small codes. fromCode
 * returns P2P, not None, for an unknown code such as 5.
 */
package app.chat.type;

public enum SessionType {
    None(-1), P2P(0), Team(1), Ysf(2), System(10001);
    private int value;


    SessionType(int v) {
        value = v;
    }

    public final int getCode() {
        return value;
    }

    public static SessionType fromCode(int v) {
        for (SessionType status : SessionType.values()) {
            if (status.getCode() == v) {
                return status;
            }
        }
        return P2P;
    }
}
