package com.calvavex.activity;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlaren.utils.DeviceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback extends GenericsCallback {
    final HomeActivity activity;

    UpdateCheckCallback(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
    }

    @Override
    public void onSuccess(final String data) {
        try {
            final JSONObject update = new JSONObject(data);
            // version, url and whatsnew are all required. A missing key throws, and no dialog
            // appears.
            final String version = update.getString("version");
            final String url = update.getString("url");
            final String content = update.getString("whatsnew");
            final String versionName = DeviceUtil.getVersionName(this.activity);
            // This is a plain string comparison, so the dialog appears only when the installed
            // name sorts before the server's.
            if (versionName.compareTo(version) < 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
                final View dialog = layoutInflater.inflate(R.layout.update_dialog, null);
                ((TextView)dialog.findViewById(R.id.tv_update_content))
                        .setText(content);
                final TextView btnCancel = (TextView)dialog.findViewById(R.id.tv_cancel);
                ((TextView)dialog.findViewById(R.id.tv_sure))
                        .setOnClickListener(new UpdateDialogDownloadListener(this, url));
                final AlertDialog mDialog = new AlertDialog.Builder(this.activity, R.style.Dialog).create();
                // Back presses and outside taps are both blocked, so only the cancel button
                // dismisses the dialog.
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                // Set after show(), since show() installs the AlertDialog's own layout, which
                // would replace a view set earlier.
                mDialog.setContentView(dialog);
                final WindowManager.LayoutParams params = this.activity.getWindow()
                        .getAttributes();
                // Dims the activity window. The cancel listener restores alpha through this same
                // params object.
                params.alpha = 0.5f;
                this.activity.getWindow()
                        .setAttributes(params);
                btnCancel.setOnClickListener(new UpdateDialogCancelListener(this, mDialog, params));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
