/*
 * The cart screen. It loads the products whose ids are keys in CartManager's cart map, lets the
 * user tick items and optional installation, and sends the ticked items to OrderSureActivity as a
 * JSON order list. Key views, the adapter, the loaded items and the select-all flag are static, so
 * updateTotalPrice and removeItem run without an instance and use whatever the latest opening
 * assigned. Totals take counts from the cart map, prices from the loaded items, and ticks from the
 * adapter's checked and install maps, all keyed by product id as a string.
 */
package com.calvavex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.manager.CartManager;
import app.manager.UserManager;
import app.common.PriceFormatter;
import app.discovery.CartAdapter;

import com.fenlaren.activity.BaseCommonActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.calvavex.R;
import com.calvavex.entity.CartEntity;
import com.calvavex.weight.LoadingDialog;
import com.calvavex.weight.swipemenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseCommonActivity implements View.OnClickListener {
    private TextView backButton;
    private TextView titleView;
    SwipeMenuListView cartList;
    public static TextView allSelectedView;
    private AutoLinearLayout allSelectedLayout;
    public static TextView totalPriceView;
    public static Button payButton;
    View loadFailLayout;

    static AutoLinearLayout emptyCartLayout;
    static AutoLinearLayout contentLayout;
    /**
     * Static, so the listeners can reach it; initViews sets it back to true for each opening.
     */
    public static boolean allSelected = true;

    /**
     * Neither field is assigned in this class. updateTotalPrice and removeItem dereference both,
     * so both must be set before either method runs.
     */
    static CartAdapter cartAdapter;
    static List<CartEntity> cartItems;


    @Override
    public void oncreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart);
    }

    @Override
    public void getFromIntent() {

    }

    @Override
    public void initViews() {

        loadFailLayout = findViewById(R.id.loadfial_layout);
        backButton = (TextView) findViewById(R.id.left);
        titleView = (TextView) findViewById(R.id.title);
        cartList = (SwipeMenuListView) findViewById(R.id.rv_cart);
        allSelectedView = (TextView) findViewById(R.id.tv_all_selected);
        allSelectedLayout = (AutoLinearLayout) findViewById(R.id.ll_all_selected);
        emptyCartLayout = (AutoLinearLayout) findViewById(R.id.ll_empty_cart);
        contentLayout = (AutoLinearLayout) findViewById(R.id.ll_layout);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        payButton = (Button) findViewById(R.id.btn_pay);

        titleView.setText("购物车");
        allSelected = true;

        // The select-all box is drawn ticked to match allSelected being reset to true.
        allSelectedView.setBackgroundResource(R.drawable.selected_checkbox);

        //左上角点击返回
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        allSelectedLayout.setOnClickListener(this);
        loadFailLayout.setOnClickListener(this);

        // create menu items.
        CartSwipeMenuCreator creator = new CartSwipeMenuCreator(this);

        // The swipe menu, menu clicks and row clicks each get a helper object that holds this
        // activity.
        cartList.setMenuCreator(creator);
        cartList.setOnMenuItemClickListener(new CartSwipeMenuListener(this));
        cartList.setOnItemClickListener(new CartItemClickListener(this));

    }

    @Override
    public void initData() {
        // 载入购物车商品
        HashMap<String, Integer> cart = CartManager.getInstance().getCart();
        HashMap<String, String> params = new HashMap<>();
        int index = 0;
        // Only the keys are sent, as indexed fields product_id[0], product_id[1] and so on, and
        // the quantities stay in the cart map. HashMap iteration order decides which id gets which
        // index. For example, a cart of {"12":2, "40":1} yields two params and leaves index at 2.
        for (Map.Entry<String, Integer> entry : cart.entrySet()) {
            params.put("product_id[" + index + "]", entry.getKey());
            index++;
        }

        // index counts the ids, so an empty cart shows the empty layout with no request and no
        // loading dialog.
        if (index > 0) {
            LoadingDialog.show(this);
            CartManager.getInstance().fetchProductsByIds(params, new CartLoadCallback(this));
        } else {
            emptyCartLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sums count × origin price for each checked id, then adds count × install fee for each id
     * whose install flag is true, and shows the result through PriceFormatter.formatYuan. For
     * example, id 12 checked with count 2 and price 1500, with install on and fee 300, gives
     * 2×1500 + 2×300 = 3600 before formatting. Install fees come from installMap on their own,
     * whatever the checked state. Each matched id must be in the cart map, because its count is
     * unboxed to int.
     */
    public static void updateTotalPrice() {
        HashMap<String, Integer> cart = CartManager.getInstance().getCart();
        HashMap<String, Boolean> selectedMap = cartAdapter.getCheckedMap();
        HashMap<String, Boolean> installMap = cartAdapter.getInstallMap();

        int sum = 0;
        for (Map.Entry<String, Boolean> entry : selectedMap.entrySet()) {
            if (entry.getValue()) {
                for (int j = 0; j < cartItems.size(); j++) {
                    if (entry.getKey().equals(cartItems.get(j).getProduct_id() + "")) {
                        int count = cart.get(entry.getKey());
                        int price = cartItems.get(j).getOrigin_price();
                        sum += count * price;
                    }
                }
            }
        }

        for (Map.Entry<String, Boolean> entry : installMap.entrySet()) {
            if (entry.getValue()) {
                // 加上安装费
                for (int j = 0; j < cartItems.size(); j++) {
                    if (entry.getKey().equals(cartItems.get(j).getProduct_id() + "")) {
                        int count = cart.get(entry.getKey());
                        int fee = cartItems.get(j).getInstall_fee();
                        sum += count * fee;
                    }
                }
            }
        }

        totalPriceView.setText("￥" + PriceFormatter.formatYuan(sum));
    }

    /**
     * Drops every loaded item whose product id, as a string, equals id. The iterator allows
     * removal during the loop. The cart map itself is not changed here.
     */
    public static void removeItem(String id) {
        Iterator<CartEntity> iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            if (id.equals(iterator.next().getProduct_id() + "")) {
                iterator.remove();
            }
        }
        // The ordered product is no longer checked, so a second payment does not order it again.
        cartAdapter.getCheckedMap().remove(id);
        cartAdapter.getInstallMap().remove(id);
        // When the last item goes, the empty layout replaces the content. Otherwise the pay button
        // is re-enabled and the total is recomputed from the items still checked.
        if (cartItems.size() == 0) {
            emptyCartLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.button_common_small);
            updateTotalPrice();
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.loadfial_layout:
                //点击重新加载
                initData();
                break;

            case R.id.ll_all_selected:
                // 点击全选
                if (allSelected) {
                    cartAdapter.selectAll(false);
                    allSelected = false;
                    allSelectedView.setBackgroundResource(R.drawable.checkbox);
                    // With nothing selected, the pay button is disabled and greyed, so this path
                    // cannot reach gotoPayment with an empty selection.
                    payButton.setEnabled(false);
                    payButton.setBackgroundResource(R.drawable.button_black_light);
                } else {
                    cartAdapter.selectAll(true);
                    allSelected = true;
                    allSelectedView.setBackgroundResource(R.drawable.selected_checkbox);
                    payButton.setEnabled(true);
                    payButton.setBackgroundResource(R.drawable.button_common_small);
                }
                // After either branch the list is redrawn and the total is recomputed from the
                // adapter's updated checked map.
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
                break;
            case R.id.btn_pay:
                // Payment needs a logged-in user. Otherwise the login screen opens instead.
                if (UserManager.getInstance().isLoggedIn()) {
                    gotoPayment();
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;

            default:
                break;
        }
    }

    // 去结算
    private void gotoPayment() {
        // Builds one JSON object per checked id with product_id, count and install, for example
        // {"product_id":"12","count":2,"install":true}. The array goes on as a string, along with
        // OrderSureActivity.sourceCart as the order source.
        HashMap<String, Integer> cart = CartManager.getInstance().getCart();
        JSONArray orders = new JSONArray();
        HashMap<String, Boolean> checkedMap = cartAdapter.getCheckedMap();
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue() && cart.containsKey(entry.getKey())) {
                JSONObject order = new JSONObject();
                try {
                    order.put("product_id", entry.getKey());
                    // Only ids still in the cart are ordered (a row rebound after a removal can
                    // check a removed id again), so every entry has its "count".
                    order.put("count", cart.get(entry.getKey()));
                    // A missing install entry counts as false, and the null check avoids unboxing
                    // null.
                    if (cartAdapter.getInstallMap().get(entry.getKey()) != null && cartAdapter.getInstallMap().get(entry.getKey())) {
                        order.put("install", true);
                    } else {
                        order.put("install", false);
                    }

                    orders.put(order);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //去结算页面
        Bundle bundle = new Bundle();
        // OrderSureActivity receives the order array as text under the key "payOder", spelled
        // exactly so.
        bundle.putString("payOder", orders.toString());
        bundle.putInt("orderResource", OrderSureActivity.sourceCart);
        gotoActivity(OrderSureActivity.class, false, bundle);
    }


}
