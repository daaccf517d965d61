/*
 * Opens the update's download URL with a view intent, leaving the system to choose an app to
 * handle it.
 */
package com.calvavex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UpdateDialogDownloadListener implements View.OnClickListener {
    final UpdateCheckCallback callback;
    final String url;

    UpdateDialogDownloadListener(final UpdateCheckCallback updateCheckCallback, final String url) {
        this.callback = updateCheckCallback;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The URL is the url field of the update response, captured when the dialog was built.
        final Uri uri = Uri.parse(this.url);
        final Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.callback.activity.startActivity(intent);
    }
}
