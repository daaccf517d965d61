/*
 * Collects a phone number or email, a nickname and a password for sign-up. A toggle view switches
 * registerType between phone and email and reshapes the username field to match. submitRegister
 * checks the fields in order, shows a loading dialog and asks UserManager to check the phone or
 * email, handing the entered values to a callback. gotoValidate packs those values with
 * registerType into a bundle for ValidateActivity. The close view and the go-back view both finish
 * the activity.
 */
package com.calvavex.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaren.activity.BaseCommonActivity;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.api.AppLinks;
import app.common.Validator;
import app.manager.UserManager;

import java.util.HashMap;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Values held in registerType. The same int is passed on to ValidateActivity under the
     * "registerType" key.
     */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;
    
    private TextView goBackLoginText;
    private TextView registerFunctionText;
    private ImageView shutdownImage;
    private EditText usernameInput;
    private EditText nickInput;
    private EditText passwordInput;
    private Button nextButton;
    private TextView agreementText;
    
    /**
     * Starts in phone mode, so the first toggle switches to email.
     */
    private int registerType = TYPE_PHONE;
    
    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void getFromIntent() {
    }

    @Override
    public void initViews() {
        goBackLoginText = (TextView) findViewById(R.id.tv_goback_login);
        registerFunctionText  = (TextView) findViewById(R.id.tv_register_function);
        shutdownImage = (ImageView) findViewById(R.id.img_shutdown);
        usernameInput = (EditText) findViewById(R.id.et_username);
        nickInput = (EditText) findViewById(R.id.et_nick);
        passwordInput = (EditText) findViewById(R.id.et_pass);
        nextButton = (Button) findViewById(R.id.btn_next);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        
        // Underlines the agreement text by setting a flag on its paint rather than styling the
        // text itself.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        goBackLoginText.setOnClickListener(this);
        registerFunctionText.setOnClickListener(this);
        shutdownImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_shutdown:
                finish();
                break;
            case R.id.btn_next:
                submitRegister();
                break;
            case R.id.tv_goback_login:
                finish();
                break;
            case R.id.tv_register_function:
                // Each switch clears the field first, so text typed for one mode is not carried
                // into the other mode's filter and keyboard.
                if(registerType == TYPE_PHONE) {
                    registerType = TYPE_EMAIL;
                    usernameInput.getText().clear();
                    // Email mode accepts up to 30 characters of plain text.
                    InputFilter[] emailFilters = { new InputFilter.LengthFilter(30) };
                    usernameInput.setFilters(emailFilters);
                    usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    usernameInput.setHint("请输入邮箱地址");
                    registerFunctionText.setText("手机号注册");
                }else {
                    registerType = TYPE_PHONE;
                    usernameInput.getText().clear();
                    // Phone mode caps input at 11 characters with a numeric keyboard, which
                    // matches the length check in submitRegister.
                    InputFilter[] phoneFilters = { new InputFilter.LengthFilter(11) };
                    usernameInput.setFilters(phoneFilters);
                    usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    usernameInput.setHint("请输入手机号码");
                    registerFunctionText.setText("邮箱注册");
                }
                break;
            // Same agreement page as the one opened from the settings screen.
            case R.id.tv_agreement: {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", AppLinks.pageUrl(AppLinks.USER_AGREEMENT_TYPE));
                    bundle.putString("title", "用户协议");
                    gotoActivity(WebViewActivity.class, false, bundle);
                }
                break;
        }
    }

    /**
     * 校验输入后提交注册资料，
     * 手机号注册：检查手机号；
     * 邮箱注册：检查邮箱；
     */
    private void submitRegister() {
        String userName = usernameInput.getText().toString().trim();
        // The phone check is length-only after trimming. Exactly 11 characters passes, while 10 or
        // 12 characters shows the toast and sends nothing.
        if (registerType == TYPE_PHONE && (TextUtils.isEmpty(userName) || (userName.length() != 11))) {
            Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT).show();
        } else if (registerType == TYPE_EMAIL && !Validator.isEmail(userName)) {
            Toast.makeText(this, "请填写正确的邮箱!", Toast.LENGTH_SHORT).show();
        } else {
            String nick = nickInput.getText().toString().trim();
            // The nickname must be non-empty after trimming. No length limit is applied here.
            if(TextUtils.isEmpty(nick)) {
                Toast.makeText(this, "请填写昵称!", Toast.LENGTH_SHORT).show();
                return;
            }
            
            String password = passwordInput.getText().toString().trim();
            // Length is counted after trimming, so "  abc123  " counts as 6 characters and passes.
            // A 5- or 17-character password fails.
            if(TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
                Toast.makeText(this, "请填写6-16位的密码", Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The dialog is shown before the asynchronous check, and nothing in this method
            // dismisses it.
            LoadingDialog.show(this);
            HashMap<String, String> params = new HashMap<String, String>();
            // The server field name depends on the mode, "tel" or "email", and each mode uses its
            // own UserManager check and callback type. Both callbacks receive all three entered
            // values.
            if(registerType == TYPE_PHONE) {
                params.put("tel", userName);
                UserManager.getInstance().checkMobile(params, new RegisterPhoneCallback(this, userName, nick, password));
            }else {
                params.put("email", userName);
                UserManager.getInstance().checkEmail(params, new RegisterEmailCallback(this, userName, nick, password));
            }
            
        }
    }

    /**
     * Package-visible rather than private. It reads registerType when it is called, not the value
     * that was in effect when submitRegister ran.
     */
    final void gotoValidate(String userName, String nick, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("nick", nick);
        bundle.putString("password", password);
        bundle.putInt("registerType", registerType);
        gotoActivity(ValidateActivity.class, true, bundle);
    }

}
