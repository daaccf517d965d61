/*
 * Default ImageSource that gives out one UserInfo per user id, each with an empty name. Entries
 * are cached in a map, so repeated lookups return the same object. It supplies no bitmaps and
 * reports the app's icon resource id as its version.
 */
package app.userinfo;

import android.graphics.Bitmap;

import app.loader.SdkGlobal;

import java.util.HashMap;
import java.util.Map;

import app.image.ImageSource;

public final class DefaultUserInfoProvider implements ImageSource {
    private Map<String, UserInfo> userInfos;

    @Override
    public final int getVersion() {
        return SdkGlobal.appContext.getApplicationInfo().icon;
    }

    @Override
    public final ImageInfo getInfo(String userId) {
        UserInfo userInfo = (UserInfo) this.userInfos.get(userId);
        if (userInfo != null) {
            return userInfo;
        }
        if (userId.equals(SdkGlobal.account)) {
            userInfo = new UserInfo(SdkGlobal.account, "");
        } else {
            userInfo = new UserInfo(userId, "");
        }
        // Entries are never removed, so the map gains one entry for each distinct id requested.
        this.userInfos.put(userId, userInfo);
        return userInfo;
    }

    @Override
    public final Bitmap loadBitmap(String str) {
        return null;
    }

    public DefaultUserInfoProvider() {
        this.userInfos = new HashMap();
    }
}
