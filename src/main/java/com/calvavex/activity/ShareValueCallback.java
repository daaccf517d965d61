/*
 * Receives the string returned by a WebView script evaluation, turns it into a ShareEntity, and
 * passes that entity to the share method that matches the platform name.
 */
package com.calvavex.activity;

import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.calvavex.entity.ShareEntity;
import logging.Logger;

class ShareValueCallback implements ValueCallback {

  final WebViewActivity activity;
  final String platform;

  ShareValueCallback(WebViewActivity activity, String platform) {
    this.activity = activity;
    this.platform = platform;
  }

  @Override
  public void onReceiveValue(Object value) {
    handleShareResult((String) value);
  }

  public void handleShareResult(String result) {
    // strip escapes and the surrounding quotes of the JS result
    String str = result.replace("\\", "");
    // For example, the text "{\"t\":1}" loses its backslashes to become "{"t":1}", and then its
    // outer quotes to become {"t":1}.
    str = str.substring(1, str.length() - 1);

    Logger.debug(str);
    ShareEntity entity = new Gson().fromJson(str, ShareEntity.class);
    // The checks run in order and match substrings, so the first match wins; a platform matching
    // none of them shares nothing.
    if (platform.contains("wechat")) {
      activity.shareToFriend(entity);
    } else if (platform.contains("timeline")) {
      activity.shareToTimeline(entity);
    } else if (platform.contains("weibo")) {
      activity.shareToWeibo(entity);
    }
  }
}
