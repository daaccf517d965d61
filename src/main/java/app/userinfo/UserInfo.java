/*
 * Image info for one chat participant: the title is the user id and the subtitle is the name.
 * getUrl chooses the avatar. The current account gets the customized right avatar or the bundled
 * user drawable. Other users fall back from their own stored avatar to the last staff member's,
 * then to the customized left avatar, then to the bundled staff drawable.
 */
package app.userinfo;

import android.text.TextUtils;

import app.loader.SdkGlobal;

import app.core.Unicorn;
import app.core.R;
import app.image.ImageSource;

import app.prefs.PreferenceStore;

public final class UserInfo implements ImageSource.ImageInfo {
    private String userId;
    public String name;

    public UserInfo(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    @Override
    public final String getTitle() {
        return this.userId;
    }

    @Override
    public final String getSubtitle() {
        return this.name;
    }

    @Override
    public final String getUrl() {
        if (this.userId.equals(SdkGlobal.account)) {
            String rightAvatar = Unicorn.getOptions().uiCustomization != null ? Unicorn.getOptions().uiCustomization.rightAvatar : null;
            if (TextUtils.isEmpty(rightAvatar)) {
                return "unicorn://" + R.drawable.ysf_def_avatar_user;
            }
            return rightAvatar;
        }
        String userId = this.userId;
        String avatar = PreferenceStore.getAvatar(userId);
        // The QIYU_ROBOT id never borrows the last staff avatar; it goes straight to the left
        // avatar or the default.
        if (TextUtils.isEmpty(avatar) && !"QIYU_ROBOT".equals(userId)) {
            avatar = PreferenceStore.getAvatar(PreferenceStore.getString("YSF_LAST_STAFF_ID"));
        }
        if (TextUtils.isEmpty(avatar) && Unicorn.getOptions().uiCustomization != null) {
            avatar = Unicorn.getOptions().uiCustomization.leftAvatar;
        }
        if (TextUtils.isEmpty(avatar)) {
            return "unicorn://" + R.drawable.ysf_def_avatar_staff;
        }
        return avatar;
    }
}
