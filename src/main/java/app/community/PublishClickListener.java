/*
 * Sends the publish button's tap to PublishQuestionActivity when UserManager reports a logged-in
 * user, and to LoginActivity otherwise.
 */
package app.community;

import android.view.View;

import app.manager.UserManager;
import com.calvavex.activity.LoginActivity;
import com.calvavex.activity.PublishQuestionActivity;

class PublishClickListener implements View.OnClickListener {
	final CommunityFragment fragment;

	PublishClickListener(CommunityFragment communityFragment) {
		fragment = communityFragment;
	}

	@Override
	public void onClick(View view) {
		// Login state is read at each tap, so a login takes effect on the next tap.
		if (UserManager.getInstance().isLoggedIn()) {
			fragment.gotoActivity(PublishQuestionActivity.class);
		} else {
			fragment.gotoActivity(LoginActivity.class);
		}
	}
}
