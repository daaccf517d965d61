// Stand-in for the Weibo helper library (com.libthirdsdk.sinaweibo), which is not served: keeps the token.
package com.libthirdsdk.sinaweibo;

import android.content.Context;

import weibo.WeiboToken;

/** Stores the last Weibo token in the "weibo_token" SharedPreferences file. */
public class WeiboTokenKeeper {

    public static void save(Context context, WeiboToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences("weibo_token", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
