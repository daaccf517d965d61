/*
 * Compares the number of messages in the response with the count saved in shared preferences. When
 * the number has grown, it sets the message manager's checked flag, shows the home red point and
 * tells the last home fragment to show unread. The new count is saved whenever the JSON parses, so
 * the next response is compared against it.
 */
package com.calvavex.activity;

import com.fenlaren.fragment.BaseCommonFragment;
import com.fenlaren.utils.SharePreferenceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.manager.MessageManager;
import app.community.MineFragment;

class MessageCountCallback extends GenericsCallback {
    final SplashActivity activity;

    MessageCountCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onDataError(int errno, String msg) {
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONArray messages = new JSONObject(data).getJSONArray("data");
            // More messages than last seen: flag them as unread
            if (messages.length() > SharePreferenceUtil.getInt(this.activity, "msg_total_num", 0)) {
                MessageManager.getInstance().setChecked(true);
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.showRedPoint();
                    List<BaseCommonFragment> fragments = HomeActivity.instance.getFragments();
                    // The last fragment is cast to the mine fragment, so it must stay last in the
                    // home screen's list.
                    if (fragments.get(fragments.size() - 1) != null) {
                        ((MineFragment) fragments.get(fragments.size() - 1)).showUnread();
                    }
                }
            }
            // Saving after the comparison means a lower count also lowers the baseline. For
            // example, saved 5 and new 3 flags nothing and saves 3.
            SharePreferenceUtil.setInt(this.activity, "msg_total_num", messages.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
