/*
 * Compares the server's latest version with the installed one. When the installed version is
 * older, it shows a non-cancelable update dialog over a half-dimmed window. The confirm button
 * opens the download URL, and the cancel button restores the window and closes the home screen. A
 * JSON error only prints a stack trace.
 */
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
            final String version = update.getString("version");
            final String url = update.getString("url");
            final String content = update.getString("whatsnew");
            final String versionName = DeviceUtil.getVersionName(this.activity);
            // The dotted parts are compared as numbers, so 1.10 counts as newer than 1.9.
            if (compareVersions(versionName, version) < 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
                final View dialog = layoutInflater.inflate(R.layout.update_dialog, null);
                ((TextView)dialog.findViewById(R.id.tv_update_content))
                        .setText(content);
                final TextView btnCancel = (TextView)dialog.findViewById(R.id.tv_cancel);
                ((TextView)dialog.findViewById(R.id.tv_sure))
                        .setOnClickListener(new UpdateDialogDownloadListener(this, url));
                final AlertDialog mDialog = new AlertDialog.Builder(this.activity, R.style.Dialog).create();
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                // setContentView comes after show, so it replaces the layout the AlertDialog
                // installs when first shown.
                mDialog.setContentView(dialog);
                final WindowManager.LayoutParams params = this.activity.getWindow()
                        .getAttributes();
                // This dims the activity window itself, not the dialog; the cancel listener gets
                // the same params object to undo it.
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

    /** Compares dotted version names part by part; non-digits in a part are ignored. */
    static int compareVersions(String a, String b) {
        // split takes a regex, hence the escaped dot. For "1.2" against "1.2.0", the missing third
        // part counts as 0, so the result is 0.
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? versionPart(left[i]) : 0;
            long r = i < right.length ? versionPart(right[i]) : 0;
            if (l != r) {
                // Returns -1 or 1 at the first differing part, so later parts never matter: "2.0"
                // against "1.9.9" gives 1.
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        // "0-beta" keeps "0" and "rc" keeps nothing and counts as 0, so "2.0-beta" equals "2.0".
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
