/*
 * Binds a phone number or an email to the account in two steps. bindType, read from the intent,
 * sets the hint, title, input type and length limit. sendCode validates the account and asks
 * UserManager to check it, with BindPhoneCallback or BindEmailCallback. submitCode then sends the
 * entered captcha together with the account for verification. startCountdown disables the send
 * button and runs a BindCountdownTask every second on the activity's Timer, and sendCode resets
 * countdown to 60 before each check request.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.manager.UserManager;
import app.common.Validator;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BindAccountActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    private TextView saveButton;
    private EditText accountEdit;
    private EditText codeEdit;
    TextView sendCodeView; // 发送验证码按钮
    private TextView alertView;
    int countdown;
    TimerTask countdownTask;

    public final static int BIND_TYPE_PHONE = 1;
    public final static int BIND_TYPE_EMAIL = 2;

    /**
     * Phone is the default. Any value other than BIND_TYPE_PHONE is treated as email in initViews
     * and submitCode, but sendCode only sends for the two constants.
     */
    private int bindType = BIND_TYPE_PHONE;

    /**
     * There is one Timer per activity, and startCountdown schedules each new task on it.
     */
    private Timer timer = new Timer();

    Handler handler = new CountdownHandler(this);

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
    }

    @Override
    public void getFromIntent() {
        bindType = getIntent().getIntExtra("bindType", BIND_TYPE_PHONE);
    }

    @Override
    public void initViews() {
        backButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        saveButton = (TextView) findViewById(R.id.right);
        accountEdit = (EditText) findViewById(R.id.et_username);
        codeEdit = (EditText) findViewById(R.id.et_vaildate_code);
        sendCodeView = (TextView) findViewById(R.id.tv_reset_send);
        alertView = (TextView) findViewById(R.id.tv_alert);

        saveButton.setText("保存");

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        if (bindType == BIND_TYPE_PHONE) {
            accountEdit.setHint("请输入手机号码");
            titleView.setText("验证手机号");
            alertView.setText("手机号绑定成功后不可修改");
            // Phone input is limited to 11 characters, matching the length check in sendCode.
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            accountEdit.setFilters(filters);
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountEdit.setHint("请输入邮箱");
            titleView.setText("验证邮箱");
            alertView.setText("邮箱绑定成功后不可修改");
            // Email input is capped at 30 characters and must pass Validator.isEmail before a code
            // is sent.
            InputFilter[] filters = {new InputFilter.LengthFilter(30)};
            accountEdit.setFilters(filters);
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                // 验证
                submitCode();
                break;
            case R.id.tv_reset_send:
                // 发送
                sendCode();
                break;

            default:
                break;
        }
    }

    private void sendCode() {
        String account = accountEdit.getText().toString().trim();

        // A phone number passes on length alone, exactly 11 characters. An email must pass
        // Validator.isEmail. The inner branches repeat these tests only to pick which toast to
        // show before returning.
        if (TextUtils.isEmpty(account)
                || (bindType == BIND_TYPE_PHONE ? account.length() != 11 : !Validator.isEmail(account))) {
            if (bindType == BIND_TYPE_PHONE) {
                if (account.length() != 11) {
                    ToastUtils.Toast(this, "请输入合法的手机号!");
                }
            } else {
                if (!Validator.isEmail(account)) {
                    ToastUtils.Toast(this, "请输入合法的邮箱地址!");
                }
            }

            return;
        }

        LoadingDialog.show(this);

        // Resetting here means every accepted send restarts the countdown from 60.
        countdown = 60;

        HashMap<String, String> params = new HashMap<>();

        if (bindType == BIND_TYPE_PHONE) {
            params.put("tel", account);
            // Each callback receives the same params map with the account already in it.
            UserManager.getInstance().checkMobile(params, new BindPhoneCallback(this, params));
        } else if (bindType == BIND_TYPE_EMAIL) {
            params.put("email", account);
            UserManager.getInstance().checkEmail(params, new BindEmailCallback(this, params));
        }
    }

    //禁用点击，开始倒计时任务
    final void startCountdown() {
        // Clicks are disabled first so the button cannot start a second task while this one is
        // counting.
        sendCodeView.setClickable(false);

        countdownTask = new BindCountdownTask(this);

        // Delay 0 and period 1000 ms: the task runs at once and then every second, on the Timer's
        // own thread rather than the main thread.
        timer.schedule(countdownTask, 0, 1000);

    }

    private void submitCode() {
        String code = codeEdit.getText().toString().trim();

        // Only an empty code is rejected locally.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请填写正确的验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialog.show(this);

        HashMap<String, String> params = new HashMap<>();
        String account = accountEdit.getText().toString().trim();
        // The account is read from the field again here, so it is whatever the field holds at
        // submit time. It is sent as "mobile" or "email" next to "captcha".
        params.put("captcha", code);
        if (bindType == BIND_TYPE_PHONE) {
            params.put("mobile", account);
            UserManager.getInstance().verifyMobile(params, new BindPhoneLoadingCallback(this));
        } else {
            params.put("email", account);
            UserManager.getInstance().verifyEmail(params, new BindEmailLoadingCallback(this));
        }
    }
}
