/*
 * Drives the WeChat open SDK for login, payment and web page sharing through a singleton that
 * holds the shared IWXAPI. getInstance must run first, since it creates and registers the wxApi
 * that the other methods use. Sharing runs off the calling thread: shareWebpage starts a
 * ShareWebpageTask, which calls loadThumbnailBytes and then sendMessage. The static authorizing
 * flag records whether the latest request was a login or a share.
 */
package app.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.fenlaren.CommonApplication;
import com.fenlaren.utils.FileUtils;
import com.fenlaren.utils.ImageUtil;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.security.InvalidParameterException;

public class WechatShareManager {

    public static IWXAPI wxApi;

    /**
     * Set to true by login and back to false by sendMessage, so it reflects the kind of the last
     * request sent.
     */
    public static boolean authorizing; // 是否是授权操作

    private static final int TIMELINE_SUPPORT_VERSION = Build.TIMELINE_SUPPORTED_SDK_INT;

    private static WechatShareManager instance;

    private static Context context;

    private static String appId;

    /**
     * The appId from the first call is kept for the SDK and for pay; the install check and its
     * toast run on every call.
     */
    public static WechatShareManager getInstance(String appId) {
        if (instance == null) {
            WechatShareManager.appId = appId;
            context = CommonApplication.getInstance().getApplicationContext();
            instance = new WechatShareManager();
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            wxApi.registerApp(appId);
        }
        if (!isWechatInstalled()) {
            Toast.makeText(context, "未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
        return instance;
    }

    /**
     * 授权登录
     */
    public void login() throws Exception {
        authorizing = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        wxApi.sendReq(req);
    }

    public static boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Only a value from wxApi.getWXAppSupportAPI() at or above TIMELINE_SUPPORT_VERSION allows WXSceneTimeline.
     */
    private boolean isTimelineSupported() {
        return wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORT_VERSION;
    }

    /**
     * Appends the current time in milliseconds to type, e.g. "webpage" at 12345 ms gives
     * "webpage12345"; a null type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * Picks the source by its form: an http or https URL is downloaded, an existing file path is
     * read, and anything else is decoded as Base64. The bitmap is scaled to 150 by 150 without
     * keeping its aspect ratio and is then encoded by ImageUtil.getByteExpectSize.
     */
    final byte[] loadThumbnailBytes(final String imageSource) throws Exception {
        if (TextUtils.isEmpty(imageSource))
            throw new InvalidParameterException("图片地址不能为空");
        Bitmap bitmap = null;
        //网络图片
        if (imageSource.startsWith("http://") || imageSource.startsWith("https://")) {
            URL imageUrl = new URL(imageSource);
            try (InputStream in = imageUrl.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else if (FileUtils.isExist(imageSource)) {
            //文件
            bitmap = BitmapFactory.decodeFile(imageSource);
        } else {
            // base64图片
            byte[] bimage = Base64.decode(imageSource, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on malformed input, which reaches the
            // caller as the declared Exception.
            bitmap = BitmapFactory.decodeByteArray(bimage, 0, bimage.length);
        }
        // BitmapFactory returns null when the data cannot be decoded, so all three source forms
        // end in this one check.
        if (bitmap == null) {
            throw new NullPointerException("分享图片不能为空");
        }
        // 压缩图片到150 * 150
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // createScaledBitmap may return the source itself when it is already 150 by 150, so only a
        // distinct original is recycled and the thumbnail stays usable.
        if (thumbnail != bitmap) ImageUtil.recyleBitmap(bitmap);
        return ImageUtil.getByteExpectSize(thumbnail, 32);
    }

    /**
     * 分享
     */
    final void sendMessage(final int scene, final WXMediaMessage msg, final String transaction) throws Exception {
        authorizing = false;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(transaction);// 可以使用时间戳简单表示
        req.message = msg;
        // Any scene other than WXSceneTimeline is sent as WXSceneSession. WXSceneTimeline throws
        // before sending if the timeline check fails.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (req.scene == SendMessageToWX.Req.WXSceneTimeline && !isTimelineSupported()) {
            throw new UnsupportedOperationException("不支持朋友圈分享");
        }
        wxApi.sendReq(req);
    }

    /**
     * appId comes from the first getInstance call, and packageValue is always the constant
     * "Sign=WXPay".
     */
    public void pay(final String mch_id, final String prepay_id, final String nonce_str, final String timestamp, final String sign) throws Exception {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mch_id;
        req.prepayId = prepay_id;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce_str;
        req.timeStamp = timestamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }


    /**
     * Returns at once, because the task runs on its own thread; any failure there is only logged
     * and is never reported to this caller.
     */
    public void shareWebpage(final int scene, final String title, final String description, final String thumbSource, final String webpageUrl) {
        new ShareWebpageTask(this, webpageUrl, title, description, thumbSource, scene).start();
    }

}
