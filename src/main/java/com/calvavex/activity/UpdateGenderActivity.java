/*
 * Lets the user pick one of two gender options and save the choice. getFromIntent reads the stored
 * value from UserManager, and initViews highlights the matching option. Tapping either option
 * changes gender and swaps the two checkbox backgrounds. The save view sends the value through
 * UserManager.updateProfile with an UpdateGenderCallback built from this activity.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import app.manager.UserManager;

import java.util.HashMap;

public class UpdateGenderActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView leftButton, titleText, rightButton;
    private TextView menOption, womenOption;

    /**
     * 0 selects the men option and 1 the women option. Any other value leaves both backgrounds as
     * the layout sets them until an option is tapped.
     */
    int gender = 0;
    
    @Override
    public void oncreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_gender);
    }

    @Override
    public void getFromIntent() {
        // This must run before initViews, which reads gender to decide which option to highlight.
        gender = UserManager.getInstance().getGender();
    }

    @Override
    public void initViews() {
        leftButton = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.right);
        menOption = (TextView) findViewById(R.id.tv_men);
        womenOption = (TextView) findViewById(R.id.tv_women);

        titleText.setText("性别");
        rightButton.setText("保存");
        
        // For example, gender 1 gives the women option the selected background and the men option
        // the plain one.
        if(gender == 0) {
            menOption.setBackgroundResource(R.drawable.selected_checkbox);
            womenOption.setBackgroundResource(R.drawable.checkbox);
        }else if(gender == 1){
            womenOption.setBackgroundResource(R.drawable.selected_checkbox);
            menOption.setBackgroundResource(R.drawable.checkbox);
        }
        
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        womenOption.setOnClickListener(this);
        menOption.setOnClickListener(this);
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
                saveGender();
                break;
            case R.id.tv_men:
                // This changes local state only. Nothing is sent until the save view is clicked.
                gender = 0;
                menOption.setBackgroundResource(R.drawable.selected_checkbox);
                womenOption.setBackgroundResource(R.drawable.checkbox);
                break;
            case R.id.tv_women:
                gender = 1;
                womenOption.setBackgroundResource(R.drawable.selected_checkbox);
                menOption.setBackgroundResource(R.drawable.checkbox);
                break;
        }
    }

    private void saveGender() {
        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // The int is sent as a string, so 0 becomes "0". Nothing here dismisses the dialog; the
        // result goes to UpdateGenderCallback.
        params.put("gender", "" + gender);
        UserManager.getInstance().updateProfile(params, new UpdateGenderCallback(this));
    }

}
