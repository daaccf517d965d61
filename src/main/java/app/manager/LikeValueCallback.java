/*
 * Receives the result of the page's getInitInfo() JavaScript call, parses it into a LikeEntity and
 * hands it to the bridge's listener when one is set.
 */
package app.manager;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.calvavex.entity.LikeEntity;

class LikeValueCallback implements ValueCallback {

    final WebViewBridge bridge;

    LikeValueCallback(WebViewBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onReceiveValue(Object o) {
        handleLikeResult((String) o);
    }

    /**
     * evaluateJavascript delivers a JSON-encoded value, so a returned string arrives quoted and
     * escaped. Removing every backslash and then the first and last characters leaves the inner
     * JSON; "null" means the script returned nothing.
     */
    public void handleLikeResult(String value) {
        if (value != null && !value.equals("null")) {
            LikeEntity likeEntity;
            String url = value.replace("\\", "");
            likeEntity = new Gson()
                    .fromJson(url.substring(1, url.length() - 1), LikeEntity.class);
            if (likeEntity != null) {
                if (bridge.listener != null) {
                    bridge.listener.onLikeLoaded(likeEntity);
                }
            }
        }
    }

}
