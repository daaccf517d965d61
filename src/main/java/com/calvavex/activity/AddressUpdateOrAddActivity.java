/*
 * A form for creating or changing one shipping address. getFromIntent picks the mode, TYPE_ADD
 * unless the caller passes TYPE_EDIT, and initData prefills the fields in edit mode. A
 * RegionPicker built from RegionRepository's province, city and district lists lets the user
 * choose a region and reports the choice to RegionPickerListener. saveAddress validates the form,
 * raises the static addressChanged flag that AddressActivity checks in onResume, and sends one
 * parameter map to AddressManager's add or update call. The back key closes an open picker before
 * it leaves the screen.
 */
package com.calvavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.manager.AddressManager;
import app.common.RegionRepository;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.KeyBoardUtils;
import com.fenlaren.utils.ToastUtils;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

import picker.RegionPicker;

import java.util.HashMap;

public class AddressUpdateOrAddActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private EditText nameEdit;
    private EditText telEdit;
    private TextView saveButton;
    private CheckBox defaultCheck;
    private EditText streetEdit;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ADD = 2;
    /**
     * This starts empty and saveAddress rejects an empty value, so in add mode a region must be
     * picked first. In edit mode the district_id extra fills it.
     */
    String districtId = "";
    TextView regionView;

    /**
     * The id is only used in edit mode, where it is passed to updateAddress.
     */
    private String addressId = "";
    private int operateType;   // 区分是 编辑或者添加  add, update
    /**
     * This flag is shared with AddressActivity. It is reset to false when this screen is created
     * and set true once a save passes validation, before the server replies.
     */
    public static boolean addressChanged;
    private RegionPicker regionPicker;
    RegionRepository manager;

    public static final int sourceDefault = 1;
    /**
     * The value is read from the operateSource extra and is 0 if that extra is absent.
     */
    int operateSource; // 打开来源

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_update_add);
        manager = RegionRepository.getInstance();
        addressChanged = false;
    }

    @Override
    public void getFromIntent() {
        // A missing extra means add mode, so a launch without operateType opens an empty form.
        operateType = getIntent().getIntExtra("operateType", TYPE_ADD);
        operateSource = getIntent().getIntExtra("operateSource", 0);
    }

    @Override
    public void initViews() {
        backButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        nameEdit = (EditText) findViewById(R.id.et_name);
        telEdit = (EditText) findViewById(R.id.et_tel);
        regionView = (TextView) findViewById(R.id.tv_region);
        streetEdit = (EditText) findViewById(R.id.et_street);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default);
        saveButton = (TextView) findViewById(R.id.tv_save);

        regionPicker = new RegionPicker<>(this);
        // The three lists are read from RegionRepository once, here. The repository is filled by
        // the background thread that MyApplication.onCreate starts.
        regionPicker.setPicker(manager.getProvinces(), manager.getCities(), manager.getDistricts(), true);
        // Cyclic scrolling is off on all three wheels, and each wheel starts at its first entry.
        regionPicker.setCyclic(false, false, false);
        regionPicker.setSelectOptions(0, 0, 0);
        regionPicker.setOnRegionSelectedListener(new RegionPickerListener(this));

        backButton.setOnClickListener(this);
        regionView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //显示当前的操作状态
        if (operateType == TYPE_EDIT) {
            titleView.setText("编辑地址");
            Intent intent = getIntent();
            // Edit mode copies each extra written by AddressActivity.openEditor into the form.
            // districtId must come along, because saveAddress rejects an empty one even if the
            // user never touches the region.
            addressId = getIntent().getStringExtra("id");
            districtId = intent.getStringExtra("district_id");
            nameEdit.setText(intent.getStringExtra("name"));
            telEdit.setText(intent.getStringExtra("tel"));
            streetEdit.setText(intent.getStringExtra("street"));
            defaultCheck.setChecked(intent.getBooleanExtra("isDefault", false));
            regionView.setText(intent.getStringExtra("region"));
        } else if (operateType == TYPE_ADD) {
            titleView.setText("添加新地址");
            // A new address is marked as the default unless the user unticks it.
            defaultCheck.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tv_region:
                // The keyboard is hidden first so it does not cover the picker.
                KeyBoardUtils.hideKeyboard(this, regionView);
                regionPicker.show();
                break;
            case R.id.tv_save:
                saveAddress();
                break;
            default:
                break;
        }
    }

    //点击保存按钮之后的操作
    private void saveAddress() {
        // Checks run in a fixed order and stop at the first failure: name and tel, then street,
        // then district. Each failure shows one toast and returns without contacting the server.
        // Input is trimmed first, so text made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel)) {
            ToastUtils.Toast(this, "基本信息不完整");
            return;
        }

        String street = streetEdit.getText().toString().trim();

        if (TextUtils.isEmpty(street)) {
            ToastUtils.Toast(this, "请填写详细地址");
            return;
        }

        if (TextUtils.isEmpty(districtId)) {
            ToastUtils.Toast(this, "请选择所在地区");
            return;
        }

        // The flag is set before the request is sent, so AddressActivity reloads on resume whether
        // or not the server accepts the save.
        addressChanged = true;

        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("district_id", districtId);
        params.put("detail_address", street);
        params.put("contact_name", name);
        params.put("contact_tel", tel);
        // The checkbox is sent as the string "1" or "0", since every value in this map is a
        // string.
        params.put("is_default", defaultCheck.isChecked() ? "1" : "0");
        //将创建的参数存取到后台接口中
        if (operateType == TYPE_ADD) {
            // SaveAddressCallback also gets the name, tel and street, while UpdateAddressCallback
            // gets only the activity.
            AddressManager.getInstance().addAddress(params, new SaveAddressCallback(this, name, tel, street));
        } else if (operateType == TYPE_EDIT) {
            AddressManager.getInstance().updateAddress(addressId, params, new UpdateAddressCallback(this));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按键，地址选择框未关闭时应该优先关闭地址选择框
        if (keyCode == KeyEvent.KEYCODE_BACK && regionPicker.isShowing()) {
            regionPicker.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
