/*
 * Robolectric tests of HomeActivity: its tab feeds, pull-to-refresh, paging to the end, failed and
 * retried loads, the update dialog, routing from a feed row, cover images across two launches, and
 * adapter edge cases built by hand. startHome sets the shared home field that every helper reads.
 * feed polls until a list has more than two items. shows searches a view tree for a visible
 * TextView with exactly the given text, and scrollsTo scrolls row by row, calling shows at each
 * step. A backend starts before each test; some tests stop it part-way to force a failure, and one
 * restarts it on the same port.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.calvavex.entity.MultipleEntity;
import com.chanven.lib.cptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.api.AppLinks;
import app.discovery.BannerPagerAdapter;
import app.discovery.CommunityFeedAdapter;
import app.discovery.FeedAdapter;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private HomeActivity startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return home;
    }

    private RecyclerView feed(int id) throws InterruptedException {
        RecyclerView list = home.findViewById(id);
        // More than two items is what this helper takes to mean the feed has loaded; the await
        // keeps polling until then.
        StandIns.await("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return list;
    }

    private static boolean shows(View view, String text) {
        // Returning at an invisible view skips its whole subtree, so text inside a hidden parent
        // never counts. Text must match exactly, not just be contained.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list row by row until the text shows. */
    private static boolean scrollsTo(RecyclerView list, String text) {
        // Each index is scrolled to and the looper idled, so rows are bound as they come into
        // view. The result is false if no row ever shows the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachTabShowsItsFeedAndMineRoutesLoggedOut() throws Exception {
        startHome();
        TabLayout tabs = home.findViewById(R.id.home_TabLayout);
        // Tab 1 holds the discovery list, tab 2 the community list, and tab 3 the user's own page.
        // No login happens in this test.
        tabs.getTabAt(1).select();
        // the product cluster's first row: the sofa at 359900 hundredths
        assertTrue(scrollsTo(feed(R.id.list_RecyclerView), "¥ 3599"));
        tabs.getTabAt(2).select();
        assertTrue(feed(R.id.rv_community).getAdapter().getItemCount() > 2);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // the logged-out line at its 18sp, on this xhdpi screen 36px
        assertEquals(home.getResources().getDimension(R.dimen.display_02), ((TextView) home.findViewById(R.id.tv_nick)).getTextSize(), 0.5f);

        // While logged out, the order entry routes to LoginActivity, but settings opens
        // SettingActivity directly.
        home.findViewById(R.id.rela_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullToRefreshShowsTheTipAndPagingEndsWithNoMore() throws Exception {
        startHome();
        feed(R.id.rv_list);
        PtrFrameLayout refresh = (PtrFrameLayout) home.findViewById(R.id.rv_list).getParent();
        // autoRefresh starts a refresh without a gesture. Idling the looper for 800 ms runs work
        // posted with delays during that time before the tip is awaited.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        StandIns.await("the refresh tip", () -> shows(home.getWindow().getDecorView(), "已经完成刷新"));

        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(2).select();
        RecyclerView community = feed(R.id.rv_community);
        // The first page's size is the baseline. Each poll scrolls to the current last item and
        // advances the clock by 100 ms, since reaching the end is what requests the next page.
        int first = community.getAdapter().getItemCount();
        StandIns.await("the next page", () -> {
            community.smoothScrollToPosition(community.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return community.getAdapter().getItemCount() > first;
        });
        // Scrolling continues page by page until the end marker text becomes visible inside the
        // list.
        StandIns.await("the end of the feed", () -> {
            community.smoothScrollToPosition(community.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shows(community, "没有更多数据");
        });

        // the discovery feed's first page says there is more: scrolled to its end it loads the next
        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(1).select();
        RecyclerView discovery = feed(R.id.list_RecyclerView);
        int firstPage = discovery.getAdapter().getItemCount();
        StandIns.await("the discovery feed's next page or its end", () -> {
            discovery.smoothScrollToPosition(discovery.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return discovery.getAdapter().getItemCount() > firstPage || shows(discovery, "没有更多数据");
        });
        // The await stops on either outcome so that it cannot hang; this assert then requires the
        // outcome to have been a new page.
        assertTrue(discovery.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void aFailedFirstLoadShowsTheFailLayoutAndATapRetries() throws Exception {
        // The port is saved so the restart below reuses the address the app was already using.
        int port = Backend.port();
        Backend.stop();
        startHome();
        View fail = home.findViewById(R.id.loadfial_layout);
        StandIns.await("the load-fail layout", () -> fail.getVisibility() == View.VISIBLE);

        Backend.start(port);
        // Tapping the fail layout retries the load against the restarted backend.
        fail.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(feed(R.id.rv_list).getAdapter().getItemCount() > 2);
    }

    @Test
    public void aFailedPullRefreshOfDiscoveryShowsTheFailTipAndTheFeedStillScrolls() throws Exception {
        startHome();
        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(1).select();
        RecyclerView discovery = feed(R.id.list_RecyclerView);
        discovery.scrollToPosition(discovery.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The backend stops only after the first load, so only the refresh fails. The scroll after
        // the fail tip shows the list still responds, and the test passes if nothing throws.
        Backend.stop();
        ((PtrFrameLayout) discovery.getParent()).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        StandIns.await("the fail tip", () -> shows(home.getWindow().getDecorView(), "加载数据失败"));
        discovery.scrollBy(0, -400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog updateDialog() {
        // getShownDialogs also lists dialogs that have been dismissed, so only a dialog still
        // showing is returned; null means none is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndCancelClosesIt() throws Exception {
        // Release 9.9 and its notes are registered before launch, so the app's check at startup
        // finds a newer version.
        Backend.release("9.9", "全新的搭配页面");
        startHome();
        StandIns.await("the update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        View content = dialog.getWindow().getDecorView();
        assertEquals("全新的搭配页面", ((TextView) content.findViewById(R.id.tv_update_content)).getText().toString());

        content.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void tappingAFeedItemOpensItsPage() throws Exception {
        startHome();
        RecyclerView list = feed(R.id.rv_list);
        // The row at adapter position 1 is entity type 1, id 1. Its tap passes the type, the id
        // and the url built from them as extras.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("entity_type", -1));
        assertEquals(1, page.getIntExtra("entity_id", -1));
        assertEquals(AppLinks.buildUrl(1, 1), page.getStringExtra("url"));
    }

    /** Puts the view on the screen, as its own list or pager would be. */
    private void show(View view) {
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(720, 1280));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean coversShow(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cover with height 0 has not been laid out with content. Every child must pass, and
            // an empty grid also counts as not shown.
            if (grid.getChildAt(i).findViewById(R.id.discovery_imageview).getHeight() == 0) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    @Test
    public void theDiscoveryCoversShowAgainWhenHomeOpensOnceMore() throws Exception {
        // Two launches in one test: the second run replaces home with a fresh activity against the
        // same backend.
        for (int run = 0; run < 2; run++) {
            startHome();
            ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(1).select();
            feed(R.id.list_RecyclerView);
            // the second time the covers come from the image cache while their rows bind
            StandIns.await("the discovery covers", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return coversShow(home.findViewById(R.id.top_RecyclerView)) && coversShow(home.findViewById(R.id.buttom_RecyclerView));
            });
        }
    }

    @Test
    public void anUnlistedFeedTypeGetsAnEmptyRowAndNoBannersGiveNoPage() throws Exception {
        startHome();
        MultipleEntity product = new MultipleEntity();
        // CommunityFeedAdapter has no row layout for type 3, and the test expects that entity to
        // still produce exactly one child.
        product.setEntity_type(3);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new CommunityFeedAdapter(home, new ArrayList<>(Collections.singletonList(product))));
        show(list);
        assertEquals(1, list.getChildCount());
        // The same entity in FeedAdapter, with a header set, lays out three children for one item.
        FeedAdapter feed = new FeedAdapter(home, null, new ArrayList<>(Collections.singletonList(product)));
        feed.setHeaderLayoutId(R.layout.footer_view);
        list.setAdapter(feed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());

        ViewPager banner = new ViewPager(home);
        // setInfinite returns the adapter, so it can be chained. With an empty list and infinite
        // mode on, the pager still adds no pages.
        banner.setAdapter(new BannerPagerAdapter(home, new ArrayList<>()).setInfinite(true));
        show(banner);
        assertEquals(0, banner.getChildCount());
    }
}
