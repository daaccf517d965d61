/*
 * Shows the user's shipping address and routes to the editor to add, edit or delete one. initData
 * and the load-failure layout both call loadAddresses, which shows the loading dialog and hands an
 * AddressListCallback holding this activity to AddressManager. onResume reloads only when the
 * editor's static addressChanged flag is set. Edit and delete act on whatever the addressId,
 * isDefault, districtId and region fields and the name, tel and address views hold at click time.
 * None of those four fields is assigned in this class.
 */
package com.calvavex.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.manager.AddressManager;
import app.common.FontProvider;

import com.fenlaren.activity.BaseCommonActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;
import com.calvavex.weight.LoadingDialog;

public class AddressActivity extends BaseCommonActivity implements View.OnClickListener {

    public static int defaultOperateType = 1;
    View contentLayout;
    View loadFailLayout;
    private TextView backButton;
    private TextView titleView;
    private TextView addButton;
    AutoLinearLayout emptyLayout;
    AutoLinearLayout addressLayout;
    TextView nameView;
    TextView telView;
    TextView addressView;
    private TextView editButton;
    private TextView deleteButton;
    private AutoLinearLayout editLayout;
    private AutoLinearLayout deleteLayout;
    TextView otherAddressView;
    RecyclerView addressList;

    String addressId;
    boolean isDefault;//是否是默认地址
    String districtId;//地址对应id
    String region;//地址全称
    // 从 Intent 读取的操作类型
    int operateType = 0;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_address);
    }

    @Override
    public void getFromIntent() {
        // The value defaults to 0 when the launching intent carries no operateType extra.
        operateType = getIntent().getIntExtra("operateType", 0);
    }

    @Override
    public void initViews() {
        contentLayout = findViewById(R.id.ll_layout);
        loadFailLayout = findViewById(R.id.loadfial_layout);
        backButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        addButton = (TextView) findViewById(R.id.right);
        emptyLayout = (AutoLinearLayout) findViewById(R.id.ll_address_empty);
        addressLayout = (AutoLinearLayout) findViewById(R.id.ll_address);
        nameView = (TextView) findViewById(R.id.tv_name);
        telView = (TextView) findViewById(R.id.tv_tel);
        addressView = (TextView) findViewById(R.id.tv_address);
        editButton = (TextView) findViewById(R.id.tv_edit);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        otherAddressView = (TextView) findViewById(R.id.tv_other_address);
        editLayout = (AutoLinearLayout) findViewById(R.id.ll_edit);
        deleteLayout = (AutoLinearLayout) findViewById(R.id.ll_delete);
        addressList = (RecyclerView) findViewById(R.id.rc_address);

        titleView.setText("收货地址管理");
        // The add button text is a glyph string from resources, and the icon typeface set below is
        // what draws it as an icon.
        addButton.setText(getResources().getString(R.string.icon_add));
        Typeface iconTypeface = FontProvider.getIconTypeface();
        editButton.setTypeface(iconTypeface);
        deleteButton.setTypeface(iconTypeface);
        addButton.setTypeface(iconTypeface);

        // All five registered views route to onClick. The load-failure layout acts as a retry.
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addressChanged is static. The editor clears it when it is created and sets it once a
        // save passes validation, so coming back from a save reloads the list and coming back from
        // a cancel does not.
        if (AddressUpdateOrAddActivity.addressChanged) {
            loadAddresses();
        }
    }

    @Override
    public void initData() {
        loadAddresses();
    }

    final void loadAddresses() {
        // The loading dialog goes up before the asynchronous fetch. AddressListCallback receives
        // this activity so it can act on the result.
        LoadingDialog.show(this);
        AddressManager.getInstance().fetchAddresses(new AddressListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;

            case R.id.right:
                Bundle bundle = new Bundle();
                // The editor opens empty in add mode.
                bundle.putInt("operateType", AddressUpdateOrAddActivity.TYPE_ADD);
                gotoActivity(AddressUpdateOrAddActivity.class, false, bundle);
                break;
            case R.id.loadfial_layout:
                loadAddresses();
                break;
            case R.id.ll_edit:
                // 打开编辑页面
                openEditor(nameView.getText().toString(), telView.getText().toString(), addressView.getText().toString(), isDefault, districtId, region, addressId);
                break;
            case R.id.ll_delete:
                // 删除
                showDeleteDialog(addressId);
                break;
            default:
                break;
        }
    }

    //点击删除按钮之后的弹框提示
    public void showDeleteDialog(final String addressId) {
        // The positive listener gets the id captured when the dialog opens, so the address deleted
        // is the one shown at that moment. The negative listener receives only the activity.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("删除地址")
                .setMessage("您确定要删除该收货地址吗?")
                .setNegativeButton("取消", new CancelDialogListener(this))
                .setPositiveButton("确定", new DeleteAddressClickListener(this, addressId))
                .show();
    }

    /**
     * Packs the shown address into a bundle and opens the editor in TYPE_EDIT mode. There,
     * initData fills the form from these extras, and saving calls updateAddress with this id
     * instead of adding a new record.
     */
    public void openEditor(String name, String tel, String addressDetail, boolean isDefault, String districtId, String region, String id) {

        Bundle bundle = new Bundle();
        // The id is the record being edited. Keys must match the ones
        // AddressUpdateOrAddActivity.initData reads, and "street" carries the detail text.
        bundle.putString("id", id);
        bundle.putInt("operateType", AddressUpdateOrAddActivity.TYPE_EDIT);
        bundle.putString("name", name);
        bundle.putString("tel", tel);
        bundle.putString("street", addressDetail);
        bundle.putBoolean("isDefault", isDefault);
        bundle.putString("district_id", districtId);
        bundle.putString("region", region);
        gotoActivity(AddressUpdateOrAddActivity.class, false, bundle);
    }
}
