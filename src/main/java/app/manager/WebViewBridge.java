/*
 * Connects an H5 page in a WebView with the app in both directions. Inbound, handleUrl reads the
 * part of a link after "//" and, by its prefix, calls the WebActionListener, starts an activity,
 * or asks the page for share data. That share data comes back through ShareValueCallback into
 * share. Outbound, requestInitInfo, requestShareInfo, addComment and addLike call JavaScript
 * functions in the page.
 */
package app.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenlaren.utils.EmptyUtil;
import com.libthirdsdk.sinaweibo.WeiboShareManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.calvavex.activity.CommentListActivity;
import com.calvavex.activity.ProductDetailActivity;
import com.calvavex.entity.LikeEntity;
import com.calvavex.entity.ShareEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AppConfig;
import app.api.AppLinks;
import app.common.StatsTracker;
import logging.Logger;
import app.share.wechat.WechatShareManager;

/**
 * WebView 中 H5 页面与 App 的交互
 */
public class WebViewBridge {

    public static final String KEY_EMPTY = "";

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_DOMREADY = "domready";
    public static final String KEY_STATUS = "status";

    public static final String KEY_ENTITY_ID = "entity_id";
    public static final String KEY_ENTITY_TYPE = "entity_type";
    public static final String KEY_IS_LIKE = "isLike";
    public static final String KEY_LIKE_COUNT = "likeCount";
    public static final String KEY_COMMENT_COUNT = "commentCount";

    private Activity activity;
    private WebView webView;
    /**
     * Package-private so the two value callbacks can reach it. It is null when the activity does
     * not implement WebActionListener, and listener-driven actions are then skipped.
     */
    WebActionListener listener;

    public WebViewBridge(Activity activity, WebView webView) {
        if (activity instanceof WebActionListener) {
            listener = (WebActionListener) activity;
        }
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Leaves webView and listener null, so a bridge built this way suits only methods that need
     * the activity alone.
     */
    public WebViewBridge(Activity activity) {
        this.activity = activity;
    }

    public void handleUrl(String url) {

        String[] urlStr = url.split("//");
        int urlIndex = 1;
        String urls = urlStr[urlIndex];

        if (urls.startsWith("initLike")) {
            if (listener != null) {
                // These query values are not URL-decoded, unlike the initTitle branch, which
                // decodes the whole piece before parsing.
                Map<String, String> map = parseQuery(urlStr[urlIndex]);
                listener.onLikeInit(map);
            }
        } else if (urls.startsWith("share")) {
            requestAdShareInfo(urlStr[urlIndex]);
        } else if (urls.startsWith("initTitle")) {
            try {
                String decoded_url = URLDecoder.decode(urlStr[urlIndex], "utf-8");
                if (listener != null) {
                    Map<String, String> map = parseQuery(decoded_url);
                    listener.onTitleInit(map);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.getMessage());
            }
        } else if (urls.startsWith("socialShare")) {
            // js 请求 app进行分享
            requestAdShareInfo("socialShare");
        } else if (urls.startsWith("replyComment")) {
            // js 请求 app 回复评论
            if (listener != null) {
                String url1;
                try {
                    url1 = URLDecoder.decode(urlStr[urlIndex], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.error(e.getMessage());
                    url1 = urlStr[urlIndex];
                }
                listener.onReplyComment(url1);
            }

        } else if (urls.equals(KEY_EMPTY)) {
            // 空链接不做处理
        } else if (urls.startsWith("commentList")) {
            // js请求 app评论列表页面
            Map<String, String> map = parseQuery(urlStr[urlIndex]);
            openCommentList(map);
        } else if (urls.startsWith("product")) {
            openProduct(urlStr[urlIndex]);
        }

    }

    private void openCommentList(Map<String, String> map) {
        // Does nothing unless both entity_id and entity_type were parsed from the link.
        if (map.containsKey(KEY_ENTITY_ID) && map.containsKey(KEY_ENTITY_TYPE)) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_ENTITY_ID, map.get(KEY_ENTITY_ID));
            bundle.putString(KEY_ENTITY_TYPE, map.get(KEY_ENTITY_TYPE));
            openActivity(CommentListActivity.class, bundle);
        }
    }

    /**
     * Takes the text after the last "/" of the converted URL as the product id. The listener
     * handles it when set; otherwise ProductDetailActivity starts directly.
     */
    private void openProduct(String uri) {
        String url = AppLinks.appUrl(uri);
        if (listener != null) {
            listener.onProductOpen(lastPathSegment(url));
        } else {
            ProductDetailActivity.start(activity, lastPathSegment(url));
        }
    }


    /**
     * evaluateJavascript exists only from API 19, so on older devices the request is silently
     * dropped.
     */
    public void requestAdShareInfo(String type) {
        //需要api 不小于 19, 才可以调用 evaluateJavascript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("getADShareInfo()", new ShareValueCallback(this, type));
        }
    }

    /**
     * 请求 H5 页面的初始化信息
     */
    public void requestInitInfo() {
        //需要api 不小于 19, 才可以调用 evaluateJavascript
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("getInitInfo()", new LikeValueCallback(this));
        }
    }

    /**
     * 处理分享
     */
    public void share(ShareEntity shareEntity, String url) {
        try {
            // Checks run in order, so a target containing both "wechat" and "timeline" goes to the
            // WeChat chat. Tracking runs after the share. If object_id is not "type/number",
            // parseInt throws, the exception is caught below, and only the tracking is lost.
            if (url.contains("wechat")) {
                shareToWechat(shareEntity);
                StatsTracker.trackShare(activity, entityPart(shareEntity, 0), entityPart(shareEntity, 1));
            } else if (url.contains("timeline")) {
                shareToTimeline(shareEntity);
                StatsTracker.trackShare(activity, entityPart(shareEntity, 0), entityPart(shareEntity, 1));
            } else if (url.contains("weibo")) {
                shareToWeibo(shareEntity);
                StatsTracker.trackShare(activity, entityPart(shareEntity, 0), entityPart(shareEntity, 1));
            } else if (url.contains("socialShare")) {
                shareSocial(shareEntity);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void shareSocial(ShareEntity shareEntity) {
    }

    /**
     * 分享对象 object_id（"类型/编号"）中的实体类型（0）或编号（1）
     */
    private int entityPart(ShareEntity shareEntity, int index) {
        // An object_id of "3/42" gives 3 for index 0 and 42 for index 1. A missing part becomes an
        // empty string, which parseInt rejects.
        String[] parts = String.valueOf(shareEntity.getObject_id()).split("/");
        return Integer.parseInt(parts.length > index ? parts[index] : KEY_EMPTY);
    }

    private String lastPathSegment(String url) {
        // split drops trailing empty strings, so "a/b/12/" still yields "12", and a string with no
        // "/" is returned whole.
        String[] strings = url.split("/");
        int lastIndex = strings.length - 1;
        return (strings.length - 1 >= lastIndex) ? strings[lastIndex] : "";
    }

    /**
     * 解析链接中 ? 之后的参数，如 commentList?entity_id=2&entity_type=0
     */
    private Map<String, String> parseQuery(String query) {
        int customId = 1;
        Map<String, String> map = new HashMap<>();
        try {
            List<String> strings = new ArrayList<>();
            // Every "/" is removed first, including any inside values. A failure, such as no "?"
            // or a pair without "=", is logged and the map built so far is returned. A repeated
            // key keeps its last value.
            String newChar = query.replace("/", "");
            // commentList?entity_id=1&entity_type=0

            query = newChar.split("\\?")[customId];
            for (String str : query.split("&")) {
                String[] arr = str.split("=");
                map.put(arr[0], arr[1]);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return map;
    }

    /**
     * Returns null, not an empty array, for an empty string or one without "/".
     */
    public String[] splitPath(String url1) {
        String[] strings = null;
        if (url1.length() > 0) {
            if (url1.contains("/")) {
                strings = url1.split("/");
            }
        }
        return strings;
    }

    /**
     * 分享到微信
     */
    public void shareToWechat(ShareEntity shareEntity) {
        // Sends the page as a web link to a WeChat chat, built from the entity's title, detail,
        // thumbnail URL and wise_url.
        WechatShareManager.getInstance(KEY_EMPTY).shareWebpage(SendMessageToWX.Req.WXSceneSession, shareEntity.getTitle(),
                shareEntity.getDetail(), shareEntity.getThumb_url(), shareEntity.getWise_url());
    }

    /**
     * 分享到朋友圈
     */
    public void shareToTimeline(ShareEntity shareEntity) {
        WechatShareManager.getInstance(KEY_EMPTY).shareWebpage(SendMessageToWX.Req.WXSceneTimeline, shareEntity.getTitle(),
                shareEntity.getDetail(), shareEntity.getThumb_url(), shareEntity.getWise_url());
    }


    public void shareToWeibo(ShareEntity shareEntity) {
        // Unlike the WeChat calls, this passes the activity to the Weibo share manager, together
        // with the configured callback URL.
        WeiboShareManager.getInstance(KEY_EMPTY, AppConfig.ThirdPartyKeys.WEIBO_CALLBACK_URL)
                .shareWebpage(activity, shareEntity.getTitle(), shareEntity.getDetail(),
                        shareEntity.getThumb_url(), shareEntity.getWise_url());
    }


    public void openActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public void requestShareInfo() {
        // loadUrl with a javascript: URL runs the function on any API level but returns no value,
        // unlike evaluateJavascript.
        webView.loadUrl("javascript:getShareInfo()");
    }

    /**
     * add comment to page
     */
    public void addComment(JSONObject jsonObject) {
        // The object's string form is inserted as the argument, so the page receives it as an
        // object literal.
        String url = "javascript:addComment(" + jsonObject + ")";
        webView.loadUrl(url);
    }

    /**
     * add like to page
     */
    public void addLike() {
        // Sends only when the stored token is non-empty and parses as a JSON object. A parse
        // failure is printed and nothing is sent.
        try {
            String token = UserManager.getInstance().getToken();
            if (!EmptyUtil.isEmpty(token)) {
                JSONObject jsonObject = new JSONObject(token);
                String url = "javascript:addLike(" + jsonObject + ")";
                webView.loadUrl(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * handleUrl calls onLikeInit, onTitleInit, onReplyComment and onProductOpen, and
     * LikeValueCallback calls onLikeLoaded.
     */
    public interface WebActionListener {

        void onLikeInit(Map<String, String> map);

        void onShareRequested(String type);

        void onTitleInit(Map<String, String> map);

        void onReplyComment(String urls);

        void onSocialShare(String urls);

        void onCommentOpen(String counts);

        void onProductOpen(String productId);

        void onUrlLoaded(String url);

        void onLikeLoaded(LikeEntity likeEntity);
    }

}
