/*
 * Timer task that, on each run on the timer's thread, re-fetches the current user with fetchMe
 * only while the persisted login flag is true.
 */
package app.manager;

import com.fenlaren.utils.okhttp.GenericsCallback;

import java.util.TimerTask;

class UserRefreshTask extends TimerTask {

    final UserManager manager;
    final GenericsCallback callback;

    UserRefreshTask(UserManager manager, GenericsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(manager.isLoggedIn()){
            manager.fetchMe(callback);
        }
    }
}
