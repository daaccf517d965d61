/*
 * Drives sign-up under Robolectric as a user would: from the login screen's register link to the
 * form, then to the captcha screen, a code request, and a sign-up that ends in an automatic login.
 * Each test starts the local backend logged out in setUp and stops both in tearDown. The helpers
 * chain together. openRegister returns the form, next fills it and returns the captcha screen it
 * starts, sendCode requests a code and reads it back from the backend, and signUp submits it and
 * waits for the login screen to finish.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import app.manager.UserManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Built in setUp; openRegister clicks from it and signUp waits for it to finish, so every test
     * depends on it.
     */
    private LoginActivity login;
    /**
     * Set only by next, so it stays null in tests that never reach the captcha screen, which
     * tearDown checks before cancelling.
     */
    private ValidateActivity validate;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        AccountFlow.loggedOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the countdown the captcha screen runs so it does not keep ticking after the test;
        // the null checks cover tests that never opened that screen or whose task is not set.
        if (validate != null && validate.countdownTask != null) {
            validate.countdownTask.cancel();
        }
        AccountFlow.loggedOut();
        Backend.stop();
    }

    private RegisterActivity openRegister() {
        // The click only records a started intent; the form is then built from that intent so it
        // gets whatever extras the login screen put in.
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void fill(RegisterActivity register, String name, String nick, String password) {
        ((EditText) register.findViewById(R.id.et_username)).setText(name);
        ((EditText) register.findViewById(R.id.et_nick)).setText(nick);
        ((EditText) register.findViewById(R.id.et_pass)).setText(password);
        // Next runs the form's checks: input that fails a local check leaves a toast at once,
        // while input that passes goes on to an asynchronous check (see the tests below).
        register.findViewById(R.id.btn_next).performClick();
    }

    /** Fills the form, waits for the captcha screen and opens it. */
    private ValidateActivity next(RegisterActivity register, String name, String nick, String password) throws Exception {
        fill(register, name, nick, password);
        // The form finishes itself only once the name is accepted, so waiting on isFinishing waits
        // out that round trip before the started intent is read.
        StandIns.await("the captcha screen", register::isFinishing);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(ValidateActivity.class.getName(), intent.getComponent().getClassName());
        validate = Robolectric.buildActivity(ValidateActivity.class, intent).setup().get();
        return validate;
    }

    private static String sendCode(ValidateActivity validate, String target) throws Exception {
        TextView resend = validate.findViewById(R.id.tv_reset_send);
        resend.performClick();
        // Once the request succeeds the label turns into a seconds count ending in this suffix,
        // and the label stays unclickable until the countdown ends.
        StandIns.await("the countdown", () -> resend.getText().toString().endsWith("s后重新发送"));
        assertFalse(resend.isClickable());
        // The backend hands out the code it issued for this phone number or email, so the test can
        // type it without receiving a message.
        String code = Backend.captcha(target);
        assertNotNull(code);
        return code;
    }

    /** Enters the code and signs up; the login that follows finishes through the started app (SplashActivity's timers). */
    private void signUp(ValidateActivity validate, String code) throws Exception {
        ((EditText) validate.findViewById(R.id.et_vaildate_code)).setText(code);
        validate.findViewById(R.id.btn_validate).performClick();
        // The login screen finishing shows that both the sign-up and the login after it went
        // through.
        StandIns.await("the automatic login", login::isFinishing);
    }

    @Test
    public void aPhoneSignUpChecksSendsTheCaptchaAndLogsIn() throws Exception {
        // The app is started only in tests that complete sign-up, since the login that follows
        // finishes through it.
        AccountFlow.startApp();
        ValidateActivity validate = next(openRegister(), "13700000000", "新邻居", "secret1");
        signUp(validate, sendCode(validate, "13700000000"));

        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("新邻居", UserManager.getInstance().getNick());
        // me returns the backend's JSON for the current user; the mobile field shows the account
        // was created with this number.
        assertTrue(AccountFlow.me().contains("\"mobile\":\"13700000000\""));
    }

    @Test
    public void anEmailSignUpWorksLikewise() throws Exception {
        AccountFlow.startApp();
        RegisterActivity register = openRegister();
        // The toggle switches the form from phone to email, so the same username field now takes
        // an email address.
        register.findViewById(R.id.tv_register_function).performClick();
        ValidateActivity validate = next(register, "new@homestore.example", "新邮箱", "secret1");
        signUp(validate, sendCode(validate, "new@homestore.example"));

        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("新邮箱", UserManager.getInstance().getNick());
        assertTrue(AccountFlow.me().contains("\"email\":\"new@homestore.example\""));
    }

    @Test
    public void aRegisteredNumberOrEmailShowsItsToastAndStays() throws Exception {
        RegisterActivity register = openRegister();
        // This number is the demo account, already registered on the backend; that check is
        // asynchronous, so the toast is awaited rather than read at once.
        fill(register, "13800000000", "小林", "123456");
        StandIns.await("the toast", () -> "该手机号码已被注册,您可以直接登录".equals(ShadowToast.getTextOfLatestToast()));
        register.findViewById(R.id.tv_register_function).performClick();
        fill(register, "demo@homestore.example", "小林", "123456");
        StandIns.await("the toast", () -> "该邮箱已被注册,您可以直接登录".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the form is still open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void nameNickAndPasswordAreCheckedFirst() {
        RegisterActivity register = openRegister();
        // These checks run before any request, so each toast is read right after the click. A
        // 7-digit number fails the phone check, a blank-only nick counts as empty, and a
        // 5-character password falls below the 6–16 range.
        fill(register, "1370000", "新邻居", "secret1");
        assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
        fill(register, "13700000000", " ", "secret1");
        assertEquals("请填写昵称!", ShadowToast.getTextOfLatestToast());
        fill(register, "13700000000", "新邻居", "12345");
        assertEquals("请填写6-16位的密码", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.tv_register_function).performClick();
        // In email mode, an address with nothing after the @ fails the email check.
        fill(register, "new@", "新邻居", "secret1");
        assertEquals("请填写正确的邮箱!", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedAndAfterTheCountdownANewCodeCanBeSent() throws Exception {
        ValidateActivity validate = next(openRegister(), "13700000000", "新邻居", "secret1");
        String first = sendCode(validate, "13700000000");
        ((EditText) validate.findViewById(R.id.et_vaildate_code)).setText("x" + first);
        // The leading x makes the typed code differ from the issued one, whatever that is.
        validate.findViewById(R.id.btn_validate).performClick();
        StandIns.await("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Shortens the countdown already running to 2 seconds so the wait below is short. The test
        // relies on the countdown reading this field as it ticks.
        validate.countdownSeconds = 2;
        TextView resend = validate.findViewById(R.id.tv_reset_send);
        // When the countdown ends, the label returns to its first text and becomes clickable
        // again.
        StandIns.await("the end of the countdown", () -> resend.getText().toString().equals("获取验证码"));
        assertTrue(resend.isClickable());
        // Resetting drops the issued code, as the assertNull checks, so the sendCode below can
        // only pass if a fresh code is issued.
        Backend.reset();
        assertNull(Backend.captcha("13700000000"));
        sendCode(validate, "13700000000");
    }
}
