/*
 * Handles declining the update: closes the dialog, restores full window opacity through the params
 * object the dimming used, and finishes the home activity.
 */
package com.calvavex.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

class UpdateDialogCancelListener implements View.OnClickListener {
    final UpdateCheckCallback callback;
    final AlertDialog dialog;
    final WindowManager.LayoutParams params;

    UpdateDialogCancelListener(final UpdateCheckCallback updateCheckCallback, final AlertDialog dialog, final WindowManager.LayoutParams params) {
        this.callback = updateCheckCallback;
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // Setting alpha back to 1.0 and reapplying the params undoes the 0.5 dimming applied when
        // the dialog opened.
        this.params.alpha = 1.0f;
        this.callback.activity.getWindow()
                .setAttributes(this.params);
        this.callback.activity.finish();
    }
}
