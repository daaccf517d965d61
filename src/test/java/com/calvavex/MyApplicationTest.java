package com.calvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvavex.db.dao.MsgEntityDao;
import com.calvavex.entity.MsgEntity;
import com.calvavex.entity.RegionEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import app.common.RegionRepository;
import app.loader.SdkGlobal;
import app.prefs.PreferenceStore;
import app.state.SdkState;
import app.status.LoginState;
import chatserver.ChatServer;
import session.DeviceStore;

/**
 * The app as Robolectric starts it (MyApplication from the manifest) with the chat stand-in running:
 * database, region table and the chat SDK's login. The extra instrumented package (nothing lives
 * there) gives this class a sandbox of its own, so the SDK's process-wide state starts fresh here
 * whichever test classes ran before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvavex.sandbox.start")
public class MyApplicationTest {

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
    public void startOpensDatabaseLoadsRegionsAndLogsIntoChat() throws Exception {
        MsgEntityDao messages = MyApplication.getInstance().getDaoSession().getMsgEntityDao();
        MsgEntity message = new MsgEntity();
        message.setMessage_id(7);
        message.setText("您的订单已发货");
        // insert returns the new row's key, and load reads the same row back by that key. The next
        // check shows that message_id is stored apart from the key.
        long id = messages.insert(message);
        assertEquals("您的订单已发货", messages.load(id).getText());
        assertEquals(7, messages.load(id).getMessage_id());

        // Joins every live RegionLoadThread for up to ten seconds each, so the region lists are
        // filled before they are read. A thread that has already finished returns at once, and
        // with none alive the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof RegionLoadThread) {
                thread.join(10000);
            }
        }
        RegionRepository regions = RegionRepository.getInstance();
        assertEquals("北京市", regions.getProvinces().get(0).getName());
        // Cities are indexed by province and districts by province and then city, so index 0 at
        // each level follows the first province, Beijing.
        List<RegionEntity> beijingCities = regions.getCities().get(0);
        assertEquals(110100, beijingCities.get(0).getId());
        List<RegionEntity> beijingDistricts = regions.getDistricts().get(0).get(0);
        assertEquals("东城区", beijingDistricts.get(0).getName());
        assertEquals(4, beijingDistricts.size());

        // awaitHttp returns the form of the first request to the exchange path within ten seconds,
        // or null, which the next line turns into a failure.
        Map<String, String> exchange = chat.awaitHttp("/webapi/user/create.action", 1, 10000);
        assertNotNull("the SDK asked for an account", exchange);
        assertEquals("YOUR_UNICORN_APP_KEY", exchange.get("appkey"));
        // issue answers with the account name and token that the login packet and the stored
        // preferences are checked against below.
        ChatServer.Account issued = chat.issue(exchange.get("appkey"), exchange.get("deviceid"));
        StandIns.await("the chat login", () -> SdkState.getStatus() == LoginState.LOGINED);
        // this install's login (the SDKs of other test classes may try the stand-in too)
        ChatServer.Packet login = chat.received().stream()
                .filter(p -> p.service == 2 && p.command == 2 && DeviceStore.getDeviceId().equals(p.props.get(13)))
                .findFirst().get();
        // Properties 19, 1000 and 18 of this device's login packet must carry the issued name, the
        // token and the app key.
        assertEquals(issued.name, login.props.get(19));
        assertEquals(issued.token, login.props.get(1000));
        assertEquals("YOUR_UNICORN_APP_KEY", login.props.get(18));
        assertEquals(issued.name, SdkGlobal.getLoginInfo().getAccount());
        assertEquals(issued.name, PreferenceStore.getString("YSF_ID_YX"));
        // The device id sent in the exchange form must be the one kept in preferences.
        assertEquals(exchange.get("deviceid"), PreferenceStore.getDeviceId());
    }
}
