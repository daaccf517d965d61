/*
 * Tests that the feedback screen checks its two fields in order before it sends, without a login.
 * Tapping R.id.right with no content asks for the content. With content but no contact it asks for
 * the contact and the screen stays open. With both filled it sends, shows a success toast and
 * finishes, and the backend records one entry.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void asksForContentThenContactThenSends() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        // Both fields are still empty here, so only the content check is reached.
        activity.findViewById(R.id.right).performClick();
        assertEquals("请您填写你要反馈的内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.write_discuss_content)).setText("沙发的颜色太少");
        activity.findViewById(R.id.right).performClick();
        assertEquals("请您填写您的联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.phone)).setText("13800000000");
        activity.findViewById(R.id.right).performClick();
        // The screen finishes only after the send completes, so the test polls isFinishing instead
        // of checking it at once.
        StandIns.await("the screen to close", activity::isFinishing);

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The backend holds exactly one entry, written as contact, a colon and a space, then
        // content, which shows both fields were sent.
        assertEquals(Collections.singletonList("13800000000: 沙发的颜色太少"), Backend.feedback());
    }
}
