/*
 * Drives the login screen and the home screen's profile area under Robolectric against a local
 * backend. The backend starts before each test and stops after it, and the account flow is logged
 * out on both sides so no session carries between tests. Each test builds its activities directly
 * and fills the form through AccountFlow.submit. Login and refresh finish asynchronously, so the
 * tests poll with StandIns.await before asserting on UserManager, toasts and views. The home
 * activity is paused and resumed around a login so that its resume path shows the new user state.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.UserManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        // Logging out after the backend is up gives every test an empty session; tearDown logs out
        // again before stopping the backend.
        AccountFlow.loggedOut();
    }

    @After
    public void tearDown() {
        AccountFlow.loggedOut();
        Backend.stop();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(ActivityController<HomeActivity> home, int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    private static boolean dialogShowing() {
        // Only the most recently created dialog is checked, so a progress dialog that was shown
        // and then dismissed reads as not showing. Null means no dialog was created in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void phoneAndPasswordLogInAndMineShowsTheName() throws Exception {
        ActivityController<HomeActivity> home = AccountFlow.startApp();
        // While logged out, the nickname slot holds the log-in prompt.
        assertEquals("登录体验更多的功能", text(home, R.id.tv_nick));
        home.get().findViewById(R.id.tv_update_userinfo).performClick();
        // Tapping the profile row while logged out must start LoginActivity; that intent is reused
        // to build the login screen.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // Home is paused before the login and resumed after it, so it goes through onResume and
        // shows the new name and count.
        home.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AccountFlow.submit(login, "13800000000", "123456");
        // Login completes off the main thread, so the test waits for the login screen to finish
        // itself instead of asserting at once.
        StandIns.await("the login screen to close", login::isFinishing);
        home.resume();

        assertTrue(UserManager.getInstance().isLoggedIn());
        // The kept cookie carries the session id the backend issued.
        assertTrue(UserManager.getInstance().getCookie().startsWith("sid="));
        assertEquals("小林", text(home, R.id.tv_nick));
        // The demo account starts with one favourite, shown as "(1)".
        assertEquals("(1)", text(home, R.id.tv_product_num));
        assertFalse(dialogShowing());
    }

    @Test
    public void anEmailAccountLogsInAsEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountFlow.submit(login, "demo@homestore.example", "123456");
        // The test waits on the nickname because no caller screen is watched here; the e-mail form
        // reaches the same account as the phone number.
        StandIns.await("the login", () -> "小林".equals(UserManager.getInstance().getNick()));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessageAndStaysLoggedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountFlow.submit(login, "13800000000", "000000");
        // The awaited toast text is the backend's own error message, so the request reached the
        // backend and its answer was shown.
        StandIns.await("the error toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(dialogShowing());
    }

    @Test
    public void anEmptyOrShortAccountShowsItsToastAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountFlow.submit(login, "", "123456");
        assertEquals("请填写正确的手机号码/邮箱", ShadowToast.getTextOfLatestToast());
        // Resetting between submits stops the second assertion from passing on the first toast.
        ShadowToast.reset();
        // Seven digits is too short for a phone number, so this is refused locally just like the
        // empty account.
        AccountFlow.submit(login, "1380000", "123456");
        assertEquals("请填写正确的手机号码/邮箱", ShadowToast.getTextOfLatestToast());
        // No progress dialog shows, which means no request was started.
        assertFalse(dialogShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqWechatAndWeiboLeaveTheUserOnTheLoginScreenWithTheDialogClosed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.ll_login_qq, R.id.ll_login_wechat, R.id.ll_login_weibo}) {
            login.findViewById(id).performClick();
            // Idling the main looper runs the work each tap posted before the checks are made.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialogShowing());
            assertFalse(login.isFinishing());
        }
        // showedToast searches every toast from the whole loop, so it does not matter which of the
        // three buttons raised this one.
        assertTrue(ShadowToast.showedToast("未安装微信客户端"));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void theRefreshAtStartKeepsProfileAndCountsAndDropsAnEndedSession() throws Exception {
        // The profile change and the new favourite are written at the backend directly, so only a
        // refresh can bring them into the app.
        AccountFlow.startLoggedIn("13800000000", "123456");
        AccountFlow.server("POST", "/api/v1/user/profile", "display_name=%E6%9E%97%E5%AD%90");
        AccountFlow.server("PUT", "/api/v1/user/fav/3/102", "key=value");
        // The running refresh is stopped before the app starts, so the awaited values come from
        // the refresh that starts with the app.
        UserManager.getInstance().stopRefresh();

        ActivityController<HomeActivity> home = AccountFlow.startApp();
        StandIns.await("the refreshed profile", () -> "林子".equals(UserManager.getInstance().getNick()));
        home.pause();
        home.resume();
        assertEquals("林子", text(home, R.id.tv_nick));
        // The favourite added by the PUT above raises the count from "(1)" to "(2)".
        assertEquals("(2)", text(home, R.id.tv_product_num));

        // After the reset the saved session no longer holds at the backend, and the refresh at app
        // start must log the user out.
        Backend.reset();
        UserManager.getInstance().stopRefresh();
        home = AccountFlow.startApp();
        StandIns.await("the ended session", () -> !UserManager.getInstance().isLoggedIn());
        home.pause();
        home.resume();
        // The pause and resume make home show the logged-out prompt again.
        assertEquals("登录体验更多的功能", text(home, R.id.tv_nick));
    }
}
