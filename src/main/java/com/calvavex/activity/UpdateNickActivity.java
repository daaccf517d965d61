/*
 * Edits the user's nickname. The field is prefilled from UserManager. On save, the text is trimmed
 * and checked, a loading dialog is shown, and the value is sent as display_name through
 * UserManager.updateProfile. The trimmed value is also handed to UpdateNickCallback along with
 * this activity.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

import java.util.HashMap;

public class UpdateNickActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView leftButton, titleText, rightButton;
    private EditText nickInput;
    
    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_nick);
    }

    @Override
    public void getFromIntent() {
    }

    @Override
    public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleText  = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        nickInput = (EditText) findViewById(R.id.et_nick);
    
        titleText.setText("修改昵称");
        rightButton.setText("保存");
        
        // Prefills the stored nickname, so saving without edits sends the same value back. A null
        // nickname shows as an empty field.
        nickInput.setText(UserManager.getInstance().getNick());
        
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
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
                saveNick();
                break;
        }
    }
    
    private void saveNick() {
        // Input that is only whitespace trims to empty and is rejected. "  Tom  " is sent as
        // "Tom".
        String nick = nickInput.getText().toString().trim();
        if(TextUtils.isEmpty(nick)) {
            ToastUtils.Toast(this, "昵称不能为空");
            return;
        }
        // No length limit is checked here, only emptiness. Nothing here dismisses the dialog.
        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("display_name", nick);
        UserManager.getInstance().updateProfile(params, new UpdateNickCallback(this, nick));
    }

}
