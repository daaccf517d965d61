package com.calvavex.activity;

import android.view.View;

/**
 * The position is fixed when the listener is created, so refreshImageViews must rebuild listeners
 * after every removal.
 */
class RemoveTagClickListener implements View.OnClickListener {
    final PublishQuestionActivity activity;
    final int position;

    RemoveTagClickListener(PublishQuestionActivity publishQuestionActivity, int i) {
        this.activity = publishQuestionActivity;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        this.activity.imageDrawables.remove(this.position);
        this.activity.imagePaths.remove(this.position);
        this.activity.refreshImageViews();
    }
}
