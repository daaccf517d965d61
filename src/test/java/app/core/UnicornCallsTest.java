package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvavex.StandIns;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import app.loader.SdkGlobal;
import app.log.LogManager;
import app.prefs.OptionsStore;
import app.prefs.PreferenceStore;
import app.state.SdkState;
import app.status.LoginState;
import chatserver.ChatServer;
import session.DeviceStore;
import unicorn.Credentials;
import unicorn.SdkOptions;

/**
 * The chat SDK's public calls the app itself does not make, against the chat stand-in: a process
 * the app did not set up (a plain Application) brings the SDK up from the options an earlier init
 * saved and takes new options, then a device logout, the user's data and a switch back to an
 * anonymous user, and a named user's link that drops comes back by itself. The tests run in name
 * order and go on from one another's state; the extra instrumented package gives the class a
 * sandbox of its own, so the SDK is not yet initialised when it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "app.core.sandbox.calls")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnicornCallsTest {

    private static final String EXCHANGE = "/webapi/user/create.action";
    private static final String APP_KEY = "SAVED_APP_KEY";

    private static ChatServer chat;

    @BeforeClass
    public static void startChatServer() throws Exception {
        chat = StandIns.startChat();
    }

    @AfterClass
    public static void stopChat() {
        StandIns.stopChat(chat);
    }

    @Test
    public void a_initIfNeededStartsFromTheSavedOptionsAndLogoutSendsItsCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkOptions saved = new SdkOptions();
        saved.thumbnailSize = 240;
        // what Unicorn.init left in an earlier run of the app
        OptionsStore.save(app, APP_KEY, saved);

        Unicorn.initIfNeeded(app);
        Map<String, String> exchange = exchange(1);
        assertNotNull("the SDK asked for an account", exchange);
        ChatServer.Account issued = chat.issue(APP_KEY, exchange.get("deviceid"));
        StandIns.await("the chat login", () -> SdkState.getStatus() == LoginState.LOGINED);
        assertEquals(issued.name, SdkGlobal.getLoginInfo().getAccount());
        assertEquals(APP_KEY, Unicorn.getAppKey());
        assertEquals(240, Unicorn.getOptions().thumbnailSize);

        SdkOptions newer = new SdkOptions();
        newer.externalStoragePath = app.getFilesDir().getPath() + "/unicorn";
        Unicorn.updateOptions(app, newer);
        assertSame(newer, Unicorn.getOptions());
        assertEquals(newer.externalStoragePath + "/", LogManager.getInstance().path);

        Unicorn.logout(30);
        JSONObject logout = command(4, issued.name);
        assertEquals(PreferenceStore.getDeviceId(), logout.getString("deviceid"));
        assertEquals(30, logout.getLong("value"));
    }

    @Test
    public void b_setUserInfoSendsTheUsersDataAndNullLogsInAnonymouslyAgain() throws Exception {
        StandIns.await("logged in", () -> SdkState.getStatus() == LoginState.LOGINED);
        String anonymous = SdkGlobal.getLoginInfo().getAccount();
        Credentials user = new Credentials();
        user.account = "shopper-42";
        user.token = "[{\"key\":\"real_name\",\"value\":\"张三\"},{\"key\":\"mobile_phone\",\"value\":\"13800000000\"}]";

        assertTrue(Unicorn.getInstance().setUserInfo(user));
        JSONObject sent = command(2, anonymous);
        assertEquals("shopper-42", sent.getString("foreignid"));
        assertEquals(user.token, sent.getString("userinfo"));
        StandIns.await("the user is named", () -> "shopper-42".equals(PreferenceStore.getString("YSF_FOREIGN_NAME")));
        assertEquals(user.token, PreferenceStore.getString("YSF_CRM_DATA"));

        assertTrue(Unicorn.getInstance().setUserInfo(null));
        assertNotNull("the link logged out", chat.await(2, 6, 5000));
        // the link restarts 100 ms after the logout; the new exchange runs meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<String, String> exchange = exchange(2);
        assertNotNull("a new anonymous account was asked for", exchange);
        ChatServer.Account fresh = chat.issue(APP_KEY, exchange.get("deviceid"));
        assertNotEquals(anonymous, fresh.name);
        StandIns.await("the new login", () -> SdkState.getStatus() == LoginState.LOGINED
                && SdkGlobal.getLoginInfo() != null && fresh.name.equals(SdkGlobal.getLoginInfo().getAccount()));
        ChatServer.Packet login = null;
        for (ChatServer.Packet p : chat.received()) {
            if (p.service == 2 && p.command == 2 && DeviceStore.getDeviceId().equals(p.props.get(13))) {
                login = p;
            }
        }
        assertEquals(fresh.name, login.props.get(19));
        assertEquals(fresh.token, login.props.get(1000));
        assertNull(PreferenceStore.getString("YSF_FOREIGN_NAME"));
        assertNull(PreferenceStore.getString("YSF_CRM_DATA"));
    }

    @Test
    public void c_afterSetUserInfoADroppedLinkLogsInAgainByItself() throws Exception {
        StandIns.await("logged in", () -> SdkState.getStatus() == LoginState.LOGINED);
        String account = SdkGlobal.getLoginInfo().getAccount();
        Credentials user = new Credentials();
        user.account = "shopper-43";
        user.token = "[{\"key\":\"real_name\",\"value\":\"李四\"}]";
        assertTrue(Unicorn.getInstance().setUserInfo(user));
        StandIns.await("the user is named", () -> "shopper-43".equals(PreferenceStore.getString("YSF_FOREIGN_NAME")));

        // the stand-in goes away and comes back on the same ports
        chat.stop();
        StandIns.await("the link dropped", () -> SdkState.getStatus() == LoginState.UNLOGIN);
        chat.start();
        StandIns.await("logged in again", () -> SdkState.getStatus() == LoginState.LOGINED);
        assertEquals(account, SdkGlobal.getLoginInfo().getAccount());
    }

    /** The nth account exchange for this app key at the stand-in (SDKs of other test classes may call it too). */
    private static Map<String, String> exchange(int nth) throws InterruptedException {
        int seen = 0;
        for (int i = 1; ; i++) {
            Map<String, String> form = chat.awaitHttp(EXCHANGE, i, 10000);
            if (form == null || APP_KEY.equals(form.get("appkey")) && ++seen == nth) {
                return form;
            }
        }
    }

    /** The JSON command cmd (7/3) the stand-in got for account, waiting up to five seconds. */
    private static JSONObject command(int cmd, String account) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            for (ChatServer.Packet p : chat.received()) {
                if (p.service == 7 && p.command == 3 && account.equals(p.props.get(1))) {
                    JSONObject json = new JSONObject(p.props.get(10));
                    if (json.getInt("cmd") == cmd) {
                        return json;
                    }
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no command " + cmd + " for " + account);
            }
            Thread.sleep(50);
        }
    }
}
