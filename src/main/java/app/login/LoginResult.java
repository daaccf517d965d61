/*
 * Holds the outcome of a login exchange: the SDK login credentials, an exchanges string that
 * ExchangeAsyncTask stores, and a push flag. toString prints all three, one per line.
 */
package app.login;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;

public final class LoginResult {
    public LoginInfo loginInfo;
    String exchanges;
    boolean pushEnabled;

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("auth: " + this.loginInfo + "\r\n");
        stringBuilder.append("exchanges: " + this.exchanges + "\r\n");
        stringBuilder.append("push: " + this.pushEnabled);
        return stringBuilder.toString();
    }
}
