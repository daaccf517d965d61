/*
 * Robolectric tests that drive the comment list as the logged-in demo user, against a backend
 * started before each test and stopped after it. openFromPage must run first: it opens an entity's
 * web page, finds the comment-list link in that page's HTML, follows it in the WebView, and builds
 * CommentListActivity from the intent the page started. That step fills the comments and list
 * fields the other helpers read. rows and row read the adapter's count and a bound row's text, and
 * send fills and submits the popup. Loads and posts finish asynchronously, so each test polls row
 * counts with StandIns.await before reading rows.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.AppLinks;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentListActivityTest {

    /**
     * Both fields stay null until openFromPage assigns them, so every other helper and test step
     * depends on that call coming first.
     */
    private CommentListActivity comments;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logOut();
        Backend.stop();
    }

    /** Opens an entity's page and follows its "all comments" link into the comment list. */
    private void openFromPage(int type, int id) throws Exception {
        String url = AppLinks.buildUrl(type, id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListWebViewActivity.class)
                .putExtra("url", url).putExtra("entity_id", id).putExtra("entity_type", type);
        ProductListWebViewActivity page = Robolectric.buildActivity(ProductListWebViewActivity.class, intent).setup().get();
        // The group captures the link up to the closing quote of the href attribute. In raw HTML
        // its query separators are written as "&amp;", so they are turned back into "&" before the
        // link is followed.
        Matcher link = Pattern.compile("href=\"(calvavex://commentList[^\"]*)\"").matcher(WebPage.load(url));
        // Asserting the find first makes a page without the link fail here, instead of link.group
        // throwing IllegalStateException.
        assertTrue(link.find());
        WebPage.follow((WebView) page.findViewById(R.id.webview), link.group(1).replace("&amp;", "&"));

        // The shadow pops the next intent the page started, so a link that routed anywhere else
        // fails the class check. The same intent then builds the list activity, so the page's
        // extras reach it unchanged.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), next.getComponent().getClassName());
        comments = Robolectric.buildActivity(CommentListActivity.class, next).setup().get();
        list = comments.findViewById(R.id.recyclerview);
    }

    private int rows() {
        // Before the first answer arrives the list may have no adapter; counting that as 0 lets
        // await predicates poll without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String row(int position, int id) {
        // Scrolling and then idling the main looper lays the row out. Without it,
        // findViewHolderForAdapterPosition returns null for a row off screen, and the cast chain
        // throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Types the text into the open popup and sends it; the popup closes. */
    private void send(String text) {
        // The popup must already be open, from the bottom bar or a row tap. It is read through the
        // activity's popupWindow field directly.
        View popup = comments.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.write_discuss_content)).setText(text);
        popup.findViewById(R.id.write_discuss_check).performClick();
        // The popup must close on the click itself, before the server has answered; the new row is
        // awaited separately.
        assertFalse(comments.popupWindow.isShowing());
    }

    @Test
    public void fromThePageLinkAddACommentAndReplyToOne() throws Exception {
        // Entity type 4, id 1 starts with three comments, and this count is what the await below
        // waits for.
        openFromPage(4, 1);
        assertEquals("评论列表", ((TextView) comments.findViewById(R.id.title)).getText().toString());
        StandIns.await("the comments", () -> rows() == 3);
        assertEquals("科技布很透气，放心。", row(0, R.id.comment_content));

        // Tapping the bottom bar opens the popup in add mode, which is checked through its title
        // text.
        comments.findViewById(R.id.bottom_layout).performClick();
        assertTrue(comments.popupWindow.isShowing());
        assertEquals("添加评论", ((TextView) comments.popupWindow.getContentView().findViewById(R.id.write_discuss_title)).getText().toString());
        send("家里两只猫，选了科技布");
        // The count goes from 3 to 4 and the new comment is at row 0, so the list shows the newest
        // first. comment_mine carries the logged-in user's name.
        StandIns.await("the new comment", () -> rows() == 4);
        assertEquals("家里两只猫，选了科技布", row(0, R.id.comment_content));
        assertEquals("小林", row(0, R.id.comment_mine));

        // 阿青's first comment, the oldest, is the last row
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row opens the same popup in reply mode; its input hint names that row's
        // author.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(comments.popupWindow.isShowing());
        EditText input = comments.popupWindow.getContentView().findViewById(R.id.write_discuss_content);
        assertEquals("回复阿青", input.getHint().toString());
        send("谢谢，就选它了");
        StandIns.await("the reply", () -> rows() == 5);
        assertEquals("谢谢，就选它了", row(0, R.id.comment_content));
        // A reply row names the author it answers in comment_other and shows the answered
        // comment's text in comment_tag.
        assertEquals("阿青", row(0, R.id.comment_other));
        assertEquals("有猫就选科技布，抓不坏。", row(0, R.id.comment_tag));
    }

    @Test
    public void theFirstCommentOnAnEntityWithoutCommentsShows() throws Exception {
        // Type 0, id 2 has no comments. The empty answer shows as a toast rather than as rows, so
        // the test waits on the toast text.
        openFromPage(0, 2);
        StandIns.await("the empty answer", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        comments.findViewById(R.id.bottom_layout).performClick();
        send("配色很实用");
        // The count goes from 0 to 1, so the adapter must appear or fill once the first comment is
        // posted.
        StandIns.await("the first comment", () -> rows() == 1);
        assertEquals("配色很实用", row(0, R.id.comment_content));
    }
}
