/*
 * Checks the product page from two entry points: a feed card reached through the home screen, and
 * a direct intent for a sold-out product. From the feed it checks the name, prices, brand,
 * parameters and banner, adds a favourite at the backend, and then uses the spec dialog to add two
 * to the cart and to buy two. For the sold-out product, neither button opens a dialog, fills the
 * cart or starts a screen.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.fenlaren.weight.MyConvenlentBanner;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.manager.CartManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailActivityTest {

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

    private static ProductDetailActivity open(Intent intent) throws InterruptedException {
        // A non-empty product name marks the end of the asynchronous product load.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        StandIns.await("the product", () -> !ShopFlow.text(detail, R.id.productName).isEmpty());
        return detail;
    }

    private static ImageView firstImage(View view) {
        // This is a depth-first search in child order that returns the first ImageView it finds,
        // or null.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // The instanceof test sits in the loop condition, so a leaf that is not an ImageView
        // returns null without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void openedFromTheFeedItShowsFavouritesAndAddsOrBuysTwo() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(1).select();
        RecyclerView feed = home.findViewById(R.id.list_RecyclerView);
        // At least three items are needed, because the search below looks only at positions 1 to
        // count-2.
        StandIns.await("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2);
        ViewGroup cluster = null;
        for (int i = 1; cluster == null && i < feed.getAdapter().getItemCount() - 1; i++) {
            // Each candidate is scrolled into view and the looper idled so its holder is bound. If
            // no row has a cluster, cluster stays null and the click below throws.
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            cluster = row == null ? null : row.itemView.findViewById(R.id.cluster_scrollview_layout);
        }
        // The second child of the first cluster found is the product whose id, 103, shows in the
        // favourite and cart checks below.
        cluster.getChildAt(1).performClick();
        ProductDetailActivity detail = open(shadowOf(home).getNextStartedActivity());

        assertEquals("木语 白橡木餐桌 1.2米", ShopFlow.text(detail, R.id.productName));
        assertEquals("1899", ShopFlow.text(detail, R.id.nowPrice));
        assertEquals("1999", ShopFlow.text(detail, R.id.originalPrice));
        assertEquals("木语家居", ShopFlow.text(detail, R.id.brandname));
        assertNotNull(ShopFlow.find(detail.findViewById(R.id.productparam_right), "白橡木"));
        MyConvenlentBanner banner = detail.findViewById(R.id.view_pager);
        // This product has a single picture.
        assertEquals(1, banner.getPageAdapter().getCount());
        ImageView picture = firstImage(banner);
        // The picture loads asynchronously, so the test waits until the first ImageView has a
        // drawable.
        StandIns.await("the picture", () -> picture.getDrawable() != null);

        detail.findViewById(R.id.right).performClick();
        // The backend keeps favourites as quoted strings, so the record is searched for the quoted
        // entry.
        StandIns.await("the favourite at the stand-in",
                () -> Backend.records(ShopFlow.DEMO, "favs").contains("\"3/103\""));

        detail.findViewById(R.id.addtocart).performClick();
        // The spec dialog is an activity field, and it is null until a button first needs it.
        View dialog = detail.dialog.getHolderView();
        assertTrue(detail.dialog.isShowing());
        assertNotNull(ShopFlow.find(dialog, "1.6米"));
        // no table comes in 1.8米: that size keeps its not-to-be-had look
        assertEquals(detail.getResources().getColor(R.color.color_white), ((TextView) ShopFlow.find(dialog, "1.8米")).getCurrentTextColor());
        dialog.findViewById(R.id.plus).performClick();
        // One tap on plus takes the count from 1 to 2.
        assertEquals("2", ShopFlow.text(dialog, R.id.productnum));
        dialog.findViewById(R.id.addtocart).performClick();

        assertFalse(detail.dialog.isShowing());
        assertEquals(Integer.valueOf(2), CartManager.getInstance().getCart().get("103"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cart_num).getVisibility());
        // The cart badge appears and shows the quantity added.
        assertEquals("2", ShopFlow.text(detail, R.id.cart_num));

        detail.findViewById(R.id.buynow).performClick();
        // After buy now and one tap on plus, the JSON array handed to the confirm screen lists a
        // count of 2.
        detail.dialog.getHolderView().findViewById(R.id.plus).performClick();
        detail.dialog.getHolderView().findViewById(R.id.addtocart).performClick();
        Intent sure = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, new JSONArray(sure.getStringExtra("payOder")).getJSONObject(0).getInt("count"));
    }

    @Test
    public void aSoldOutProductCannotBeBought() throws Exception {
        ProductDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.PRODUCT_ID, "106"));

        assertEquals("(卖光啦)", ShopFlow.text(detail, R.id.pricestatus));
        detail.findViewById(R.id.addtocart).performClick();
        detail.findViewById(R.id.buynow).performClick();

        // Neither button created the dialog, so the cart is still empty and no screen was started.
        assertNull(detail.dialog);
        assertTrue(CartManager.getInstance().getCart().isEmpty());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
