/*
 * Opens the topic screen for topic/1 against the local backend and checks its feed list. It covers
 * the header's title, description and tags, paging when the list reaches its end, pull-to-refresh
 * back to the first page, and the fail layout with a retry when the backend is down. The fixed
 * screen size keeps how many rows fit the same from run to run. items() subtracts the header and
 * footer, so a first page reads 6 and the page after it brings the count to 8.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.api.AppLinks;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicActivityTest {

    /** Header and footer rows around the feed items. */
    private static final int EXTRA_ROWS = 2;

    /**
     * Both are set by openTopic and read by the helpers below.
     */
    private TopicActivity topic;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void openTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topicID", "topic/1");
        topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        list = topic.findViewById(R.id.topic_recyclerview);
    }

    private int items() {
        // No adapter before the first load counts as 0; 6 feed items appear as 8 adapter rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - EXTRA_ROWS;
    }

    private void scrollToEnd() {
        // Scrolls to the last adapter position, the footer, whose coming into view loads the next
        // page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Scrolls down again, as a user would, when rows that grew as their covers came in pushed the end out of sight. */
    private void scrollToEndAgainIfPushedOut() {
        // Scrolls again only when idle and the footer is not visible. For example, with 8 rows and
        // row 5 last visible, 5 + 1 < 8 holds, so it scrolls again.
        if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && topic.layoutManager.findLastVisibleItemPosition() + 1 < list.getAdapter().getItemCount()) {
            scrollToEnd();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndFeedLoadsTheNextPageAtTheEndAndOpensAnItem() throws Exception {
        openTopic();
        // The first page holds 6 feed items.
        StandIns.await("the first page", () -> items() == 6);

        assertEquals("春季焕新", text(topic.getWindow().getDecorView(), R.id.title));
        // Adapter position 0 is the header row.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("换一块地毯、一盏灯，家就换了一季。", text(header, R.id.topic_top_des));
        ViewGroup tags = header.findViewById(R.id.topic_top_tag);
        // Each tag is its own child view with a hotmark_text label.
        assertEquals(2, tags.getChildCount());
        assertEquals("软装", text(tags.getChildAt(0), R.id.hotmark_text));
        assertEquals("客厅", text(tags.getChildAt(1), R.id.hotmark_text));
        // a successful load leaves the fail layout hidden
        assertEquals(View.GONE, topic.findViewById(R.id.loadfial_layout).getVisibility());

        scrollToEnd();
        StandIns.await("the next page", () -> {
            scrollToEndAgainIfPushedOut();
            // Each poll moves the main looper ahead 100 ms so the smooth scroll, layout and load
            // make progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return items() == 8;
        });

        // the newest item of the topic is the article on storage (article 1)
        list.scrollToPosition(0);
        // Scrolling back then idling lays out position 1; findViewHolderForAdapterPosition returns
        // only holders that are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first feed item after the header.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(topic).getNextStartedActivity();
        assertEquals(ProductListWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("entity_type", -1));
        assertEquals(1, page.getIntExtra("entity_id", -1));
        // The URL is built by AppLinks from the same type and id pair as the extras above.
        assertEquals(AppLinks.buildUrl(0, 1), page.getStringExtra("url"));
    }

    @Test
    public void pullToRefreshStartsAgainFromTheFirstPage() throws Exception {
        openTopic();
        StandIns.await("the first page", () -> items() == 6);
        scrollToEnd();
        StandIns.await("the next page", () -> {
            scrollToEndAgainIfPushedOut();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return items() == 8;
        });

        PtrFrameLayout refresh = topic.findViewById(R.id.superSwipeRefreshLayout);
        // autoRefresh starts the pull animation, and the 800 ms idle lets it reach the refresh
        // itself.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The count falls back to 6 because the refresh replaces the loaded pages instead of
        // adding to them.
        StandIns.await("the refreshed first page", () -> items() == 6);
    }

    @Test
    public void aFailedLoadShowsTheFailLayoutAndATapRetries() throws Exception {
        // The port is kept so the backend can restart at the same address the app calls.
        int port = Backend.port();
        Backend.stop();
        openTopic();
        View fail = topic.findViewById(R.id.loadfial_layout);
        StandIns.await("the load-fail layout", () -> fail.getVisibility() == View.VISIBLE);

        Backend.start(port);
        // Tapping the fail layout retries the load against the restarted backend.
        fail.performClick();
        StandIns.await("the feed after the retry", () -> items() == 6);
        assertTrue(fail.getVisibility() == View.GONE);
    }
}
