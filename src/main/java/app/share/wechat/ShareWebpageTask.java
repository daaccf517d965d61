package app.share.wechat;

import logging.Logger;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 分享网页任务
 */
class ShareWebpageTask extends Thread {
    final String webpageUrl, title, description, imageSource;
    final int scene;
    final WechatShareManager owner;

    ShareWebpageTask(WechatShareManager owner, String webpageUrl, String title, String description, String imageSource, int scene) {
        this.owner = owner;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.imageSource = imageSource;
        this.scene = scene;
    }

    @Override
    public void run() {
        // Every failure is caught here, including a missing thumbnail and an unsupported timeline.
        // It goes to Logger.debug with a prefix, and the caller is never notified.
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            // 加载缩略图
            msg.thumbData = owner.loadThumbnailBytes(imageSource);

            // "webpage" becomes the prefix of the transaction id.
            owner.sendMessage(scene, msg, "webpage");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("分享失败:"+e.getMessage());
        }
    }

}
