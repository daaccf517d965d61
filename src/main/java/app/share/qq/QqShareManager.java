/*
 * Wraps the Tencent QQ SDK behind a lazily built singleton for login and web page sharing.
 * shareWebpage reads its fields from JSON, buildWebpageParams packs them into a Bundle, and
 * sendToQq hands that Bundle to the SDK along with the caller's listener.
 */
package app.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.fenlaren.CommonApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ相关工具类
 */
public class QqShareManager {
    private static Context context;
    private static QqShareManager instance;
    private static Tencent api;

    /**
     * Only the first call creates the Tencent instance, so the id given then is kept and ids
     * passed on later calls are ignored.
     */
    public static QqShareManager getInstance(String id) {
        if(instance==null){
            context = CommonApplication.getInstance().getApplicationContext();
            api = Tencent.createInstance(id, context);
            instance = new QqShareManager();
        }
        return instance;
    }

    public void login(final Activity activity, final IUiListener callback) {
        api.login(activity, "all", callback);
    }

    /**
     * title, description and webpageUrl must be present or getString throws JSONException;
     * thumbData is optional and becomes an empty string when absent.
     */
    public void shareWebpage(Activity activity, JSONObject params, IUiListener callback) throws JSONException {
        String title = params.getString("title");
        String description = params.getString("description");

        sendToQq(activity, buildWebpageParams(1,
                params.getString("webpageUrl"),
                title,
                description,
                params.optString("thumbData")), callback);
    }

    private void sendToQq(final Activity activity, final Bundle bundle, final IUiListener callback) {
        api.shareToQQ(activity, bundle, callback);

    }

    public Bundle buildWebpageParams(int shareType, String webpageUrl, String title, String description, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", shareType);
        params.putString("targetUrl", webpageUrl);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("imageUrl", imageUrl);
        return params;
    }

}
