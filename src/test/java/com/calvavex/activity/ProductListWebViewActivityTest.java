package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import app.api.AppLinks;
import app.manager.UserManager;
import app.share.wechat.WechatShareManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductListWebViewActivityTest {

    /**
     * Set by openPage, or directly by the fail-layout test, and read by every helper that touches
     * the screen or the page.
     */
    private ProductListWebViewActivity activity;
    private WebView webView;
    private String url;
    /**
     * Holds the WeChat API object found before recordWechatRequests replaced it. JUnit builds a
     * fresh instance per test, so it stays null in tests that never swap, and tearDown restores
     * only when it is set.
     */
    private IWXAPI realWechat;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the manager's static wxApi only when this test swapped it, so the proxy never
        // leaks into a later test.
        if (realWechat != null) {
            WechatShareManager.wxApi = realWechat;
        }
        // Logs out before the backend stops, the reverse of setUp's order.
        UserSession.logOut();
        Backend.stop();
    }

    /** Opens an entity's page as a feed or list row does, lets it load and answers its initLike call. */
    private void openPage(int type, int id) throws Exception {
        // The same URL goes into the intent's url extra, is compared with the WebView's last
        // loaded URL, and is used to fetch the page HTML.
        url = AppLinks.buildUrl(type, id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListWebViewActivity.class)
                .putExtra("url", url).putExtra("entity_id", id).putExtra("entity_type", type);
        // setup() takes the activity through create, start and resume, so the WebView has already
        // been asked to load the URL when the assertion below runs.
        activity = Robolectric.buildActivity(ProductListWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // the login cookie goes with the page
        assertTrue(CookieManager.getInstance().getCookie(url).contains(UserManager.getInstance().getCookie()));

        // The right_one button is expected only after the load finishes, so it is polled before
        // initLike is replayed.
        WebPage.finishLoading(webView);
        StandIns.await("the page's buttons", () -> activity.findViewById(R.id.right_one).isShown());
        reloadInitInfo();
    }

    /** The page's onload: it asks the app for initLike, and the app reads getInitInfo() from it. */
    private JsonObject reloadInitInfo() throws Exception {
        // Reads the page's info variable from the HTML the backend serves now, then answers the
        // getInitInfo() query with exactly that text. Calling it again after changes, as the
        // favourite test does, rebuilds the native bar from fresh server data.
        String info = WebPage.variable(WebPage.load(url), "info");
        WebPage.follow(webView, "calvavex://initLike");
        WebPage.answer(webView, "getInitInfo()", info);
        // The same JSON is returned parsed, so callers can check likeCount, isLike and isFav.
        return new JsonParser().parse(info).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The favourite button shows its state only by colour: black_200 when not favoured and
     * orange_01 when favoured.
     */
    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int articleFavourites() throws Exception {
        // Reads the user's favourite-article count from /api/v1/user/me under fav.article. The
        // favourite test expects it to go 1, then 2, then back to 1.
        return UserSession.api("/api/v1/user/me").getAsJsonObject("fav").get("article").getAsInt();
    }

    /**
     * Only the latest load is seen, so a later loadUrl hides an earlier push. For example,
     * pushed("addLike") matches "javascript:addLike(...)" but not "javascript:addLikes(...)".
     */
    private boolean pushed(String script) {
        String last = shadowOf(webView).getLastLoadedUrl();
        return last != null && last.startsWith("javascript:" + script + "(");
    }

    @Test
    public void likeFavouriteAndUnfavouriteAnArticle() throws Exception {
        // Entity type 0 with id 2 is an article, and its title bar reads 文章详情.
        openPage(0, 2);
        assertEquals("文章详情", text(R.id.title));
        assertEquals("喜欢", text(R.id.liketext));
        int grey = activity.getResources().getColor(R.color.black_200);
        int orange = activity.getResources().getColor(R.color.orange_01);
        assertEquals(grey, color(R.id.right));

        // The label changes to 已喜欢 at once on the tap. The push into the page and the stored count
        // come later and are awaited.
        activity.findViewById(R.id.likeicon).performClick();
        assertEquals("已喜欢", text(R.id.liketext));
        StandIns.await("the like pushed into the page", () -> pushed("addLike"));
        // likeCount 18 is read straight from the served HTML, which shows the server stored the
        // like and isLike is true.
        JsonObject info = new JsonParser().parse(WebPage.variable(WebPage.load(url), "info")).getAsJsonObject();
        assertEquals(18, info.get("likeCount").getAsInt());
        assertTrue(info.get("isLike").getAsBoolean());
        // one like per user: a second tap sends nothing
        activity.findViewById(R.id.liketext).performClick();
        // Drains the main looper so any request the second tap posted has run. The count staying
        // at 18 shows nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, new JsonParser().parse(WebPage.variable(WebPage.load(url), "info")).getAsJsonObject().get("likeCount").getAsInt());

        activity.findViewById(R.id.right).performClick();
        assertEquals(orange, color(R.id.right));
        // call wraps the throwing API read for the await lambda. The count rising from 1 to 2
        // means the demo user had one favourite article before.
        StandIns.await("the favourite at the stand-in", () -> call(this::articleFavourites) == 2);

        activity.findViewById(R.id.right).performClick();
        assertEquals(grey, color(R.id.right));
        StandIns.await("the favourite removed at the stand-in", () -> call(this::articleFavourites) == 1);

        // opened again, the page tells the same
        info = reloadInitInfo();
        // After the unfavourite the page reports likeCount 18 and isFav false, and the bar rebuilt
        // from it keeps the like and a grey favourite.
        assertEquals(18, info.get("likeCount").getAsInt());
        assertFalse(info.get("isFav").getAsBoolean());
        assertEquals("已喜欢", text(R.id.liketext));
        assertEquals(grey, color(R.id.right));
    }

    @Test
    public void commentAndReplyFromThePage() throws Exception {
        // Entity type 4, which the publish test shows is a question page, with comments.
        openPage(4, 1);
        activity.findViewById(R.id.edittext).performClick();
        assertTrue(activity.discussPopup.isShowing());
        TextView popupTitle = activity.discussPopup.getContentView().findViewById(R.id.write_discuss_title);
        EditText input = activity.discussPopup.getContentView().findViewById(R.id.write_discuss_content);
        TextView send = activity.discussPopup.getContentView().findViewById(R.id.write_discuss_check);
        assertEquals("添加评论", popupTitle.getText().toString());

        // An empty comment is refused with a toast and the popup stays open for typing.
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.discussPopup.isShowing());

        input.setText("我选了科技布");
        send.performClick();
        assertFalse(activity.discussPopup.isShowing());
        StandIns.await("the comment pushed into the page", () -> pushed("addComment"));
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        // The new comment appears in the served page as the demo user's name, a colon and the
        // text.
        assertTrue(WebPage.load(url).contains("小林: 我选了科技布"));

        // the page's reply link of 阿青's first comment
        WebPage.follow(webView, "calvavex://replyComment/1/" + URLEncoder.encode("阿青", StandardCharsets.UTF_8.name()));
        // The replyComment link carries the comment id and the URL-encoded author name. After the
        // looper drains, the popup must be in reply mode with a hint naming that author.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.discussPopup.isShowing());
        assertEquals("回复", popupTitle.getText().toString());
        assertEquals("回复阿青", input.getHint().toString());
        input.setText("谢谢，已下单");
        // Blanks the last loaded URL so pushed("addComment") can match only the reply's push and
        // not the earlier comment's.
        webView.loadUrl("about:blank");
        send.performClick();
        StandIns.await("the reply pushed into the page", () -> pushed("addComment"));

        // The newest comment on entity 4/1 is the reply. Its reply_content holds the text of the
        // comment it answered.
        JsonObject newest = UserSession.api("/api/v1/user/comment/4/1/fetch").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("谢谢，已下单", newest.get("content").getAsString());
        assertEquals("有猫就选科技布，抓不坏。", newest.get("reply_content").getAsString());
    }

    @Test
    public void aPageTheStandInDoesNotHaveShowsTheFailLayout() throws Exception {
        // Id 99 has no page at the backend. The activity is built directly because openPage
        // expects a working page and initLike.
        url = AppLinks.buildUrl(0, 99);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListWebViewActivity.class)
                .putExtra("url", url).putExtra("entity_id", 99).putExtra("entity_type", 0);
        activity = Robolectric.buildActivity(ProductListWebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        WebPage.finishLoading(webView);
        StandIns.await("the fail layout", () -> activity.findViewById(R.id.loadfail_layout).isShown());
        // With the fail layout showing, the favourite button is hidden.
        assertFalse(activity.findViewById(R.id.right).isShown());
    }

    @Test
    public void aPictureOfThePageThatFailsLeavesThePageShown() throws Exception {
        openPage(0, 2);
        // A proxy whose boolean methods return false and all others null, so isForMainFrame()
        // reports false, as for a picture inside the page.
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        // Calls the activity's WebViewClient error callback directly. A failure outside the main
        // frame must leave the WebView shown and the fail layout hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, picture, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertTrue(webView.isShown());
        assertFalse(activity.findViewById(R.id.loadfail_layout).isShown());
    }

    @Test
    public void aProductLinkInAClusterPageOpensTheProduct() throws Exception {
        openPage(6, 1);
        assertEquals("商品簇", text(R.id.title));
        Matcher link = Pattern.compile("href=\"(calvavex://product/\\d+)\"").matcher(WebPage.load(url));
        assertTrue(link.find());
        WebPage.follow(webView, link.group(1));

        // The link must start ProductDetailActivity with the id as a string extra, here 101 from
        // the served cluster page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("product_id"));
    }

    @Test
    public void shareToWechatSendsThePageTitleAndLinkToTheSdk() throws Exception {
        // The recorder is installed before openPage, so every share request lands in sent.
        List<BaseReq> sent = recordWechatRequests();
        openPage(0, 2);
        // Clears the log so the Stats lines counted below come only from the share steps.
        ShadowLog.clear();

        activity.findViewById(R.id.right_one).performClick();
        // The WeChat item in the share popup makes the activity evaluate getADShareInfo(), which
        // is answered next.
        TextView wechat = findInSharePopup(R.id.tv_wechat_share);
        wechat.performClick();
        // handed over with its Chinese as \\u escapes, as a WebView may do
        WebPage.answer(webView, "getADShareInfo()", WebPage.variable(WebPage.load(url), "shareInfo").chars()
                .mapToObj(c -> c < 128 ? String.valueOf((char) c) : String.format("\\u%04x", c)).collect(Collectors.joining()));
        StandIns.await("the request at the WeChat SDK", () -> !sent.isEmpty());

        // Only the first recorded request is checked. Its scene, title, description and link must
        // match the page's shareInfo.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("北欧风卧室配色指南", req.message.title);
        assertEquals("灰、白、木色三种就够了。", req.message.description);
        assertEquals(AppLinks.buildUrl(0, 2), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A non-empty thumbData shows an image was attached to the message.
        assertTrue(req.message.thumbData.length > 0);

        // both the popup and the share itself report the article (type 0, id 2)
        List<String> shares = ShadowLog.getLogsForTag("Stats").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("event share")).collect(Collectors.toList());
        // Exactly two share events must be logged, so a third or a missing one fails here.
        assertEquals(2, shares.size());
        for (String share : shares) {
            assertTrue(share, share.contains("entity_type=0") && share.contains("entity_id=2"));
        }
    }

    @Test
    public void aPageScriptThatReturnsNothingLeavesTheScreenAsItWas() throws Exception {
        // The recorder lets the test prove that a null share answer sends nothing to the SDK.
        List<BaseReq> sent = recordWechatRequests();
        openPage(0, 2);
        // evaluateJavascript hands over a script's missing result as the text null
        WebPage.follow(webView, "calvavex://initLike");
        // Answers a replayed initLike with the text null, and the like label must keep the state
        // openPage gave it.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("喜欢", text(R.id.liketext));

        activity.findViewById(R.id.right_one).performClick();
        findInSharePopup(R.id.tv_wechat_share).performClick();
        // The share tap must have evaluated getADShareInfo(). After a null answer and a drained
        // looper, no request may reach the SDK.
        assertEquals("getADShareInfo()", shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    /** A view in the popup that is showing (the share popup). */
    private static TextView findInSharePopup(int id) {
        // Robolectric's shadow application keeps the latest popup window, and the assertion fails
        // unless that popup is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    /** Puts a recorder in place of the WeChat SDK's API object (WeChat itself is not installed here). */
    private List<BaseReq> recordWechatRequests() {
        // The manager is obtained before wxApi is read, so realWechat saves what it holds after
        // getInstance.
        WechatShareManager.getInstance("");
        realWechat = WechatShareManager.wxApi;
        // A CopyOnWriteArrayList, because requests may be recorded on another thread while await
        // reads the list.
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        // sendReq records the request and reports success, isWXAppInstalled reports true,
        // getWXAppSupportAPI returns a fixed level, and every other method returns false for
        // boolean return types and null otherwise.
        WechatShareManager.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendReq":
                            sent.add((BaseReq) args[0]);
                            return true;
                        case "isWXAppInstalled":
                            return true;
                        case "getWXAppSupportAPI":
                            return 0x21020001;
                        default:
                            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        return sent;
    }

    /**
     * Like a supplier of int whose get may throw checked exceptions, so API reads such as
     * articleFavourites fit in an await lambda.
     */
    private interface IoSupplier {
        int get() throws Exception;
    }

    /**
     * Any exception from the supplier is rethrown as an AssertionError carrying it as the cause,
     * which fails the test.
     */
    private static int call(IoSupplier supplier) {
        try {
            return supplier.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
