/*
 * Robolectric tests of the favourites screen's three tabs for two users: one with a favourite on
 * every tab and one with none. Each test logs in first and then builds FavoriteActivity, while
 * tearDown logs out and stops the backend. The tab helper taps a tab label and idles, then returns
 * that page's list. row waits until the list has bound exactly one row. assertOpens taps a row and
 * checks the class and one extra of the intent the activity started.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.AppLinks;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteActivityTest {

    private FavoriteActivity favorites;

    /**
     * No login happens here, because each test picks its own user before building the activity.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logOut();
        Backend.stop();
    }

    /** Taps a tab and returns the list on its page. */
    private RecyclerView tab(int tab, int list) {
        // Idling lets the pager switch pages and lay them out before the list is looked up and
        // used.
        favorites.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return favorites.findViewById(list);
    }

    private static View row(RecyclerView list) throws InterruptedException {
        // Both conditions are polled because the list fills asynchronously, and its first holder
        // stays null until the list has been laid out.
        StandIns.await("the row", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        // The demo user has exactly one favourite on each tab, so a second row fails here.
        assertEquals(1, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertOpens(View row, Class<?> screen, String extra, Object value) {
        row.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // from its own click. If the click started nothing, next is null and getComponent throws.
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The extra is compared with equals, so its type matters as well as its value: the product
        // id must be the String "101", not a number.
        assertEquals(value, next.getExtras().get(extra));
    }

    @Test
    public void theThreeTabsShowWhatTheUserFavouritedAndRowsOpenTheirPages() throws Exception {
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
        favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("我的收藏", ((TextView) favorites.findViewById(R.id.title)).getText().toString());

        View question = row(tab(R.id.tv_question, R.id.rv_fav_question));
        assertEquals("餐桌选1.2米还是1.6米？", text(question, R.id.tv_title));
        assertEquals("阿青", text(question, R.id.tv_name));
        // A favourited question opens the entity page for type 4, id 2, carried as a url extra.
        assertOpens(question, ProductListWebViewActivity.class, "url", AppLinks.buildUrl(4, 2));

        View product = row(tab(R.id.tv_product, R.id.rv_fav_product));
        // The product tab is pager index 1, which shows the label tap also moved the pager.
        assertEquals(1, ((ViewPager) favorites.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("三人布艺沙发", text(product, R.id.tv_product_name));
        assertEquals("可拆洗棉麻面料", text(product, R.id.tv_material));
        assertOpens(product, ProductDetailActivity.class, "product_id", "101");

        View collect = row(tab(R.id.tv_fav, R.id.rv_fav_collect));
        assertEquals("小户型客厅的五个收纳办法", text(collect, R.id.tv_collect_name));
        // A favourited collection opens the entity page for type 0, id 1.
        assertOpens(collect, ProductListWebViewActivity.class, "url", AppLinks.buildUrl(0, 1));
    }

    @Test
    public void aUserWithoutFavouritesSeesTheEmptyStateOnEachTab() throws Exception {
        // 木子, another seeded user, has favourited nothing
        UserSession.logIn("13900000001", "654321");
        favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();

        // The question tab is read through static fields of FavoriteActivity, and the other tabs
        // through findViewById. Only this tab is awaited; the other two are checked right after
        // their tab tap and idle.
        StandIns.await("the empty question tab", () -> FavoriteActivity.questionEmptyImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, FavoriteActivity.questionRecyclerView.getVisibility());
        tab(R.id.tv_product, R.id.rv_fav_product);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.img_product_empty).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.rv_fav_product).getVisibility());
        tab(R.id.tv_fav, R.id.rv_fav_collect);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.img_collect_empty).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.rv_fav_collect).getVisibility());
    }
}
