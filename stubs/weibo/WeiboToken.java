// Stand-in for the Weibo SDK's OAuth2 access token, which is not served.
package weibo;

import android.os.Bundle;

/** A Weibo access token read from an authorization result: uid, access_token, expires_in (seconds). */
public class WeiboToken {

    private final String uid;
    private final String token;
    private final long expiresTime;

    public WeiboToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** expiresTime becomes an absolute time in ms; a missing or bad expires_in gives 0. */
    public static WeiboToken parse(Bundle bundle) {
        long expiresIn;
        try {
            expiresIn = Long.parseLong(bundle.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        return new WeiboToken(bundle.getString("uid", ""), bundle.getString("access_token", ""),
                expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
