/*
 * Opens the image picker of the question-publishing screen it was built with, whichever view was
 * tapped.
 */
package com.calvavex.activity;

import android.view.View;

class ClosePublishClickListener implements View.OnClickListener {
    final PublishQuestionActivity publishQuestionActivity;

    ClosePublishClickListener(PublishQuestionActivity publishQuestionActivity) {
        this.publishQuestionActivity = publishQuestionActivity;
    }

    @Override
    public void onClick(View view) {
        this.publishQuestionActivity.showImagePicker();
    }
}
