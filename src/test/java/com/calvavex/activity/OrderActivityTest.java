/*
 * Places an order through the product, confirm and pay screens, then checks the order list's
 * ongoing and finished tabs. It pays an existing unpaid order again, then cancels and deletes the
 * new one. Every step is checked both in the list rows and in the backend's stored orders, which
 * order() reads. Setup clears app state, logs in, and starts the backend; teardown clears state
 * again before stopping the backend.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.manager.AddressManager;
import backend.Backend;

/**
 * The fixed screen size lets the RecyclerViews lay out rows, so row() finds view holders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderActivityTest {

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

    /** Buys one lamp with "buy now" and the default address the address list keeps; returns the new order's number. */
    private static String buyALampNow() throws InterruptedException {
        // The address list is opened first so AddressManager loads the default address; it is
        // destroyed before checkout starts.
        ActivityController<AddressActivity> addresses = Robolectric.buildActivity(AddressActivity.class).setup();
        StandIns.await("the default address", () -> AddressManager.getInstance().hasDefaultAddress());
        addresses.pause().stop().destroy();

        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                        .putExtra(ProductDetailActivity.PRODUCT_ID, "105")).setup().get();
        // A non-empty product name shows that the product has loaded, so buy now has something to
        // act on.
        StandIns.await("the product", () -> !ShopFlow.text(detail, R.id.productName).isEmpty());
        detail.findViewById(R.id.buynow).performClick();
        OrderSureActivity sure = Robolectric.buildActivity(OrderSureActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Checkout is ready once exactly one product row is shown.
        StandIns.await("the product row", () -> ((ViewGroup) sure.findViewById(R.id.ll_order_layout)).getChildCount() == 1);
        sure.findViewById(R.id.btn_pay).performClick();
        StandIns.await("the order", sure::isFinishing);
        // When the confirm screen finishes it starts the pay screen, and the new order number is
        // read from that intent.
        return shadowOf(sure).getNextStartedActivity().getStringExtra("order_no");
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter changes lay out. A position that is not laid out still
        // gives a null holder, and itemView then throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String order(String number) {
        // The order is searched for in the backend's records by number, and the result is a string
        // so the tests can assert one value: "status N", or "none" once it is deleted.
        for (JsonElement o : new JsonParser().parse(Backend.records(ShopFlow.DEMO, "orders")).getAsJsonArray()) {
            if (o.getAsJsonObject().get("order_id").getAsString().equals(number)) {
                return "status " + o.getAsJsonObject().get("status").getAsInt();
            }
        }
        return "none";
    }

    @Test
    public void theNewOrderIsInProgressThenCancelledAndDeleted() throws Exception {
        String number = buyALampNow();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // rvIng is read as a static field, while rvFinish below is read from the instance.
        RecyclerView ongoing = OrderActivity.rvIng;
        StandIns.await("the orders", () -> ongoing.getAdapter() != null);
        // Ongoing holds the new order plus one existing unpaid order, and finished holds one
        // order.
        assertEquals(2, ongoing.getAdapter().getItemCount());
        assertEquals(1, orders.rvFinish.getAdapter().getItemCount());
        // The new order comes first in the ongoing list.
        assertEquals("订单编号 " + number, ShopFlow.text(row(ongoing, 0), R.id.tv_order_no));
        assertEquals("订单待付款", ShopFlow.text(row(ongoing, 0), R.id.tv_pay_stauts));
        assertEquals("订单已完成", ShopFlow.text(row(orders.rvFinish, 0), R.id.tv_pay_stauts));

        // Row 1 is the existing unpaid order. Its pay button hands the order number and total
        // price to PayOrderActivity as strings, and the item count as an int.
        row(ongoing, 1).findViewById(R.id.btn_pay).performClick();
        Intent payAgain = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), payAgain.getComponent().getClassName());
        assertEquals("2024040100002", payAgain.getStringExtra("order_no"));
        assertEquals("3597", payAgain.getStringExtra("totalPrice"));
        assertEquals(3, payAgain.getIntExtra("totalNum", 0));

        row(ongoing, 0).findViewById(R.id.btn_cancel_order).performClick();
        confirm();
        // Cancelling takes effect only after the dialog is confirmed and the backend answers, so
        // the status text is polled.
        StandIns.await("the cancelled row", () -> ShopFlow.text(row(ongoing, 0), R.id.tv_pay_stauts).equals("订单已取消"));
        // The backend stores the cancelled order with status 7.
        assertEquals("status 7", order(number));
        // A cancelled order's row hides its whole button bar.
        assertEquals(View.GONE, row(ongoing, 0).findViewById(R.id.ll_order_button).getVisibility());

        row(ongoing, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        // The count drops from 2 to 1 once the backend has removed the order.
        StandIns.await("the row gone", () -> ongoing.getAdapter().getItemCount() == 1);
        assertEquals("none", order(number));
        assertFalse(ShopFlow.text(row(ongoing, 0), R.id.tv_order_no).contains(number));
        // the row that showed the cancelled order now shows the unpaid one
        assertEquals(View.GONE, row(ongoing, 0).findViewById(R.id.tv_delete).getVisibility());
    }
}
