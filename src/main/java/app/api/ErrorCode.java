/*
 * Integer status codes: SUCCESS is zero, FAILURE is minus one, and four further codes are named
 * only by their number.
 */
package app.api;

public class ErrorCode {

    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_90001 = 90001;
    public static final int CODE_90002 = 90002;

}
