/*
 * Permission callback that, once granted, checks camera permission against the stored application
 * context. It then hides the soft keyboard if a view has focus and opens the image picker with the
 * stored request code, output path and original flag. Without that context or the camera
 * permission it only shows a no-camera-permission toast.
 */
package app.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.permission.PermissionChecker;
import app.permission.StoragePermissionUtil;
import request.PermissionRequest;
import app.core.R;
import app.util.ChatToastUtils;

import com.qiyukf.nim.uikit.session.activity.PickImageActivity;

final class CameraPermissionCallback implements PermissionRequest.Callback {

    final FileAction action;
    final int requestCode;
    final String outPath;
    final boolean original;

    CameraPermissionCallback(FileAction action, int requestCode, String outPath, boolean original) {
        this.action = action;
        this.requestCode = requestCode;
        this.outPath = outPath;
        this.original = original;
    }

    @Override
    public final void onGranted() {
        // A null appContext is treated the same as a denied permission, so the toast is shown
        // instead of the picker.
        if (StoragePermissionUtil.appContext != null
                && PermissionChecker.getInstance().checkPermission(StoragePermissionUtil.appContext, "android.permission.CAMERA")) {
            BaseAction base = this.action;
            // getCurrentFocus may be null, so the keyboard is hidden only when some view holds
            // focus.
            if (base.host.activity.getCurrentFocus() != null) {
                ((InputMethodManager) base.host.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(base.host.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            PickImageActivity.start(this.action.host.fragment, requestCode, 2, outPath, original, 1, false, false, 0, 0);
        } else {
            ChatToastUtils.show(R.string.ysf_no_permission_camera);
        }
    }
}
