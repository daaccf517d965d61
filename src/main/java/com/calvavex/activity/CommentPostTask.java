/*
 * A Runnable that records a comment event for the activity's entity and then splits the given
 * text. If the split yields at least three parts, it builds a reply target from them and opens the
 * discussion popup in mode 2.
 */
package com.calvavex.activity;

import com.calvavex.entity.CommentEntity;

import app.common.StatsTracker;

class CommentPostTask implements Runnable {

    final ProductListWebViewActivity activity;

    final String text;

    CommentPostTask(ProductListWebViewActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            StatsTracker.trackComment(activity, activity.entityType, activity.entityId);
            String[] stringArray = activity.shareHelper.splitPath(this.text);
            // With fewer than three parts there is no id and name to reply to, so nothing opens,
            // though the stat is already recorded.
            if (stringArray == null || stringArray.length < 3) {
                return;
            }
            CommentEntity.DataEntry commentEntry = new CommentEntity.DataEntry();
            commentEntry.setEntity_id(activity.entityId);
            commentEntry.setEntity_type(activity.entityType);
            // Part 1 must be a decimal integer. Otherwise Integer.valueOf throws a
            // NumberFormatException, which is caught below, and no popup opens.
            commentEntry.setComment_id(Integer.valueOf(stringArray[1]));
            CommentEntity.DataEntry.UserEntry userEntry = new CommentEntity.DataEntry.UserEntry();
            userEntry.setDisplay_name(stringArray[2]);
            commentEntry.setUser(userEntry);
            activity.showDiscussPopup(2, commentEntry);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
