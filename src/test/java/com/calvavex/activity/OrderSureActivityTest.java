/*
 * Walks a two-product cart through checkout: the cart screen, order confirmation (which needs an
 * address added first), the order the backend stores, and the pay screen. Activities are paused
 * while a screen they started is in front and resumed after it, as the app would be. The final
 * assertions check that the ordered items left the cart and that the cart screen shows its empty
 * state when it comes back.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.calvavex.weight.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.CartManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderSureActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        ShopFlow.cleanStart();
        ShopFlow.logIn();
    }

    @After
    public void tearDown() {
        ShopFlow.cleanStart();
        Backend.stop();
    }

    private static JsonObject lastOrder() {
        // The new order is taken to be the last one the backend stored; an empty record list would
        // throw IndexOutOfBoundsException.
        JsonArray orders = new JsonParser().parse(Backend.records(ShopFlow.DEMO, "orders")).getAsJsonArray();
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void checkoutMakesTheOrderAlipayLeavesItUnpaidAndTheCartLosesTheItems() throws Exception {
        CartManager.getInstance().addProduct("105");
        CartManager.getInstance().addProduct("103");
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
        SwipeMenuListView rows = cart.get().findViewById(R.id.rv_cart);
        // The cart is rendered once both products have rows.
        StandIns.await("the cart rows", () -> rows.getChildCount() == 2);
        cart.get().findViewById(R.id.btn_pay).performClick();
        Intent toSure = shadowOf(cart.get()).getNextStartedActivity();
        // The cart stays paused until the end, when it is resumed to show that it was emptied.
        cart.pause();

        ActivityController<OrderSureActivity> sureScreen = Robolectric.buildActivity(OrderSureActivity.class, toSure).setup();
        OrderSureActivity sure = sureScreen.get();
        ViewGroup products = sure.findViewById(R.id.ll_order_layout);
        StandIns.await("the ordered products", () -> products.getChildCount() == 2);
        assertEquals("2", ShopFlow.text(sure, R.id.tv_total_product_num));
        // The confirm screen shows the total for both products and a separate install-fee note.
        assertEquals("2848", ShopFlow.text(sure, R.id.tv_order_price));
        assertEquals("  (包含安装费用￥50)", ShopFlow.text(sure, R.id.tv_install_price));

        // With no address saved, the add-address row shows and pay is refused with a toast.
        assertEquals(View.VISIBLE, sure.findViewById(R.id.ll_add_address).getVisibility());
        sure.findViewById(R.id.btn_pay).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        sure.findViewById(R.id.ll_add_address).performClick();
        Intent toEditor = shadowOf(sure).getNextStartedActivity();
        // The confirm screen is paused while the editor is in front and resumed after, so it
        // reloads and shows the new address.
        sureScreen.pause();
        AddressUpdateOrAddActivity editor = Robolectric.buildActivity(AddressUpdateOrAddActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("小周");
        ((EditText) editor.findViewById(R.id.et_tel)).setText("13900001111");
        ((EditText) editor.findViewById(R.id.et_street)).setText("东四北大街1号");
        editor.findViewById(R.id.tv_region).performClick();
        // Confirming the region picker without changing it keeps its preselected region, which
        // becomes the district 110101 asserted below.
        ShopFlow.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        editor.findViewById(R.id.tv_save).performClick();
        StandIns.await("the address saved", editor::isFinishing);
        sureScreen.resume();

        assertEquals(View.VISIBLE, sure.findViewById(R.id.ll_address).getVisibility());
        assertEquals("小周", ShopFlow.text(sure, R.id.tv_name));
        sure.findViewById(R.id.btn_pay).performClick();
        // The confirm screen finishes once the order is placed.
        StandIns.await("the order", sure::isFinishing);

        JsonObject order = lastOrder();
        String number = order.get("order_id").getAsString();
        // A new order is stored with status 0.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("小周", order.get("reciver_name").getAsString());
        assertEquals("13900001111", order.get("reciver_tel").getAsString());
        assertEquals("东四北大街1号", order.get("reciver_address").getAsString());
        assertEquals(110101, order.get("district").getAsInt());
        assertEquals(2, order.getAsJsonArray("content").size());
        // total_fee is the shown price times 100: 2848 × 100 = 284800.
        assertEquals(284800, order.get("total_fee").getAsInt());

        Intent toPay = shadowOf(sure).getNextStartedActivity();
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, toPay).setup().get();
        assertEquals(number, ShopFlow.text(pay, R.id.tv_order_no));
        assertEquals("￥2848", ShopFlow.text(pay, R.id.tv_price));
        assertEquals("2件", ShopFlow.text(pay, R.id.tv_product_num));
        pay.findViewById(R.id.ll_alipay).performClick();
        // Choosing Alipay moves the order from status 0 to 1, and no success text is shown.
        StandIns.await("the unpaid answer reported", () -> lastOrder().get("status").getAsInt() == 1);
        assertNull(ShopFlow.find(pay.findViewById(R.id.ll_order_status), "支付成功"));

        assertTrue(CartManager.getInstance().getCart().isEmpty());
        cart.resume();
        // Resuming the cart makes it render the now-empty cart.
        assertEquals(View.VISIBLE, cart.get().findViewById(R.id.ll_empty_cart).getVisibility());
    }
}
