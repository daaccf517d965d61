package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.calvavex.StandIns;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.loader.SdkGlobal;
import app.prefs.PreferenceStore;
import app.request.NoopRequest;
import app.state.SdkState;
import app.status.LoginState;
import chatserver.ChatServer;
import session.DeviceStore;
import session.SessionManager;

/**
 * The chat SDK's link against the chat stand-in, started by the app as Robolectric starts it: a
 * refused login and the retries, reconnecting to a stand-in that went away, the heartbeat and the
 * requests' serials.
 * The tests run in name order and go on from one another's state; the extra instrumented package
 * (nothing lives there) gives the class a sandbox of its own, so the SDK starts fresh here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.connection.sandbox.link")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatLinkTest {

    private static final String EXCHANGE = "/webapi/user/create.action";

    private static ChatServer chat;

    @BeforeClass
    public static void startRefusingChatServer() throws Exception {
        chat = StandIns.startChat();
        chat.setLoginCode(403);
    }

    @AfterClass
    public static void stopChat() {
        StandIns.stopChat(chat);
    }

    @Test
    public void a_refusedLoginGivesItsStateAndTheExchangeIsRetriedAfterCountTimesTenSeconds() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        StandIns.await("403 refused", () -> SdkState.getStatus() == LoginState.FORBIDDEN);
        assertNull(SdkGlobal.getLoginInfo());
        assertNull(PreferenceStore.getString("YSF_ID_YX"));

        chat.setLoginCode(302);
        assertEquals(10000, retryDelay());
        main.idleFor(Duration.ofSeconds(10));
        assertNotNull(chat.awaitHttp(EXCHANGE, 2, 10000));
        StandIns.await("302 refused", () -> SdkState.getStatus() == LoginState.PWD_ERROR);
        assertNull(SdkGlobal.getLoginInfo());

        chat.setLoginCode(200);
        assertEquals(20000, retryDelay());
        main.idleFor(Duration.ofSeconds(20));
        Map<String, String> exchange = chat.awaitHttp(EXCHANGE, 3, 10000);
        StandIns.await("the login", () -> SdkState.getStatus() == LoginState.LOGINED);
        ChatServer.Account issued = chat.issue(exchange.get("appkey"), exchange.get("deviceid"));
        assertEquals(issued.name, SdkGlobal.getLoginInfo().getAccount());
        List<ChatServer.Packet> logins = loginsFrom(chat, 0);
        assertEquals(3, logins.size());
        assertEquals(issued.name, logins.get(2).props.get(19));
        assertEquals(issued.token, logins.get(2).props.get(1000));
    }

    @Test
    public void b_afterTheStandInComesBackTheLinkReconnectsAndLogsInByItself() throws Exception {
        StandIns.await("logged in", () -> SdkState.getStatus() == LoginState.LOGINED);
        String account = SdkGlobal.getLoginInfo().getAccount();
        int port = chat.port();
        int httpPort = URI.create(chat.httpBase()).getPort();

        chat.stop();
        StandIns.await("the link dropped", () -> SdkState.getStatus() == LoginState.UNLOGIN);
        // a new stand-in on the same ports; it did not issue the account the SDK keeps
        ChatServer back = new ChatServer(port, httpPort);
        back.setCheckTokens(false);
        chat = back.start();

        // the reconnect timer ticks each second, backing off to one try in 16
        List<ChatServer.Packet> logins = loginsFrom(chat, 40000);
        assertEquals(account, logins.get(0).props.get(19));
        StandIns.await("logged in again", () -> SdkState.getStatus() == LoginState.LOGINED);
        assertEquals(account, SdkGlobal.getLoginInfo().getAccount());
        assertNull("no new exchange", chat.awaitHttp(EXCHANGE, 1, 0));
    }

    @Test
    public void c_anAnsweredHeartbeatKeepsTheLinkAnUnansweredOneDropsIt() throws Exception {
        StandIns.await("logged in", () -> SdkState.getStatus() == LoginState.LOGINED);
        ConnectionManager link = SessionManager.getInstance().client;
        ShadowLooper beat = shadowOf(link.handler.getLooper());
        int heartbeats = chat.heartbeats();

        goQuiet(link);
        assertNotNull(chat.await(1, 2, heartbeats + 1, 5000));
        StandIns.await("the answer", () -> link.heartbeatSentTime == 0);
        beat.idleFor(Duration.ofSeconds(15));
        assertTrue(link.isConnected());
        assertEquals(LoginState.LOGINED, SdkState.getStatus());

        chat.setAnswerHeartbeats(false);
        goQuiet(link);
        assertNotNull(chat.await(1, 2, heartbeats + 2, 5000));
        beat.idleFor(Duration.ofSeconds(15));
        assertFalse(link.isConnected());
        StandIns.await("the link dropped", () -> SdkState.getStatus() == LoginState.UNLOGIN);
    }

    @Test
    public void d_consecutiveRequestsGetTheirOwnSerialAlsoWhereTheCounterWrapsAround() throws Exception {
        StandIns.await("logged in", () -> SdkState.getStatus() == LoginState.LOGINED);
        // the serials run from 2 to 999, so a thousand requests pass where they start again
        short last = 0;
        for (int i = 0; i < 1000; i++) {
            NoopRequest request = new NoopRequest();
            SessionManager.getInstance().send(request);
            assertNotEquals(last, request.getHeader().serialId);
            last = request.getHeader().serialId;
        }
    }

    /** Waits for the exchange retry the SDK posts on the main looper; returns its delay in ms. */
    private static long retryDelay() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        StandIns.await("the retry", () -> main.getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        return main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /** No traffic for 200 s: the next idle check sends a heartbeat. */
    private static void goQuiet(ConnectionManager link) {
        link.lastReceiveTime = SystemClock.elapsedRealtime() - 200000L;
        link.lastSendTime = link.lastReceiveTime;
        link.handler.removeCallbacks(link.timeoutTask);
        link.handler.post(link.timeoutTask);
        shadowOf(link.handler.getLooper()).idle();
    }

    /** This install's logins at the stand-in, waiting up to timeoutMs for the first (other test classes' SDKs may try it too). */
    private static List<ChatServer.Packet> loginsFrom(ChatServer server, long timeoutMs) throws InterruptedException {
        String device = DeviceStore.getDeviceId();
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            List<ChatServer.Packet> logins = new ArrayList<>();
            for (ChatServer.Packet p : server.received()) {
                if (p.service == 2 && p.command == 2 && device.equals(p.props.get(13))) {
                    logins.add(p);
                }
            }
            if (!logins.isEmpty() || System.currentTimeMillis() > end) {
                return logins;
            }
            Thread.sleep(50);
        }
    }
}
