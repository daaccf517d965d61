package app.share.wechat;

import df.f_2;

import if_.k_2;
import if_.o_2;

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
        // It goes to f_2.a with a prefix, and the caller is never notified.
        try {
            o_2 webpage = new o_2();
            webpage.a = webpageUrl;

            k_2 msg = new k_2(webpage);
            msg.c = title;
            msg.d = description;
            // 加载缩略图
            msg.e = owner.loadThumbnailBytes(imageSource);

            // "webpage" becomes the prefix of the transaction id.
            owner.sendMessage(scene, msg, "webpage");
        } catch (Exception e) {
            e.printStackTrace();
            f_2.a((Object) ("分享失败:"+e.getMessage()));
        }
    }

}
