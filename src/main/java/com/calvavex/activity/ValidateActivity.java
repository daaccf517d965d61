/*
 * Handles the last step of sign-up: the user enters the code sent to the phone number or email
 * given in the intent, together with the nickname and password from the previous screen.
 * registerType chooses the phone or email call on UserManager, both for resending the code and for
 * submitting the registration, and each call has its own callback class. sendCode resets a
 * 60-second counter. startCountdown disables the resend text and schedules ValidateCountdownTask
 * every second on a shared Timer. loginAfterRegister logs in through LoginActivity. The back key
 * is swallowed, so the screen closes only from its close button.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaren.activity.BaseCommonActivity;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册时候的验证码验证界面
 */
public class ValidateActivity extends BaseCommonActivity implements View.OnClickListener{

    private ImageView closeButton;
    private EditText codeInput;
    TextView resendText;
    private Button validateButton;
    String account ;
    private String nickname;
    String password;
    private int registerType;
    /**
     * Seconds left before another resend is allowed; each sendCode sets it back to 60.
     */
    int countdownSeconds;
    TimerTask countdownTask;
    /**
     * One Timer for the whole activity; each startCountdown schedules a new task on it.
     */
    private Timer timer = new Timer();
    Handler handler = new ValidateCountdownHandler(this);


    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_validate);
    }


    //通信方式 1代表手机 , 2代表邮箱
    @Override
    public void getFromIntent() {
        account = getIntent().getStringExtra("userName");
        nickname = getIntent().getStringExtra("nick");
        password = getIntent().getStringExtra("password");
        // If the registerType extra is missing, it falls back to RegisterActivity.TYPE_PHONE.
        registerType = getIntent().getIntExtra("registerType",RegisterActivity.TYPE_PHONE);
    }

    @Override
    public void initViews() {
        closeButton = (ImageView) findViewById(R.id.img_shutdown);
        codeInput = (EditText) findViewById(R.id.et_vaildate_code);
        resendText = (TextView) findViewById(R.id.tv_reset_send);
        validateButton = (Button) findViewById(R.id.btn_validate);

        closeButton.setOnClickListener(this);
        validateButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 发送验证码
     */
    private void sendCode(){
        LoadingDialog.show(this);
        // The counter is reset before the request goes out, so a countdown started after the reply
        // begins at 60.
        countdownSeconds = 60;
        HashMap<String, String> params = new HashMap<String, String>();
        //根据不同的类型 验证码操作不同
        if(registerType == RegisterActivity.TYPE_PHONE) {
            params.put("tel" , account);
            UserManager.getInstance().sendMobileCaptcha(params , new ValidateDoneCallback(this));
        }else if(registerType == RegisterActivity.TYPE_EMAIL){
            params.put("email" , account);
            UserManager.getInstance().resendEmailCaptcha(params , new ValidateFinishCallback(this));
        }
    }

    final void startCountdown(){
        //发送验证码之后 不允许用户再次点击..
        resendText.setClickable(false);
        countdownTask = new ValidateCountdownTask(this);
        // With delay 0 and period 1000 ms, the first tick runs at once and then one runs every
        // second.
        timer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset_send:
                sendCode();
                break;
            case R.id.img_shutdown:
                finish();
                break;
            case R.id.btn_validate:
                submitValidate();
                break;
            default:
                break;
        }
    }


    /**
     * 提交验证码
     * 此处是注册的最后一步 提交邮箱或者手机验证
     */
    private void submitValidate(){
        // Blank or whitespace-only input is rejected with a toast. Otherwise the untrimmed text is
        // sent as captcha.
        if(TextUtils.isEmpty(
                codeInput.getText().toString().trim())){
            Toast.makeText(this , "请填写正确的验证码" ,Toast.LENGTH_SHORT).show();
        }else {
            //开始网络加载框
            LoadingDialog.show(this);
            HashMap<String, String> params = new HashMap<String, String>();
            // The nickname and password from the intent are sent with the code, so one request
            // both checks the code and creates the account.
            params.put("display_name" , nickname);
            params.put("password" , password);
            params.put("captcha" , codeInput.getText().toString());
            //根据不同的类型 验证码操作不同
            if(registerType == RegisterActivity.TYPE_PHONE) {
                params.put("mobile" , account);
                UserManager.getInstance().signUpByMobile(params , new ValidateMobileCallback(this));
            }else if(registerType == RegisterActivity.TYPE_EMAIL){
                params.put("email" , account);
                UserManager.getInstance().sendEmailCaptcha(params , new ValidateEmailCallback(this));
            }
        }
    }

    final void loginAfterRegister(String username , String password ,  String nickname ){
        // Delegates to the LoginActivity object returned by getInstance, which has to exist when
        // this runs.
        LoginActivity.getInstance().loginWithAccount(username , password ,nickname );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key before super sees it, so the screen stays
                // open; all other keys fall through.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
