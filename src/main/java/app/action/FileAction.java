/*
 * Builds an action sheet with two items, take photo and album. Each tap asks PermissionRequest for
 * that item's permissions and passes a permission callback holding this action, an encoded request
 * code and a freshly computed output path. When the picker answers, onActivityResult matches the
 * code and lets SendImageHelper resolve the picture. It does so through a listener that wraps this
 * action, so subclasses only implement onFileReady.
 */
package app.action;

import android.Manifest;
import android.content.Intent;

import java.io.File;

import app.core.R;
import com.qiyukf.nim.uikit.session.helper.SendImageHelper;

import dialog.ActionSheetDialog;
import request.PermissionRequest;

/**
 * An input action that picks a picture: it offers the camera or the album, asks for the needed
 * permissions, opens the picker, and hands the resulting file to onFileReady.
 */
public abstract class FileAction extends BaseAction {

    /**
     * These raw values are what onActivityResult compares against; the permission callbacks
     * receive them passed through encodeRequestCode.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;

    protected FileAction(int iconId, int titleId) {
        super(iconId, titleId);
    }

    protected abstract void onFileReady(File file);

    @Override
    public void perform() {
        ActionSheetDialog sheet = new ActionSheetDialog(host.activity);
        sheet.setCanceledOnTouchOutside(true);
        sheet.addItem(host.activity.getString(R.string.ysf_input_panel_take), new ActionSheetDialog.ActionListener() {
            @Override
            public void onClick() {
                new PermissionRequest(host.fragment).request(
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new CameraPermissionCallback(FileAction.this, encodeRequestCode(REQUEST_CAMERA), outputPath(), false));
            }
        });
        sheet.addItem(host.activity.getString(R.string.ysf_input_panel_album), new ActionSheetDialog.ActionListener() {
            @Override
            public void onClick() {
                new PermissionRequest(host.fragment).request(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new AlbumPermissionCallback(FileAction.this, encodeRequestCode(REQUEST_ALBUM), outputPath(), false));
            }
        });
        sheet.show();
    }

    /** Where a camera shot is written: a fresh file in the app's cache. */
    private String outputPath() {
        // Prefers the external cache directory and falls back to the internal cache when the
        // external one is null.
        File dir = host.activity.getExternalCacheDir() != null ? host.activity.getExternalCacheDir() : host.activity.getCacheDir();
        // The name is ysf_camera_ plus the current milliseconds plus .jpg, so each tap on either
        // item computes a new path.
        return new File(dir, "ysf_camera_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // Any request code other than 1 or 2 is ignored.
        if (requestCode == REQUEST_CAMERA) {
            SendImageHelper.onPickImageResult(host.activity, data, new PhotoFileListener(this));
        } else if (requestCode == REQUEST_ALBUM) {
            SendImageHelper.onPickImageResult(host.activity, data, new AlbumFileListener(this));
        }
    }
}
