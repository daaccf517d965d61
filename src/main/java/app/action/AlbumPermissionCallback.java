/*
 * Permission callback that, once granted, checks storage access again and then opens the image
 * picker for the action's fragment, or shows a no-photo-permission toast when storage access is
 * still missing. The stored request code, output path and original flag are passed to the picker
 * unchanged.
 */
package app.action;

import app.permission.StoragePermissionUtil;
import request.PermissionRequest;
import app.core.R;
import app.util.ChatToastUtils;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;

final class AlbumPermissionCallback implements PermissionRequest.Callback {

    final FileAction action;
    final int requestCode;
    final String outPath;
    final boolean original;

    AlbumPermissionCallback(FileAction action, int requestCode, String outPath, boolean original) {
        this.action = action;
        this.requestCode = requestCode;
        this.outPath = outPath;
        this.original = original;
    }

    @Override
    public final void onGranted() {
        if (StoragePermissionUtil.hasStoragePermissions()) {
            // The picker is started from host.fragment, so its result comes back through that
            // fragment's onActivityResult.
            PickImageActivity.start(this.action.host.fragment, requestCode, 1, outPath, original, 9, false, false, 0, 0);
        } else {
            ChatToastUtils.show(R.string.ysf_no_permission_photo);
        }
    }
}
