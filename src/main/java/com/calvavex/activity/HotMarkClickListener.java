/*
 * Toggles one hot tag in the publishing screen's shared tags list when its row is tapped. It keeps
 * at most two tags selected and restyles the row's text colour and background to match.
 */
package com.calvavex.activity;

import android.view.View;
import android.widget.TextView;

import com.fenlaren.utils.ToastUtils;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;

class HotMarkClickListener implements View.OnClickListener {
    final PublishQuestionActivity activity;

    HotMarkClickListener(PublishQuestionActivity publishQuestionActivity) {
        this.activity = publishQuestionActivity;
    }

    @Override
    public void onClick(View view) {
        // The tapped view must be the tag row layout, because both the cast and the text lookup
        // assume it.
        AutoRelativeLayout autoRelativeLayout = (AutoRelativeLayout) view;
        TextView textView = (TextView) autoRelativeLayout.findViewById(R.id.hotmark_text);
        String text = textView.getText().toString();
        if (this.activity.tags.contains(text)) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.black_400));
            this.activity.tags.remove(text);
            autoRelativeLayout.setBackgroundResource(R.drawable.hotmark_black_bg);
        } else if (this.activity.tags.size() == 2) {
            ToastUtils.Toast(this.activity, "最多选择两个标签");
        } else {
            textView.setTextColor(this.activity.getResources().getColor(R.color.color_white));
            this.activity.tags.add(text);
            autoRelativeLayout.setBackgroundResource(R.drawable.hotmark_blue_bg);
        }
    }
}
