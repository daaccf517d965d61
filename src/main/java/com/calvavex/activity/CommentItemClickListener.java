/*
 * Tapping a comment opens a reply dialog for it when a user is logged in, after recording a
 * comment stat for the entity; otherwise the login screen is opened.
 */
package com.calvavex.activity;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;
import app.manager.UserManager;
import app.common.StatsTracker;

class CommentItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

  final CommentListActivity activity;

  CommentItemClickListener(CommentListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    if (UserManager.getInstance().isLoggedIn()) {
      StatsTracker.trackComment(activity, Integer.valueOf(activity.entityType),
          Integer.valueOf(activity.entityId));

      // The tapped comment object is passed along so that the reply dialog targets that comment.
      activity.showCommentDialog(CommentListActivity.TYPE_REPLY,
          activity.commentList.get(position));
    } else {
      activity.gotoActivity(LoginActivity.class);
    }
  }
}
