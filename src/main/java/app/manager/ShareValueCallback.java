/*
 * Receives the page's getADShareInfo() result, decodes it into a ShareEntity and hands it to the
 * bridge's share method, along with the target string the callback was created with.
 */
package app.manager;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.calvavex.entity.ShareEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import logging.Logger;

class ShareValueCallback implements ValueCallback {

    final WebViewBridge bridge;
    final String target;

    ShareValueCallback(WebViewBridge bridge, String target) {
        this.bridge = bridge;
        this.target = target;
    }

    @Override
    public void onReceiveValue(Object o) {
        handleResult((String) o);
    }

    /**
     * Unwraps the result like the like callback does, but URL-decodes between the steps:
     * backslashes are removed, percent-escapes decoded, then the outer quotes cut off. If decoding
     * fails, the undecoded text is used.
     */
    public void handleResult(String value) {
        if (value.equals("null")) {
            return;
        }
        String url = value.replace("\\", "");
        String temp = url;
        try {
            temp = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        }
        Logger.debug(temp.substring(1, temp.length() - 1));
        ShareEntity shareEntity = new Gson().fromJson(temp.substring(1, temp.length() - 1), ShareEntity.class);
        bridge.share(shareEntity, target);
    }

}
