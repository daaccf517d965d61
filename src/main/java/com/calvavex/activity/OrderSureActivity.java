/*
 * Shows an order-confirmation screen for a JSON array of products, where each entry carries
 * product_id, count and install, then lets the user check the shipping address and submit the
 * order. The JSON arrives in the "payOder" extra, either from another caller or from
 * startWithCount, which builds a one-item array. getFromIntent stores it in orderJson. initData
 * parses it to ask ProductManager for product details and to sum the counts. onResume fills the
 * address card from AddressManager's default address. submitOrder sends the untouched orderJson
 * together with the shown address fields and districtId to OrderManager.
 */
package com.calvavex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.activity.BaseCommonActivity;
import com.fenlaren.utils.ToastUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.calvavex.R;
import com.calvavex.entity.AddressEntity;
import com.calvavex.weight.LoadingDialog;

import app.manager.AddressManager;
import app.manager.OrderManager;
import app.manager.ProductManager;
import app.common.FontProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSureActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView leftText, titleText, rightText, noticeText;
    private AutoLinearLayout addAddressLayout;
    private TextView nameText, telText, addressText;
    private AutoRelativeLayout addressLayout;
    AutoLinearLayout orderLayout;
    private Button payButton;
    private EditText remarkEdit;
    String orderJson;
    private String districtId;
    public int orderResource;
    int totalProductPrice, totalInstallFee;
    /**
     * Assigned in oncreate, so other classes can reach the most recently created instance of this
     * screen.
     */
    public static OrderSureActivity instance;
    /**
     * Possible values of orderResource; startWithCount always sends sourceDirect, and a missing
     * extra leaves orderResource at 0, which matches neither constant.
     */
    public static int sourceCart = 1, sourceDirect = 2;
    /**
     * Sum of every entry's count, built in initData; for example, counts 2 and 3 give 5.
     */
    int totalCount;
    /** Set when an address is picked in AddressActivity; onResume then keeps it instead of the default. */
    boolean addressPicked;
    TextView totalProductNumText, orderPriceText, installPriceText;

    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sure_order);
        instance = this;
    }

    @Override
    public void getFromIntent() {
        // The key must match the one written in startWithCount; renaming only one side leaves
        // orderJson null.
        orderJson = getIntent().getStringExtra("payOder");
        orderResource = getIntent().getIntExtra("orderResource", 0);
    }

    @Override
    public void initViews() {
        leftText = (TextView) findViewById(R.id.left);
        titleText = (TextView) findViewById(R.id.title);
        rightText = (TextView) findViewById(R.id.right);
        addAddressLayout = (AutoLinearLayout) findViewById(R.id.ll_add_address);
        nameText = (TextView) findViewById(R.id.tv_name);
        telText = (TextView) findViewById(R.id.tv_tel);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressLayout = (AutoRelativeLayout) findViewById(R.id.ll_address);
        orderLayout = (AutoLinearLayout) findViewById(R.id.ll_order_layout);
        totalProductNumText = (TextView) findViewById(R.id.tv_total_product_num);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        orderPriceText = (TextView) findViewById(R.id.tv_order_price);
        installPriceText = (TextView) findViewById(R.id.tv_install_price);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        payButton = (Button) findViewById(R.id.btn_pay);

        titleText.setText("确认订单");
        rightText.setText(R.string.icon_online_server);
        rightText.setTypeface(FontProvider.getIconTypeface());
        rightText.setTextColor(getResources().getColor(R.color.blue_01));
        SpannableStringBuilder liveBuilder = new SpannableStringBuilder(noticeText.getText().toString());
        // Colours characters 6 through 17 of the notice text set in the layout, so that text must
        // be at least 18 characters long, or setSpan throws IndexOutOfBoundsException.
        liveBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_01)), 6, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeText.setText(liveBuilder);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddressManager addressManager = AddressManager.getInstance();
        // Re-read on every resume so that an address added on another screen shows up when the
        // user returns here; an address picked in AddressActivity is kept.
        if (addressPicked) {
            return;
        }
        // Exactly one of the two views is visible: the address card when a default address exists,
        // otherwise the "add address" prompt.
        if (addressManager.hasDefaultAddress()) {
            addressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            AddressEntity defaultAddress = addressManager.getDefaultAddress();
            showAddress(defaultAddress);
            districtId = defaultAddress.getDistrict_id() + "";
        } else {
            addressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        try {
            LoadingDialog.show(this);
            JSONArray array = new JSONArray(orderJson);

            LinkedHashMap<String, String> productIdsMap = new LinkedHashMap<>();
            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject = array.optJSONObject(i);
                // Builds request keys product_id[0], product_id[1] and so on; the LinkedHashMap
                // keeps them in array order. A missing product_id or count throws JSONException,
                // which the catch below handles.
                productIdsMap.put("product_id[" + i + "]", jsonObject.getString("product_id"));
                totalCount += jsonObject.getInt("count");
            }

            // The callback receives this activity and the parsed array. On this path the loading
            // dialog is still showing when initData returns; only the JSONException path dismisses
            // it here.
            ProductManager.getInstance().fetchProductsByIds(
                    productIdsMap, new ProductListCallback(this, array));

        } catch (JSONException e) {
            e.printStackTrace();
            // Without this dismiss, a malformed orderJson would leave the loading dialog on
            // screen.
            LoadingDialog.dismiss();
        }
    }

    //显示默认收件地址
    public void showAddress(AddressEntity addressEntity) {
        nameText.setText(addressEntity.getContact_name());
        telText.setText(addressEntity.getContact_tel());
        addressText.setText(addressEntity.getDetail_address());
        // The numeric district id becomes a string by concatenation, so 310101 becomes "310101";
        // submitOrder sends it as the "district" parameter.
        districtId = addressEntity.getDistrict_id() + "";
    }

    public static void startWithProduct(Context context, String productId, boolean isInstall) {
        // Ordering one unit is simply startWithCount with a count of 1.
        startWithCount(context, 1, productId, isInstall);
    }

    public static void startWithCount(Context context, int productCount, String productId, boolean isInstall) {
        try {
            // Produces a one-element array such as [{"product_id":"p1","count":2,"install":true}],
            // the same shape initData expects. If a JSONException occurs, it is only logged and no
            // activity starts.
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("product_id", productId);
            obj.put("count", productCount);
            obj.put("install", isInstall);
            array.put(obj);
            Intent intent = new Intent(context, OrderSureActivity.class);
            intent.putExtra("payOder", array.toString());
            intent.putExtra("orderResource", sourceDirect);
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                gotoActivity(QiyuServiceActivity.class);
                break;
            // Opens the address list so a different address can be chosen, using AddressActivity's
            // default operate type.
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putInt("operateType", AddressActivity.defaultOperateType);
                gotoActivity(AddressActivity.class, false, bundle);
                break;
            case R.id.btn_pay:
                submitOrder();
                break;
            // Shown only when no default address exists; it opens the add-address form. After the
            // user returns, onResume shows the new default address.
            case R.id.ll_add_address:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("operateType", AddressUpdateOrAddActivity.TYPE_ADD);
                bundle2.putInt("operateSource", AddressUpdateOrAddActivity.sourceDefault);
                gotoActivity(AddressUpdateOrAddActivity.class, false, bundle2);
                break;
        }
    }

    private void submitOrder() {
        // The check uses AddressManager's default address. Without one, a toast asks for an
        // address, and no dialog or request is started.
        if (!AddressManager.getInstance().hasDefaultAddress()) {
            ToastUtils.Toast(this, "请填写收货地址");
            return;
        }
        String remark = remarkEdit.getText().toString().trim();
        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("buy_content", orderJson);
        params.put("district", districtId);
        // Recipient name, phone and address are read back from the TextViews, so whatever
        // showAddress last wrote is exactly what gets submitted.
        params.put("reciver_name", nameText.getText().toString());
        params.put("reciver_tel", telText.getText().toString());
        params.put("reciver_address", addressText.getText().toString());
        params.put("comment", remark);
        // The payment type is fixed to "alipay" for every order made here.
        params.put("pay_type", "alipay");

        OrderManager.getInstance().makeOrder(params, new OrderSubmitCallback(this));
    }



}
