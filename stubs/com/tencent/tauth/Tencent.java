// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: QQ login and share are not available here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** QQ entry point; every login or share is answered on the main thread with onError "not available". */
public class Tencent {

    private static final int ERROR_NOT_AVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportNotAvailable(listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener, "share");
    }

    /** No QQ screen is ever started, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Posted, so the caller finishes its own step (e.g. showing a loading dialog) first. */
    private void reportNotAvailable(final IUiListener listener, final String action) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ不可用",
                        "QQ " + action + " is not available (app id " + appId + ")"));
            }
        });
    }
}
