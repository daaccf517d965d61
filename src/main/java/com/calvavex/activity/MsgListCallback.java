/*
 * Loads the message list, saves each message through the message manager, counts system and reply
 * messages on the activity, and then asks the activity to refresh its lists. Success and parse
 * failure both dismiss the loading dialog; a data error only changes the views.
 */
package com.calvavex.activity;

import android.view.View;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.entity.MsgEntity;
import com.calvavex.weight.LoadingDialog;

import app.manager.MessageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MsgListCallback extends GenericsCallback {
    final MsgActivity activity;

    MsgListCallback(final MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataError(final int error, final String msg) {
        // Only code 90001 shows the failure layout; any other code leaves the views unchanged.
        if (error == 90001) {
            this.activity.loadFailLayout.setVisibility(View.VISIBLE);
            this.activity.layoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(final String data) {
        try {
            // Views are switched before parsing; a parse error swaps the failure layout back in.
            this.activity.loadFailLayout.setVisibility(View.GONE);
            this.activity.layoutContainer.setVisibility(View.VISIBLE);
            final JSONObject jsonObject = new JSONObject(data);
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Messages are saved one by one. A bad item stops the loop, keeps the earlier saves,
            // skips refreshLists and shows the failure layout, whose tap loads again.
            for (int i = 0; i < jsonArray.length(); ++i) {
                final MsgEntity msg = new MsgEntity();
                final JSONObject j = jsonArray.getJSONObject(i);
                // Every key read with a get call is required; a missing one throws and ends the
                // loop.
                msg.setMessage_id(j.getInt("message_id"));
                msg.setRead(j.getInt("read"));
                msg.setAvatar(j.getJSONObject("from_user")
                        .getString("avatar"));
                msg.setDisplayName(j.getJSONObject("from_user")
                        .getString("display_name"));
                msg.setTime(j.getLong("post_time"));
                msg.setType(j.getInt("type"));
                msg.setOriginalUrl(j.getString("url"));
                // Type 1 messages carry plain text and count as system messages. Types 2 and 3
                // carry a comment, a replied comment and the title of their entity, and count as
                // answers. Any other type is saved with only the common fields and is not counted.
                if (j.getInt("type") == 1) {
                    msg.setText(j.getJSONObject("content")
                            .getString("text"));
                    // The counters are fields on the activity and are only incremented here, so
                    // each parsed item adds one to the running total.
                    ++this.activity.systemCount;
                }
                else if (j.getInt("type") == 2 || j.getInt("type") == 3) {
                    msg.setComment(j.getJSONObject("content")
                            .getString("comment"));
                    // optString tolerates a missing replied_comment, unlike the other keys in this
                    // branch.
                    msg.setRepliedComment(j.getJSONObject("content")
                            .optString("replied_comment"));
                    msg.setOriginalText(j.getJSONObject("content")
                            .getJSONObject("entity")
                            .getString("title"));
                    ++this.activity.answerCount;
                }
                MessageManager.getInstance()
                        .saveMessage(msg);
            }
            this.activity.refreshLists();
        }
        catch (JSONException e) {
            e.printStackTrace();
            this.activity.loadFailLayout.setVisibility(View.VISIBLE);
            this.activity.layoutContainer.setVisibility(View.GONE);
        }
        LoadingDialog.dismiss();
    }
}
