/*
 * Removes the image at a fixed position from the publishing screen's drawable and path lists, then
 * redraws the image views.
 */
package com.calvavex.activity;

import android.view.View;

class RemoveTagClickListener implements View.OnClickListener {
    final PublishQuestionActivity activity;
    final int position;

    RemoveTagClickListener(PublishQuestionActivity publishQuestionActivity, int position) {
        this.activity = publishQuestionActivity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Both lists lose the same index, so they must stay parallel.
        this.activity.imageDrawables.remove(this.position);
        this.activity.imagePaths.remove(this.position);
        this.activity.refreshImageViews();
    }
}
