/*
 * Checks the message screen's two tabs for a logged-in demo account: replies to the user in one
 * list and shop notices in the other. The app's message store persists between tests, so setup
 * empties it first; the lists then hold only what the backend returns. The test taps a reply to
 * mark it read, switches tabs, and deletes a notice in edit mode. After each step it compares the
 * local MessageManager state with the backend's own record, which atStandIn reads.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.calvavex.entity.MsgEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.api.AppLinks;
import app.manager.MessageManager;
import backend.Backend;

/**
 * A fixed screen size lets the RecyclerViews lay out rows, so the view holders the test looks up
 * actually exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MsgActivityTest {

    private MsgActivity messages;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
        // the app's message database outlives a test: start with no message kept
        List<MsgEntity> kept = new ArrayList<>(MessageManager.getInstance().getSystemMessages());
        kept.addAll(MessageManager.getInstance().getNoticeMessages());
        for (MsgEntity m : kept) {
            MessageManager.getInstance().deleteMessage(m.getMessage_id());
        }
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logOut();
        Backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View firstRow(RecyclerView list) throws InterruptedException {
        // Row 0 has no view holder until the adapter is set and a layout pass has bound it, so the
        // lookup is polled rather than done at once.
        StandIns.await("the row", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The stand-in's messages of the user, as "id:read". */
    private static String atStandIn() throws Exception {
        // Each value is appended in JSON form: read flags of 1 on ids 2 and 1 give "2:1 1:1", and
        // the space goes only between entries.
        StringBuilder s = new StringBuilder();
        JsonArray list = UserSession.api("/api/v1/user/message/check").getAsJsonArray("data");
        for (JsonElement m : list) {
            s.append(s.length() == 0 ? "" : " ").append(m.getAsJsonObject().get("message_id")).append(':')
                    .append(m.getAsJsonObject().get("read"));
        }
        return s.toString();
    }

    @Test
    public void messagesShowInTheirTabsOneIsMarkedReadAndOneDeleted() throws Exception {
        messages = Robolectric.buildActivity(MsgActivity.class).setup().get();

        // answers: 阿青's reply to the user's comment, unread
        RecyclerView answers = messages.findViewById(R.id.rv_answer);
        View reply = firstRow(answers);
        // Exactly one reply exists for the demo user.
        assertEquals(1, answers.getAdapter().getItemCount());
        assertEquals("阿青", text(reply, R.id.tv_title));
        assertEquals("回复了您的评论: 科技布很透气，放心。", text(reply, R.id.tv_subtitle));
        assertEquals("科技布透气吗？", text(reply, R.id.tv_rep_comment));
        // The visible dot marks the reply as unread.
        assertEquals(View.VISIBLE, reply.findViewById(R.id.img_point).getVisibility());

        // a tap marks it read and opens the question it is about
        reply.performClick();
        // Once the read flag is recorded, the dot is hidden (GONE, not INVISIBLE).
        StandIns.await("the unread dot to go", () -> reply.findViewById(R.id.img_point).getVisibility() == View.GONE);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(ProductListWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppLinks.buildUrl(4, 1), page.getStringExtra("url"));
        assertEquals(1, MessageManager.getInstance().getSystemMessages().get(0).getRead());
        // Both messages now read 1 at the backend. The notice was read as well, since every entry
        // shows 1.
        assertEquals("2:1 1:1", atStandIn());

        // notices: the shop's topic notice
        messages.findViewById(R.id.tv_system).performClick();
        // Idling runs the tab switch so the notice list is bound before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notices = messages.findViewById(R.id.rv_system);
        View notice = firstRow(notices);
        assertEquals("家居小店", text(notice, R.id.tv_title));
        assertEquals("春季焕新专题上线啦", text(notice, R.id.tv_subtitle));

        // edit mode, then delete it
        messages.findViewById(R.id.right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again because edit mode rebinds the list.
        firstRow(notices).findViewById(R.id.tv_delete).performClick();
        StandIns.await("the notice to go", () -> notices.getAdapter().getItemCount() == 0);
        List<MsgEntity> kept = MessageManager.getInstance().getNoticeMessages();
        assertTrue(kept.isEmpty());
        // Only id 2 remains, so the deleted notice was id 1 and the reply tapped earlier is id 2.
        assertEquals("2:1", atStandIn());
    }
}
