/*
 * Hosts a WebView page whose URL, and optional title, come from the intent, and lets the page call
 * native code through custom URL schemes. ShareWebViewClient intercepts links that start with
 * either of two scheme prefixes and passes them to handleScheme. handleScheme looks at the text
 * after "//" and can update like state from query parameters, request share data through
 * JavaScript, set the title, or open a product screen. All other links load in the WebView, with a
 * loading dialog from page start to page finish. Sharing goes through WebViewBridge, and static
 * access$ methods let other classes in the package trigger the three share actions. Without a URL
 * the activity closes.
 */
package com.calvavex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.orhanobut.dialogplus.DialogPlus;
import com.calvavex.R;
import com.calvavex.entity.ShareEntity;
import com.calvavex.weight.LoadingDialog;

import app.api.AppLinks;
import app.manager.WebViewBridge;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WebViewActivity extends BaseCommonActivity implements View.OnClickListener {

    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_ENTITY_ID = "entitly_id";
    public static final String KEY_ENTITY_TYPE = "entityType";

    private WebView webView;

    private TextView leftText;
    private TextView titleText;
    private TextView rightText;

    //webview 的js传回的参数
    private String[] paramKeys;
    /**
     * paramValues[i] holds the value for paramKeys[i]; parseQuery rebuilds both arrays on each
     * successful call.
     */
    private String[] paramValues;
    private DialogPlus shareDialog;

    /**
     * titleFixed is set once a title from the intent is shown, and after that setTitleFromUrl
     * leaves the title alone.
     */
    private boolean 
	    isLiked = false,
	    isFavorite = false, titleFixed = false;
    
    /**
     * likeCount and commentCount keep their last parsed values between initLike calls.
     */
    private int 
    	likeCount = 0,
    	commentCount = 0;

    private String 
	    pageUrl = "",
	    pageTitle = "";
    
    /**
     * Fixed titles looked up by getTabTitle; the entry at index 5 is an empty string.
     */
    private String[] tabTitles = new String[]{"文章详情","创意空间","案例详情","商品详情","需求详情","","商品簇"};

    /**
     * Static forwarders that let other classes in the package start a share, given the activity
     * and the share entity.
     */
    static void access$1600(WebViewActivity activity, ShareEntity entity) {
        activity.shareToTimeline(entity);
    }

    static void access$2300(WebViewActivity activity, ShareEntity entity) {
        activity.shareToFriend(entity);
    }

    static void access$2400(WebViewActivity activity, ShareEntity entity) {
        activity.shareToWeibo(entity);
    }
    
    public static void start(Context context, String url){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        Intent intent = new Intent(context, WebViewActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * A non-empty title passed here is marked fixed in initViews, so initTitle calls from the page
     * cannot replace it.
     */
    public static void start(Context context,String title, String url){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_URL, url);
        Intent intent = new Intent(context, WebViewActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void getFromIntent() {
        //传入两个参数 title url
        if(getIntent().hasExtra(KEY_URL)){
            pageTitle = getIntent().getStringExtra(KEY_TITLE);
            pageUrl = getIntent().getStringExtra(KEY_URL);
        }
    }

    @Override
    public void initViews() {

        leftText = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right);
        webView = (WebView) findViewById(R.id.webview);

        // JavaScript must be on, both for the page's own scripts and for evaluateJavascript in
        // requestShareInfo.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without this client, scheme links would never reach handleScheme.
        webView.setWebViewClient(new ShareWebViewClient());

        leftText.setOnClickListener(this);

        if(!EmptyUtil.isEmpty(pageTitle)){
            titleText.setText(pageTitle);
            titleFixed = true;
        }
    }

    @Override
    public void initData() {
        if(!EmptyUtil.isEmpty(pageUrl)){
            webView.loadUrl(pageUrl);
            Logger.debug(pageUrl);
        } else {
            // With no URL there is nothing to show, so the screen closes at once.
            finish();
        }
    }

    //处理js传过来的点赞信息
    private void updateLikeState(String url){
        // parseQuery fills paramKeys and paramValues, and keys other than these four are ignored.
        // For example, "initLike?isLike=true&likeCount=3" sets isLiked to true and likeCount to 3.
        parseQuery(url);
        try {
            for (int i = 0;i < paramKeys.length ; i++){
                if (paramKeys[i].equals("isLike")){
                    // Boolean.valueOf returns true only for "true", ignoring case; any other text
                    // gives false.
                    isLiked = Boolean.valueOf(paramValues[i]) ;
                } else if (paramKeys[i].equals("likeCount")){
                    likeCount = Integer.valueOf(paramValues[i]);
                } else if (paramKeys[i].equals("commentCount")) {
                    commentCount = Integer.valueOf(paramValues[i]);
                } else if (paramKeys[i].equals("isFav")) {
                    isFavorite = Boolean.valueOf(paramValues[i]);
                }
            }
            Logger.debug("isLike : " + isLiked + " likeCount : " + likeCount + " commentCount : " + commentCount + " isFav : " + isFavorite);
        } catch (NumberFormatException e){
            Logger.error(e.getMessage());
        }
    }

    //该方法需要在4.4版本以上调用
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void requestShareInfo(final String shareUrl){
        // evaluateJavascript exists only from API 19, hence the TargetApi annotation. The script's
        // return value goes to ShareValueCallback along with the scheme text.
        webView.evaluateJavascript("getShareInfo()", new ShareValueCallback(this, shareUrl));
    }

    private void setTitleFromUrl(String url){
        if(!titleFixed){
            try {
                // The title is the decoded text after the first "=": "initTitle?t=My%20Page" gives
                // "My Page". Anything after a second "=" is dropped.
                String pageTitle = URLDecoder.decode(url, "utf-8").split("=")[1];
                titleText.setText(pageTitle);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void socialShare(String url){
    }

    private  void  replyComment(String url){
    }

    private  void  showHud(String url){};

    private void onShareButton(){
    }

    private void onFavoriteButton(){
    }

    void shareToTimeline(ShareEntity entity){
        new WebViewBridge(this).shareToTimeline(entity);
    }

    void shareToFriend(ShareEntity entity){
        new WebViewBridge(this).shareToWechat(entity);
    }

    void shareToWeibo(ShareEntity entity){
        new WebViewBridge(this).shareToWeibo(entity);
    }

    @JavascriptInterface
    private void logJsMessage(String msg){
        Logger.debug(msg);
    }

    //region webview client
    private class ShareWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading these scheme links; returning
                // false lets every other link load normally.
                if(url.startsWith("zuimeijiaaction") || url.startsWith("calvavex")){
                    handleScheme(url);
                    return true;
                }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LoadingDialog.show(WebViewActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LoadingDialog.dismiss();
        }
    }
    //endregion

    //处理js传过来的scheme 调用原声的处理方式
    private void handleScheme(String url){
        String[] paths = url.split("//");
        String scheme = paths[1];
        Logger.debug(scheme);
        //根据方法名调用
        if(scheme.startsWith("initLike")){
            updateLikeState(paths[1]);
        } else if(scheme.startsWith("shareAfterKitKat")){
            requestShareInfo(paths[1]);
        } else if(scheme.startsWith("initTitle")){
            setTitleFromUrl(paths[1]);
        } else if(scheme.startsWith("socialShare")){
            socialShare(paths[1]);
        } else if(scheme.startsWith("replyComment")){
            replyComment(paths[1]);
        }else if(scheme.startsWith("hud")){
            showHud(paths[1]);
        }else if(scheme.startsWith("product")){
            //截取数字id 查看id对应的商品
            ProductDetailActivity.start(this ,lastPathSegment(AppLinks.appUrl(paths[1])));
        }
    }

    /**
     * 按序号获取固定的导航文字, 越界时返回空串
     */
    private String getTabTitle(int index){
        // With seven titles, index 6 returns its entry, while index 7 or any negative index
        // returns an empty string.
        if(index < 0) return "";
        return tabTitles.length >= index + 1 ? tabTitles[index] : "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left:
                this.finish();
                break;
            default:
                break;
        }
    }

    private void parseQuery(String url){
        try {
            new ArrayList<String>();
            // All slashes are removed before splitting at "?", and the text after the first "?" is
            // split into "&"-separated pairs. A pair without "=" throws and is logged, leaving the
            // arrays partly filled. Input without "?" throws before any assignment, so the arrays
            // keep their previous contents.
            String[] mapArray = url.replace("/", "").split("\\?");
            String mapString = mapArray[1];
            String[]  map =  mapString.split("&");
            paramKeys = new String[map.length];
            paramValues = new String[map.length];
            for (int i = 0; i < map.length ; i++) {
                String[]  ss =  map[i].split("=");
                paramKeys[i] = ss[0];
                paramValues[i] = ss[1];
            }

        } catch (Exception e){
            Logger.error(e.getMessage());
        }
    }

    private String lastPathSegment(String url){
        // Returns the text after the last "/": "app/product/42" gives "42". Because split drops
        // trailing empty pieces, "app/product/42/" also gives "42".
        String[] ret = url.split("/");
        int lastIndex = ret.length - 1;
        return ret.length - 1 >= lastIndex ? ret[lastIndex] : "";
    }
}
