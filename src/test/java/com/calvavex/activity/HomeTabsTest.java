package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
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

import app.api.AppLinks;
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
        StandIns.await("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        return list;
    }

    private static boolean shows(View view, String text) {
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
        tabs.getTabAt(1).select();
        // the product cluster's first row: the sofa at 359900 hundredths
        assertTrue(scrollsTo(feed(R.id.list_RecyclerView), "¥ 3599"));
        tabs.getTabAt(2).select();
        assertTrue(feed(R.id.rv_community).getAdapter().getItemCount() > 2);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();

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
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        StandIns.await("the refresh tip", () -> shows(home.getWindow().getDecorView(), "已经完成刷新"));

        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(2).select();
        RecyclerView community = feed(R.id.rv_community);
        int first = community.getAdapter().getItemCount();
        StandIns.await("the next page", () -> {
            community.smoothScrollToPosition(community.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return community.getAdapter().getItemCount() > first;
        });
        StandIns.await("the end of the feed", () -> {
            community.smoothScrollToPosition(community.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shows(community, "没有更多数据");
        });
    }

    @Test
    public void aFailedFirstLoadShowsTheFailLayoutAndATapRetries() throws Exception {
        int port = Backend.port();
        Backend.stop();
        startHome();
        View fail = home.findViewById(R.id.loadfial_layout);
        StandIns.await("the load-fail layout", () -> fail.getVisibility() == View.VISIBLE);

        Backend.start(port);
        fail.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(feed(R.id.rv_list).getAdapter().getItemCount() > 2);
    }

    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndCancelClosesIt() throws Exception {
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
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("entity_type", -1));
        assertEquals(1, page.getIntExtra("entity_id", -1));
        assertEquals(AppLinks.buildUrl(1, 1), page.getStringExtra("url"));
    }
}
