/*
 * Robolectric tests of the QiyuServiceActivity chat screen, opened as a user would from
 * HomeActivity's fourth tab and its ll_server entry, against one ChatServer shared by the whole
 * class. Before each test the backend starts, the chat SDK is awaited until it reports LOGINED,
 * and the history with STAFF is cleared, so the message list starts empty. tearDown destroys every
 * chat screen the test opened that is still alive, then stops the backend. Helpers read the list
 * two ways: texts walks adapter items, including rows off screen, and row searches only attached
 * children. Other helpers read the server's recorded conversation and packets, and a row's
 * progress and alert views to tell a sent message from a failed one.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavex.MyApplication;
import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.chat.service.MessageService;
import app.chat.type.MessageStatus;
import app.chat.type.SessionType;
import app.fragment.MessageFragment;
import app.loader.SdkGlobal;
import app.model.Session;
import app.state.SdkState;
import app.status.LoginState;
import backend.Backend;
import chatserver.ChatServer;
import framework.ServiceLocator;

/**
 * The customer-service chat (Mine's 在线客服) against the chat stand-in: sending, staff replies and
 * the unread count, history paging, a failed send resent, copying a message. The extra
 * instrumented package (nothing lives there) gives the class a sandbox of its own, so the chat SDK
 * starts fresh here and logs in to this class's stand-in; each test starts from an empty history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvavex.sandbox.chat", qualifiers = "w360dp-h640dp-xhdpi")
public class QiyuServiceActivityTest {

    /** The service account the stand-in hands the app (its app key is MyApplication's). */
    private static final String STAFF = "staff_YOUR_UNICORN_APP_KEY";

    /**
     * Started once for the class. Tests push staff messages through it, read what it received, and
     * in the failure test stop and restart it.
     */
    private static ChatServer chat;

    @BeforeClass
    public static void startChatServer() throws Exception {
        // StandIns starts the chat server and returns it for every test in the class to share.
        chat = StandIns.startChat();
    }

    @AfterClass
    public static void stopChat() {
        // Stops the shared chat server once every test in the class has run.
        StandIns.stopChat(chat);
    }

    /** Chat screens a test opened, closed after it so none stays the conversation on screen. */
    private final List<ActivityController<QiyuServiceActivity>> chats = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        // The SDK logs in on its own. Each test waits for LOGINED, because the failure test shows
        // a send without a live link fails.
        StandIns.await("the chat login", () -> SdkState.getStatus() == LoginState.LOGINED);
        // each test starts from an empty chat history
        ServiceLocator.get(MessageService.class).clearSessionHistory(STAFF, SessionType.Ysf);
    }

    @After
    public void tearDown() {
        // Skips screens already destroyed, such as those closed inside a test, and takes the rest
        // through pause, stop and destroy.
        for (ActivityController<QiyuServiceActivity> controller : chats) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Stops the backend started in setUp. The chat server keeps running until @AfterClass.
        Backend.stop();
    }

    /** Home, the Mine tab, a tap on 在线客服: the chat screen it starts. */
    private ActivityController<QiyuServiceActivity> openChatFromMine(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.home_TabLayout)).getTabAt(3).select();
        // Idles so the tab switch has shown Mine's views before ll_server is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_server).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(QiyuServiceActivity.class.getName(), started.getComponent().getClassName());
        // Runs the started intent as a real activity, and keeps the controller so tearDown can
        // close the screen.
        ActivityController<QiyuServiceActivity> controller = Robolectric.buildActivity(QiyuServiceActivity.class, started).setup();
        chats.add(controller);
        return controller;
    }

    private static MessageFragment fragment(QiyuServiceActivity screen) {
        // The chat UI is the MessageFragment hosted in R.id.ll. Tests read its messageListPanel
        // for each message's state and id.
        return (MessageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.ll);
    }

    private static ListView list(QiyuServiceActivity screen) {
        return screen.findViewById(R.id.messageListView);
    }

    /** The texts of the list's messages, top to bottom. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Header and footer views are skipped by index, so only messages are read, including those
        // scrolled off screen. For example, with one header, 25 messages and no footer, getCount
        // is 26 and i runs from 1 to 25.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((Session) list.getItemAtPosition(i)).getContent());
        }
        return texts;
    }

    /** The row on screen that shows the text, or null. */
    private static View row(ListView list, String text) {
        // Idles first so posted list changes are laid out. Only attached children are searched, so
        // a message out of view gives null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.message_item_text);
            if (shown != null && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger drag from near the top of the list downwards, slow enough not to fling. */
    private static void dragDown(ListView list, int distance) {
        // Every event shares the down time. Ten moves 50 ms apart each add a tenth of the
        // distance, so 600 gives 60 px steps ending at y = 640, and the up comes 500 ms after the
        // last move.
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = 40;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long t = down;
        for (int i = 1; i <= 10; i++) {
            t += 50;
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + distance * i / 10f, 0));
        }
        t += 500;
        list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text and taps send. */
    private static void send(QiyuServiceActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.ysf_message_edit)).setText(text);
        // The send tap clears the input, as the send test checks.
        screen.findViewById(R.id.ysf_message_send).performClick();
    }

    /** What this install's user and the staff said at the stand-in. */
    private static List<String> conversationAtStandIn() {
        List<String> said = new ArrayList<>();
        // Returns the text of every message the server holds for this SDK account, in the server's
        // order.
        for (ChatServer.Message m : chat.conversation(SdkGlobal.getAccount())) {
            said.add(m.text);
        }
        return said;
    }

    /** The SDK's acks (4/3) of pushed messages (7/2 inside 4/1) the stand-in got. */
    private static int acksOfPushedMessages() {
        int acks = 0;
        for (ChatServer.Packet p : chat.received()) {
            // The count covers the server's whole run, so callers read it before a push and wait
            // for one more, as in acks + 1.
            if (p.service == 4 && p.command == 3 && p.inner != null && p.inner.serviceId == 7 && p.inner.commandId == 2) {
                acks++;
            }
        }
        return acks;
    }

    /** The row shows neither the sending spinner nor the failure mark. */
    private static boolean sent(View row) {
        // A null row, meaning not on screen, counts as neither sent nor failed, so an await keeps
        // polling.
        return row != null && row.findViewById(R.id.message_item_progress).getVisibility() == View.GONE
                && row.findViewById(R.id.message_item_alert).getVisibility() == View.GONE;
    }

    private static boolean failed(View row) {
        return row != null && row.findViewById(R.id.message_item_alert).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingTheChatFromMineShowsTitleEmptyListAndInputPanel() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QiyuServiceActivity chatScreen = openChatFromMine(home).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title bar shows the app name. The list has no message rows and the actions panel
        // starts GONE.
        assertEquals("示例应用", ((TextView) chatScreen.findViewById(R.id.title)).getText().toString());
        ListView list = chatScreen.findViewById(R.id.messageListView);
        assertNotNull(list);
        assertTrue(list.isShown());
        // Message rows are the adapter count minus headers and footers, and zero here because
        // setUp cleared the history.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(chatScreen.findViewById(R.id.ysf_message_edit).isShown());
        assertTrue(chatScreen.findViewById(R.id.ysf_message_send).isShown());
        assertTrue(chatScreen.findViewById(R.id.ysf_message_more).isShown());
        assertEquals(View.GONE, chatScreen.findViewById(R.id.ysf_message_actions).getVisibility());
    }

    @Test
    public void aSentTextShowsAtOnceReachesTheStandInAndTurnsSent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QiyuServiceActivity screen = openChatFromMine(home).get();
        shadowOf(Looper.getMainLooper()).idle();

        send(screen, "请问沙发什么时候发货？");
        // The input is cleared on send, and the message is in the list before the server has
        // answered.
        assertEquals("", ((EditText) screen.findViewById(R.id.ysf_message_edit)).getText().toString());
        assertEquals(Arrays.asList("请问沙发什么时候发货？"), texts(list(screen)));
        View row = row(list(screen), "请问沙发什么时候发货？");
        assertNotNull("the row is on screen", row);

        // Waits until the row shows neither spinner nor alert, after which the stored state must
        // be success.
        StandIns.await("the stand-in's ack", () -> sent(row(list(screen), "请问沙发什么时候发货？")));
        assertEquals(MessageStatus.success, fragment(screen).messageListPanel.messages.get(0).getState());
        List<ChatServer.Message> atStandIn = chat.conversation(SdkGlobal.getAccount());
        // The newest message at the server must be this one, sent from the SDK account to STAFF.
        // Its clientId equals the id the app gave the message, which ties the row to the server's
        // copy.
        ChatServer.Message got = atStandIn.get(atStandIn.size() - 1);
        assertEquals("请问沙发什么时候发货？", got.text);
        assertEquals(SdkGlobal.getAccount(), got.from);
        assertEquals(STAFF, got.to);
        assertEquals(fragment(screen).messageListPanel.messages.get(0).getMessageId(), got.clientId);
    }

    @Test
    public void aStaffReplyShowsInTheChatAndWhileClosedRaisesHomesDotAndMinesTipUntilTheChatOpens() throws Exception {
        // The demo user is logged in for this test only, and the finally block logs out even when
        // an assertion fails.
        UserSession.logIn(UserSession.DEMO_MOBILE, UserSession.DEMO_PASSWORD);
        try {
            ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = homeController.get();
            TabLayout tabs = home.findViewById(R.id.home_TabLayout);
            tabs.getTabAt(3).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The dot on the fourth tab's custom view and Mine's new_tip both start GONE with
            // nothing unread.
            View homeDot = tabs.getTabAt(3).getCustomView().findViewById(R.id.img_point);
            View mineTip = home.findViewById(R.id.new_tip);
            assertEquals(View.GONE, homeDot.getVisibility());
            assertEquals(View.GONE, mineTip.getVisibility());

            // Reads the ack count before pushing, so the wait looks for exactly one new ack.
            int acks = acksOfPushedMessages();
            chat.pushStaffMessage("您好，沙发明天发货");
            StandIns.await("the SDK's ack", () -> acksOfPushedMessages() == acks + 1);
            StandIns.await("home's red dot", () -> homeDot.getVisibility() == View.VISIBLE);
            StandIns.await("mine's tip", () -> mineTip.getVisibility() == View.VISIBLE);
            // The application counter holds the unread count: one after one push while the chat is
            // closed.
            assertEquals(1, MyApplication.getInstance().getCounter());

            // Home is paused while the chat covers it, and resumed only after the chat is
            // destroyed, which is when the dot must clear.
            homeController.pause();
            ActivityController<QiyuServiceActivity> chatController = openChatFromMine(home);
            QiyuServiceActivity screen = chatController.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(list(screen)).contains("您好，沙发明天发货"));
            assertNotNull(row(list(screen), "您好，沙发明天发货"));

            // with the chat open a reply shows at once and counts as read
            chat.pushStaffMessage("还有其他问题吗？");
            StandIns.await("the reply in the list", () -> row(list(screen), "还有其他问题吗？") != null);
            // With the chat open the counter stays at 0, because the first reply was read on
            // opening and the new one counts as read at once.
            assertEquals(0, MyApplication.getInstance().getCounter());

            // The left button finishes the screen, and the controller then destroys it before Home
            // resumes.
            screen.findViewById(R.id.left).performClick();
            assertTrue(screen.isFinishing());
            chatController.pause().stop().destroy();
            homeController.resume();
            StandIns.await("the dot cleared", () -> homeDot.getVisibility() == View.GONE);
            assertEquals(View.GONE, mineTip.getVisibility());
            assertEquals(0, MyApplication.getInstance().getCounter());
        } finally {
            UserSession.logOut();
        }
    }

    @Test
    public void reopenedChatShowsItsHistoryAndLoadsOlderPagesAtTheTop() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivityController<QiyuServiceActivity> first = openChatFromMine(home);
        shadowOf(Looper.getMainLooper()).idle();
        // Each question is awaited as sent before the next, which fixes their order at the server.
        for (int i = 1; i <= 3; i++) {
            String text = "第" + i + "个问题";
            send(first.get(), text);
            StandIns.await("sent", () -> sent(row(list(first.get()), text)));
        }
        // The chat is closed and destroyed before the pushes, so all 22 replies count as unread.
        first.get().findViewById(R.id.left).performClick();
        first.pause().stop().destroy();
        for (int i = 1; i <= 22; i++) {
            chat.pushStaffMessage("回复" + i);
        }
        StandIns.await("the replies stored", () -> MyApplication.getInstance().getCounter() == 22);

        QiyuServiceActivity screen = openChatFromMine(home).get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(screen);
        List<String> page = new ArrayList<>();
        // On reopening, the list holds the newest 20 of the 25 messages, replies 3 to 22. The
        // three questions and replies 1 and 2 stay on the older page.
        for (int i = 3; i <= 22; i++) {
            page.add("回复" + i);
        }
        assertEquals(page, texts(list));
        assertNotNull("the newest shows", row(list, "回复22"));

        // the user drags the list down until its top shows
        StandIns.await("the older page", () -> {
            // Each poll drags again, because one drag may not reach the top or start the load. A
            // size of 25 means the older five were added above.
            dragDown(list, 600);
            return texts(list).size() == 25;
        });
        assertEquals(Arrays.asList("第1个问题", "第2个问题", "第3个问题", "回复1", "回复2"), texts(list).subList(0, 5));
        assertEquals(page, texts(list).subList(5, 25));

        // a reply that comes while the user reads up there leaves the list where it is
        int top = list.getFirstVisiblePosition();
        // The first visible position must not change when this reply arrives, so a user scrolled
        // up is not moved.
        chat.pushStaffMessage("回复23");
        StandIns.await("the reply in the list", () -> texts(list).contains("回复23"));
        assertEquals(top, list.getFirstVisiblePosition());
    }

    @Test
    public void aSendWhileTheStandInIsDownFailsAndIsResentFromItsRowWhenItIsBack() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QiyuServiceActivity screen = openChatFromMine(home).get();
        shadowOf(Looper.getMainLooper()).idle();

        // Stopping the server drops the SDK's link, and the send waits until the status leaves
        // LOGINED so the message fails.
        chat.stop();
        try {
            StandIns.await("the link dropped", () -> SdkState.getStatus() != LoginState.LOGINED);
            send(screen, "在吗？");
            StandIns.await("the failure mark", () -> failed(row(list(screen), "在吗？")));
            assertEquals(MessageStatus.fail, fragment(screen).messageListPanel.messages.get(0).getState());
        } finally {
            // back on the same ports, with its accounts and conversations
            chat.start();
        }
        // The SDK reconnects on its own, and awaitLogin waits in real time for that.
        awaitLogin();
        // A tap on the alert mark resends. The list must still hold one row, and the server must
        // keep exactly one copy.
        row(list(screen), "在吗？").findViewById(R.id.message_item_alert).performClick();
        StandIns.await("resent", () -> sent(row(list(screen), "在吗？")));
        assertEquals(Arrays.asList("在吗？"), texts(list(screen)));
        List<String> atStandIn = conversationAtStandIn();
        assertEquals("在吗？", atStandIn.get(atStandIn.size() - 1));
        assertEquals("kept once", 1, Collections.frequency(atStandIn, "在吗？"));
    }

    @Test
    public void longPressCopyPutsTheMessageTextOnTheClipboard() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        QiyuServiceActivity screen = openChatFromMine(home).get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.pushStaffMessage("订单号 20240501");
        StandIns.await("the reply", () -> row(list(screen), "订单号 20240501") != null);

        // The long press on the message content opens a sheet dialog, and its copy item is found
        // by text in the sheet's view tree.
        row(list(screen), "订单号 20240501").findViewById(R.id.message_item_content).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The item's text has a space between its two characters, and item matches it exactly.
        TextView copy = item(sheet.getWindow().getDecorView(), "复 制");
        assertNotNull(copy);
        copy.performClick();
        // The copy tap must close the sheet and leave the full message text as the clipboard's
        // first item.
        assertTrue(!sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单号 20240501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * with exactly equal text, or null when none matches.
     */
    private static TextView item(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SDK reconnects on its own timer (real seconds): waits up to 30 s for its login. */
    private static void awaitLogin() throws InterruptedException {
        // Uses wall-clock time because the reconnect runs on real timers. The main looper is idled
        // every 50 ms so posted callbacks keep running while the loop waits.
        long end = System.currentTimeMillis() + 30000;
        while (SdkState.getStatus() != LoginState.LOGINED) {
            assertTrue("logged in again", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
