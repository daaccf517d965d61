// Stand-in for the Weibo SDK's auth listener, which is not served.
package weibo;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the outcome of a Weibo authorization. */
public interface WeiboAuthCallback {

    void onComplete(Bundle values);

    void onError(WeiboException e);

    void onCancel();
}
