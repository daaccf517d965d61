/*
 * Opens the publishing screen's image picker for whichever view this listener is set on.
 */
package com.calvavex.activity;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PublishQuestionActivity activity;

    PublishClickListener(PublishQuestionActivity publishQuestionActivity) {
        this.activity = publishQuestionActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showImagePicker();
    }
}
