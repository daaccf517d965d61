// Stand-in for the Weibo helper library (com.libthirdsdk.sinaweibo), which is not served: Weibo is not available here.
package com.libthirdsdk.sinaweibo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

import weibo.WeiboAuthCallback;

/** Weibo login and share; login answers onError "not available", share tells the user so. */
public class WeiboShareManager {

    private static WeiboShareManager instance;

    private final String appKey;
    private final String redirectUrl;

    private WeiboShareManager(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    /** The first call's key and redirect URL are kept. */
    public static synchronized WeiboShareManager getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new WeiboShareManager(appKey, redirectUrl);
        }
        return instance;
    }

    /** Posted to the main thread, so the caller finishes its own step (e.g. showing a dialog) first. */
    public void authorize(Activity activity, final WeiboAuthCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new WeiboException("微博不可用 (app key " + appKey + ", redirect " + redirectUrl + ")"));
            }
        });
    }

    public void shareWebpage(Activity activity, String title, String description, String thumbUrl, String webpageUrl) {
        Toast.makeText(activity, "微博不可用", Toast.LENGTH_SHORT).show();
    }
}
