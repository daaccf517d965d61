/*
 * Shows a product-list web page in a WebView and adds native like, favourite, comment and share
 * controls around it. The URL and the entity id and type come from the intent. initData checks the
 * network, copies login cookies into the WebView and loads the page. App-scheme links from the
 * page go to a WebViewBridge, and the WebActionListener callbacks such as onLikeLoaded and
 * onReplyComment come back into this activity. Like, favourite and comment actions first update
 * the liked and favorited flags and their views, then send HTTP requests built from the entity
 * type and id. The WebView cookie store is wiped when the activity is destroyed.
 */
package com.calvavex.activity;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.DensityUtil;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.NetWorkUtils;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.CommentEntity;
import com.calvavex.entity.LikeEntity;
import com.calvavex.weight.BottomPopupWindow;
import com.calvavex.weight.LoadingDialog;

import app.api.ApiUrls;
import app.api.ImageUrls;
import app.manager.UserManager;
import app.manager.WebViewBridge;
import app.common.StatsTracker;
import network.HttpRequest;
import logging.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.Cookie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListWebViewActivity extends BaseCommonActivity implements View.OnClickListener, WebViewBridge.WebActionListener {


    /**
     * Intent extra key for the page URL; the entity id and type are read under the literal keys
     * "entity_id" and "entity_type".
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";

    /**
     * Created in initViews after the WebView is configured; used for scheme links, init info and
     * share requests.
     */
    WebViewBridge shareHelper;
    private WebView webView;
    private TextView titleView, leftButton, likeIcon, likeText, favoriteButton, rightOneButton;
    private AutoRelativeLayout bottomLayout, contentLayout;
    private ImageView userIcon;
    private TextView commentInput;
    private BottomPopupWindow sharePopup;

    private SharedPrefsCookiePersistor cookiePersistor;
    private int likeCount = 0, commentCount = 0;
    /**
     * Local like and favourite state, set from onLikeLoaded and flipped before requests are sent;
     * updateLikeFavViews draws them.
     */
    boolean liked = false, favorited = false;

    private String pageUrl = "";
    /**
     * -1 means the intent did not supply a value; like and favourite actions do nothing while
     * either one is negative.
     */
    int entityId = -1, entityType = -1;
    private boolean initialized = false;
    private View loadFailLayout;
    int responseCode = 0;
    /**
     * Page titles indexed by entity type through titleFor; for example type 3 selects the fourth
     * entry, and any type past the end gives an empty title.
     */
    private String[] titles = {"文章详情", "创意空间", "案例详情", "商品详情", "需求详情", "", "商品簇"}, choices, choiceValues;


    BottomPopupWindow discussPopup;
    private View discussView;
    private TextView discussCheck, discussCancel;
    EditText discussInput;
    private TextView discussTitle;


    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle bundle) {
        // Resizes the window when the keyboard opens, so the bottom comment bar is pushed up
        // rather than covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_productlistwebview);
        cookiePersistor = new SharedPrefsCookiePersistor(this);
    }

    @Override
    public void getFromIntent() {
        // Without a URL extra, pageUrl stays empty and initData finishes the activity; the id and
        // type are read only together with the URL.
        if (getIntent().hasExtra(URL_KEY)) {
            pageUrl = getIntent().getStringExtra(URL_KEY);
            entityId = getIntent().getIntExtra("entity_id", -1);
            entityType = getIntent().getIntExtra("entity_type", -1);
        }
    }

    @Override
    public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        rightOneButton = (TextView) findViewById(R.id.right_one);
        favoriteButton = (TextView) findViewById(R.id.right);
        webView = (WebView) findViewById(R.id.webview);
        bottomLayout = (AutoRelativeLayout) findViewById(R.id.bottom_layout);
        userIcon = (ImageView) findViewById(R.id.usericon);
        commentInput = (TextView) findViewById(R.id.edittext);
        likeIcon = (TextView) findViewById(R.id.likeicon);
        likeText = (TextView) findViewById(R.id.liketext);
        contentLayout = (AutoRelativeLayout) findViewById(R.id.content_layout);
        loadFailLayout = findViewById(R.id.loadfail_layout);

        // webView must already be found here, and it is configured before the bridge wraps it.
        initWebView();
        shareHelper = new WebViewBridge(this, webView);

        leftButton.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeText.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        rightOneButton.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);

        rightOneButton.setText(getResources().getString(R.string.icon_share));
        favoriteButton.setText(getResources().getString(R.string.icon_fav));
        rightOneButton.setTextColor(getResources().getColor(R.color.black_200));
        favoriteButton.setTextColor(getResources().getColor(R.color.black_200));

        // The icon glyphs come from string resources and need this font to draw, so all three icon
        // views share it.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/font/fontello.ttf");
        likeIcon.setTypeface(iconfont);
        rightOneButton.setTypeface(iconfont);
        favoriteButton.setTypeface(iconfont);
    }

    private void initWebView() {
        // JavaScript is enabled for the page. Link handling and page-load events go to
        // WebPageClient, and other browser events go to ProductListWebChromeClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProductListWebChromeClient(this));
        webView.setWebViewClient(new WebPageClient());
    }

    @Override
    public void initData() {
        // With no network, the retry layout is shown instead of loading; tapping it calls initData
        // again through onClick.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showLoadFail();
        } else {
            // Resets the failure state so that a retry starts clean.
            responseCode = 0;
            loadFailLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (!EmptyUtil.isEmpty(pageUrl)) {
                titleView.setText(titleFor(entityType));
                // Cookies must be in the WebView store before loadUrl, so that the first request
                // already carries the session.
                loadCookies();
                webView.loadUrl(pageUrl);
                Logger.info(pageUrl);
            } else {
                // There is no URL to show, so the activity closes; finish does not return early,
                // so loadUserAvatar below still runs.
                finish();
            }
            loadUserAvatar();
        }
    }

    /**
     * Copies the persisted cookies and the stored login cookie ("key=value") into the WebView's
     * cookie store for the page URL.
     */
    public void loadCookies() {
        // Nothing is copied for a logged-out user, so the page loads without a session.
        if (UserManager.getInstance().isLoggedIn()) {
            List<Cookie> cookies = new SharedPrefsCookiePersistor(this).loadAll();

            // Below API 21, CookieSyncManager has to be created before CookieManager is used.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            // Each persisted cookie is written as its header string against pageUrl; the stored
            // login cookie is written after them.
            for (Cookie cookie : cookies) {
                cookieManager.setCookie(pageUrl, cookie.toString());
            }
            cookieManager.setCookie(pageUrl, UserManager.getInstance().getCookie());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on return, so it appears after a login started from this screen.
        loadUserAvatar();
    }

    /**
     * Colours the favourite and like icons orange when set and grey otherwise, and switches the
     * like label; call it after changing liked or favorited.
     */
    final void updateLikeFavViews() {
        if (favorited) {
            favoriteButton.setTextColor(getResources().getColor(R.color.orange_01));
        } else {
            favoriteButton.setTextColor(getResources().getColor(R.color.black_200));
        }
        if (liked) {
            likeIcon.setTextColor(getResources().getColor(R.color.orange_01));
            likeText.setText("已喜欢");
        } else {
            likeIcon.setTextColor(getResources().getColor(R.color.black_200));
            likeText.setText("喜欢");
        }
    }

    private void loadUserAvatar() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Loads the small avatar URL into the bottom bar, with display options built from 6 dp
            // converted to pixels.
            ImageUtil.showImage(new ImageUrls(UserManager.getInstance().getAvatar()).avatarImages().smallUrl(), userIcon, ImageUtil.getDisplayImageOptions(DensityUtil.dip2px(this, 6.0F)));
        }
    }

    @Override
    public void onLikeInit(Map<String, String> params) {
        // Answers the page's like-init request by asking the bridge for the initial info.
        shareHelper.requestInitInfo();
    }

    @Override
    public void onLikeLoaded(LikeEntity liked) {
        // A failure is only printed; any fields assigned before the failure keep their new values.
        try {
            this.liked = liked.isLike();
            this.favorited = liked.isFav();
            likeCount = liked.getLikeCount();
            commentCount = liked.getCommentCount();
            updateLikeFavViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUrlLoaded(String url) {

    }

    @Override
    public void onTitleInit(Map<String, String> params) {

    }

    @Override
    public void onShareRequested(String cmd) {

    }

    @Override
    public void onReplyComment(String reply) {
        // A reply needs a login; otherwise the login screen opens and the reply text is dropped.
        if (!UserManager.getInstance().isLoggedIn()) {
            gotoActivity(LoginActivity.class);
        } else {
            // A zero delay still runs CommentPostTask on a later pass of this thread's message
            // loop, not inside this callback.
            new Handler().postDelayed(new CommentPostTask(this, reply), 0);
        }
    }

    @Override
    public void onSocialShare(String link) {

    }

    @Override
    public void onCommentOpen(String link) {

    }

    @Override
    public void onProductOpen(String id) {
        // Opens the product using this page's entity type and the id passed from the page.
        ProductDetailActivity.start(this, String.valueOf(entityType), id);
    }


    /**
     * Sends app-scheme links to the bridge, shows a loading dialog while a page loads, and
     * switches to the failure view when the main frame fails.
     */
    private class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            Logger.debug("SchemaUrl" + url);
            // App scheme links are handled natively instead of being loaded
            if (url.startsWith("zuimeijiaaction") || url.startsWith("calvavex")) {
                shareHelper.handleUrl(url);
                result = true;
            }
            // Returning false lets the WebView load any other link itself.
            return result;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LoadingDialog.show(ProductListWebViewActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LoadingDialog.dismiss();

            // After each page finishes, the same URL is fetched again over HTTP and the response
            // is handled by ProductListResponseCallback.
            loadPageMeta(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure hides the page; failed sub-resources such as images are
            // ignored.
            if (request.isForMainFrame()) {
                showLoadFail();
            }

        }
    }


    /**
     * Returns an empty string when type is negative or past the end of titles; for example, with
     * seven entries type 6 returns the last one and type 7 returns "".
     */
    private String titleFor(int type) {
        if (type < 0) {
            return "";
        }
        return titles.length >= type + 1 ? titles[type] : "";
    }

    /**
     * One handler serves the toolbar, the bottom bar, the retry layout and the share popup
     * buttons, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left) {
            finish();
        } else if (view.getId() == R.id.edittext) {
            if (!UserManager.getInstance().isLoggedIn()) {
                gotoActivity(LoginActivity.class);
            } else {
                showDiscussPopup(1, null);
            }
        } else if (view.getId() == R.id.likeicon || view.getId() == R.id.liketext) {
            if (!UserManager.getInstance().isLoggedIn()) {
                gotoActivity(LoginActivity.class);
            } else {
                like();
            }
        } else if (view.getId() == R.id.right_one) {
            showSharePopup();
        } else if (view.getId() == R.id.loadfail_layout) {
            initData();
        } else if (view.getId() == R.id.right) {
            if (!UserManager.getInstance().isLoggedIn()) {
                gotoActivity(LoginActivity.class);
            } else {
                // The favourite button toggles: the current favorited value decides between the
                // DELETE and PUT requests.
                if (favorited) {
                    unfavorite();
                } else {
                    favorite();
                }
            }
        } else if (view.getId() == R.id.tv_wechat_share) {
            // Each share button asks the bridge for share info for one fixed target name.
            shareHelper.requestAdShareInfo("wechat");
        } else if (view.getId() == R.id.tv_wechat_time_share) {
            shareHelper.requestAdShareInfo("timeline");
        } else if (view.getId() == R.id.tv_weibo_share) {
            shareHelper.requestAdShareInfo("weibo");
        }
    }

    private void showSharePopup() {
        // The share is counted every time the popup opens, including repeat openings.
        StatsTracker.trackShare(this, entityType, entityId);
        // The popup and its button listeners are built once and reused.
        if (sharePopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.share, null);
            sharePopup = new BottomPopupWindow(this, contentView);
            final TextView tvWechatShare = (TextView) contentView.findViewById(R.id.tv_wechat_share);
            final TextView tvWechatTimeShare = (TextView) contentView.findViewById(R.id.tv_wechat_time_share);
            final TextView tvWeiboShare = (TextView) contentView.findViewById(R.id.tv_weibo_share);

            tvWechatShare.setOnClickListener(this);
            tvWechatTimeShare.setOnClickListener(this);
            tvWeiboShare.setOnClickListener(this);
        }
        WindowManager.LayoutParams params = ProductListWebViewActivity.this.getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // receives these params.
        params.alpha = 0.5f;
        ProductListWebViewActivity.this.getWindow().setAttributes(params);
        sharePopup.setOnDismissListener(new ProductListPopupDismissListener(this, params));
        sharePopup.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0, 0);
    }

    private void loadPageMeta(String url) {
        // Asynchronous GET of the page URL through OkHttpUtils.
        OkHttpUtils.get().url(url).build().execute(new ProductListResponseCallback(this));
    }

    /**
     * Shows the share and favourite buttons and the content area and hides the failure view; it
     * reverses most of showLoadFail.
     */
    final void showActionButtons() {
        rightOneButton.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.INVISIBLE);
    }

    final void showLoadFail() {
        loadFailLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        rightOneButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
    }

    /**
     * Type 1 writes a new comment on this page; any other type is a reply to comment.
     */
    final void showDiscussPopup(final int type, final CommentEntity.DataEntry comment) {
        // The popup views are inflated only once, but the listeners are replaced on every call so
        // that the current type and comment are submitted.
        if (discussPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            discussView = layoutInflater.inflate(R.layout.write_discuss, null);
            discussPopup = new BottomPopupWindow(this, discussView);
            discussPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            discussPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            discussCancel = (TextView) discussView.findViewById(R.id.write_discuss_cancel);
            discussCheck = (TextView) discussView.findViewById(R.id.write_discuss_check);
            discussInput = (EditText) discussView.findViewById(R.id.write_discuss_content);
            discussTitle = (TextView) discussView.findViewById(R.id.write_discuss_title);
        }

        discussCancel.setOnClickListener(new ProductListPopupCloseListener(this));
        discussCheck.setOnClickListener(new CommentSubmitListener(this, type, comment));
        // Clears any text left from an earlier opening.
        discussInput.getText().clear();

        // Slides the sheet up from one parent height below to its final place over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setDuration(200);
        discussView.startAnimation(translateAnimation);
        if (type == 1) {
            discussTitle.setText("添加评论");
        } else {
            discussTitle.setText("回复");
        }
        if (type != 1 && comment.getUser().getDisplay_name() != null) {
            discussInput.setHint("回复" + comment.getUser().getDisplay_name());
        } else {
            discussInput.setHint("留下您的足迹...");
        }

        // Dims the window while the sheet is open; ProductListCommentDismissListener gets the
        // params for when it closes.
        WindowManager.LayoutParams params = ProductListWebViewActivity.this.getWindow().getAttributes();
        params.alpha = 0.5f;
        ProductListWebViewActivity.this.getWindow().setAttributes(params);
        discussPopup.setOnDismissListener(new ProductListCommentDismissListener(this, params));
        discussPopup.showAtLocation((View) findViewById(R.id.ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Raises the keyboard 50 ms later, after the popup has had time to appear.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 50L);
    }


    /**
     * Empty content sends nothing. Type 2 is a reply: it posts under the replied comment's own
     * entity type and id and adds its comment id. Any other type comments on this page, for
     * example USER_COMMENT + "3/42" for entityType 3 and entityId 42.
     */
    final void submitComment(int type, String content, CommentEntity.DataEntry comment) {
        if (!EmptyUtil.isEmpty(content)) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("content", content);
            String url;
            if (type == 2) {
                //回复
                final int replyid = comment.getComment_id();
                params.put("reply_comment_id", String.valueOf(replyid));
                url = ApiUrls.ApiEndpoints.USER_COMMENT + String.valueOf(comment.getEntity_type()) + "/" + String.valueOf(comment.getEntity_id());
            } else {
                url = ApiUrls.ApiEndpoints.USER_COMMENT + String.valueOf(entityType) + "/" + String.valueOf(entityId);
            }
            // Sent as PUT; CommentCallback handles the response.
            new HttpRequest(url, "put").addParams(params).execute(new CommentCallback(this));
        }
    }

    /**
     * Flips favorited and redraws before the PUT is sent, so the view changes without waiting for
     * the server; does nothing while the id or type is -1.
     */
    private void favorite() {
        if (entityId >= 0 && entityType >= 0) {
            if (favorited) {
                favorited = false;
            } else {
                favorited = true;
            }
            updateLikeFavViews();
            final HashMap<String, String> params = new HashMap<>();
            params.put("key", "value");
            new HttpRequest(ApiUrls.ApiEndpoints.FAV_ITEM + String.valueOf(entityType) + "/" + String.valueOf(entityId), "put").addParams(params).execute(new ProductListWebCallback(this));
        }
    }

    /**
     * Same flow as favorite, but it sends DELETE and handles the response in
     * ProductListFavCallback.
     */
    private void unfavorite() {
        if (entityId >= 0 && entityType >= 0) {
            if (favorited) {
                favorited = false;
            } else {
                favorited = true;
            }
            updateLikeFavViews();
            final HashMap<String, String> params = new HashMap<>();
            params.put("key", "value");
            new HttpRequest(ApiUrls.ApiEndpoints.FAV_ITEM + String.valueOf(entityType) + "/" + String.valueOf(entityId), "delete").addParams(params).execute(new ProductListFavCallback(this));
        }
    }

    /**
     * Liking is one-way: once liked is true, further taps do nothing, and the flag is set before
     * the PUT is sent.
     */
    private void like() {
        if (entityId >= 0 && entityType >= 0 && !liked) {
            liked = true;
            updateLikeFavViews();
            final HashMap<String, String> params = new HashMap<>();
            params.put("key", "value");
            new HttpRequest(ApiUrls.ApiEndpoints.LIKE_ITEM + String.valueOf(entityType) + "/" + String.valueOf(entityId), "put").addParams(params).execute(new ProductListCommentCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every cookie in the WebView store, not only those for pageUrl, so the login
        // session copied in by loadCookies does not stay behind.
        clearCookies();
    }

    /**
     * 清空Cookie
     */
    private void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From API 22 on, removeAllCookies with a null callback is used; otherwise the older
        // removeAllCookie.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
