/*
 * Exercises the shopping cart screen with a logged-in user. Products are put into the cart through
 * CartManager before the screen is built, and its rows are found by product name. The tests change
 * quantities, uncheck rows, swipe rows away and press pay. They check the total text,
 * CartManager's contents, the empty-cart layout and the order handed to the order screen, reading
 * the total and pay button from CartActivity's static fields.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.calvavex.weight.swipemenulistview.SwipeMenuListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.manager.CartManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CartActivityTest {

    private CartActivity cart;
    private SwipeMenuListView list;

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

    /** Opens the cart holding a lamp (product 105) and then a table (103, which has an install fee). */
    private void openCartWithLampAndTable() throws InterruptedException {
        // Both products are added before the screen is built so it loads two rows; the wait ends
        // once the list has both child views.
        CartManager.getInstance().addProduct("105");
        CartManager.getInstance().addProduct("103");
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        list = cart.findViewById(R.id.rv_cart);
        StandIns.await("the cart rows", () -> list.getChildCount() == 2);
    }

    private View row(String name) {
        // Idles the main looper so earlier clicks have rebuilt the rows, then returns the first
        // row in which ShopFlow.find matches the text, or null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ShopFlow.find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String total() {
        return CartActivity.totalPriceView.getText().toString();
    }

    /** Drags the row to the left and taps the menu item it uncovers. */
    private void swipeAwayRow(View row) {
        // The gesture runs along the row's vertical middle. It goes down at 90% of the list width,
        // moves left in five 15% steps (0.75, 0.60, 0.45, 0.30, 0.15 of the width) 10 ms apart,
        // and lifts at 15% at 60 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, width * (0.9f - 0.15f * i), y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, width * 0.15f, y, 0));
        // Gives the menu time to slide open. The menu's container must then start left of the
        // row's right edge, so the menu is really uncovered and not merely present off to the
        // side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View remove = ShopFlow.find(row, "移出购物车");
        assertNotNull(remove);
        assertTrue("the menu is uncovered", ((View) remove.getParent()).getLeft() < row.getWidth());
        remove.performClick();
    }

    @Test
    public void countsChecksSwipingRowsAwayAndTheEmptyCart() throws Exception {
        openCartWithLampAndTable();
        // The added lamp shows one lamp costs 3647 − 2848 = 799, so the table's row accounts for
        // 2848 − 799 = 2049, and unchecking the table leaves 2 × 799 = 1598.
        assertEquals("￥2848", total());

        row("黄铜落地灯").findViewById(R.id.img_add).performClick();
        assertEquals("￥3647", total());
        assertEquals("2", ShopFlow.text(row("黄铜落地灯"), R.id.tv_num));
        assertEquals(Integer.valueOf(2), CartManager.getInstance().getCart().get("105"));

        row("白橡木餐桌").findViewById(R.id.cb_cart).performClick();
        assertEquals("￥1598", total());
        // Unchecking the table row also clears its install checkbox.
        assertFalse(((CheckBox) row("白橡木餐桌").findViewById(R.id.cb_install)).isChecked());

        swipeAwayRow(row("黄铜落地灯"));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(CartManager.getInstance().getCart().containsKey("105"));
        // With one row left the cart layout stays; removing the last row swaps it for the
        // empty-cart view.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_layout).getVisibility());

        swipeAwayRow(row("白橡木餐桌"));
        assertTrue(CartManager.getInstance().getCart().isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_layout).getVisibility());
    }

    @Test
    public void anOrderedItemLeavesTheTotalOfTheCheckedRest() throws Exception {
        openCartWithLampAndTable();
        // what the order screen does with each product once its order is made
        CartManager.getInstance().removeProduct("105");
        // Both CartManager and the open screen are updated, and the total drops to the table's
        // 2049 alone.
        CartActivity.removeItem("105");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("￥2049", total());
    }

    @Test
    public void anUncheckedItemSwipedAwayIsNotOrderedWithTheRest() throws Exception {
        openCartWithLampAndTable();
        row("黄铜落地灯").findViewById(R.id.cb_cart).performClick();
        swipeAwayRow(row("黄铜落地灯"));
        // The result is unused; the call only idles the main looper so the removal settles before
        // pay is pressed.
        row("白橡木餐桌");

        assertTrue(CartActivity.payButton.isEnabled());
        CartActivity.payButton.performClick();
        Intent sure = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSureActivity.class.getName(), sure.getComponent().getClassName());
        // The order screen receives the ordered items as a JSON array in the payOder extra; only
        // the table, product 103 with count 1, is in it, and the unchecked lamp is not.
        JSONArray ordered = new JSONArray(sure.getStringExtra("payOder"));
        assertEquals(1, ordered.length());
        assertEquals("103", ordered.getJSONObject(0).getString("product_id"));
        assertEquals(1, ordered.getJSONObject(0).getInt("count"));
    }
}
