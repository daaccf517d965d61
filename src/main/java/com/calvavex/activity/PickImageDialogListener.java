/*
 * Acts on the publishing screen's image source dialog. Choice 0 opens the gallery picker with
 * request code 0. Choice 1 starts the camera, writing to a new temp file, with request code 1. Any
 * other choice does nothing.
 */
package com.calvavex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenlaren.utils.FileUtils;
import com.fenlaren.utils.SdcardUtils;
import com.fenlaren.utils.ToastUtils;

import java.io.File;

class PickImageDialogListener implements DialogInterface.OnClickListener {
    final PublishQuestionActivity activity;

    PickImageDialogListener(PublishQuestionActivity publishQuestionActivity) {
        this.activity = publishQuestionActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                return;
            case 1:
                // Without external storage, no temp file is made and a toast reports the missing
                // SD card instead.
                if (SdcardUtils.isExitsSdcard()) {
                    // The target file is stored on the activity before the camera starts. Its name
                    // is the current millisecond time plus .png.
                    this.activity.cameraFile = new File(FileUtils.TEMP_DIR, System.currentTimeMillis() + ".png");
                    this.activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", Uri.fromFile(this.activity.cameraFile)), 1);
                    return;
                }
                ToastUtils.Toast(this.activity, "无sd卡");
                return;
            default:
                return;
        }
    }
}
