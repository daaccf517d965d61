/*
 * Feedback form with a back arrow, a send text on the right, a content box and a contact box.
 * Sending needs both boxes to be non-empty; otherwise a toast asks for the missing field and
 * nothing is sent. A valid form is POSTed to the FEEDBACK endpoint with the params content and
 * contact, and the response goes to a FeedBackCallback.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.EmptyUtil;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.R;

import app.api.ApiUrls;
import network.HttpRequest;

public class FeedBackActivity extends BaseCommonActivity implements OnClickListener {

    private EditText feedbackContent;
    private EditText contactInput;

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {
        leftView = findViewById(R.id.left);
        titleView = findViewById(R.id.title);
        rightView = findViewById(R.id.right);

        feedbackContent = findViewById(R.id.write_discuss_content);
        contactInput = findViewById(R.id.phone);

        titleView.setText("意见反馈");
        rightView.setText("发送");

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);


        rightView.setTextColor(getResources().getColor(R.color.blue_01));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the send text are wired to this listener.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Content is checked before contact, so with both boxes empty only the content prompt appears.
     * The text is read again when the request is built, so whatever the boxes hold at that moment
     * is sent.
     */
    private void submitFeedback() {
        if (EmptyUtil.isEmpty(feedbackContent.getText().toString())) {
            ToastUtils.Toast(FeedBackActivity.this, "请您填写你要反馈的内容");
            return;
        }

        if (EmptyUtil.isEmpty(contactInput.getText().toString())) {
            ToastUtils.Toast(FeedBackActivity.this, "请您填写您的联系方式");
            return;
        }

        new HttpRequest(ApiUrls.ApiEndpoints.FEEDBACK, "post")
                .addParam("content", feedbackContent.getText().toString())
                .addParam("contact", contactInput.getText().toString())
                .execute(new FeedBackCallback(this));
    }
}
