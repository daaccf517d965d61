/*
 * Checks binding a new phone number or email to a logged-in account. Each test opens the profile
 * screen, taps the phone or email row, builds the bind screen from the intent it starts, requests
 * a captcha and submits it. The account is then read back from the backend with AccountFlow.me.
 * The code that was sent is read from the backend by address, so both a wrong code and the right
 * one can be tried.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BindAccountActivityTest {

    /**
     * The last bind screen opened, kept so tearDown can cancel its countdown task and leave no
     * timer running into the next test.
     */
    private BindAccountActivity bind;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        AccountFlow.loggedOut();
        AccountFlow.startLoggedIn("13800000000", "123456");
    }

    @After
    public void tearDown() {
        if (bind != null && bind.countdownTask != null) {
            bind.countdownTask.cancel();
        }
        AccountFlow.loggedOut();
        Backend.stop();
    }

    /**
     * row is the view id of the profile row to tap, R.id.rela_tel or R.id.rela_email; the bind
     * screen is built from the intent that tap started, so it gets that row's extras.
     */
    private BindAccountActivity open(int row) {
        UpdateUserInfoActivity profile = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        profile.findViewById(row).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), intent.getComponent().getClassName());
        bind = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        return bind;
    }

    private static void submit(BindAccountActivity bind, String code) {
        ((EditText) bind.findViewById(R.id.et_vaildate_code)).setText(code);
        // The code is submitted through the title bar's right button.
        bind.findViewById(R.id.right).performClick();
    }

    /**
     * A dialog counts as showing only if one was shown and is still up; no dialog at all counts as
     * not showing.
     */
    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void aPhoneIsBoundWithItsCaptchaAndAWrongCaptchaIsRefused() throws Exception {
        BindAccountActivity bind = open(R.id.rela_tel);
        assertEquals("验证手机号", ((TextView) bind.findViewById(R.id.title)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_username)).setText("13711112222");
        TextView send = bind.findViewById(R.id.tv_reset_send);
        send.performClick();
        // The text ending in s后重新发送 shows the code was sent; while the countdown runs, the send
        // button is not clickable.
        StandIns.await("the countdown", () -> send.getText().toString().endsWith("s后重新发送"));
        assertFalse(send.isClickable());
        String code = Backend.captcha("13711112222");
        assertNotNull(code);

        // Prefixing x makes the code wrong. The refusal comes as a toast, no dialog is left up,
        // and the mobile number is still the logged-in 13800000000.
        submit(bind, "x" + code);
        StandIns.await("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogShowing());
        assertTrue(AccountFlow.me().contains("\"mobile\":\"13800000000\""));

        submit(bind, code);
        // The dialog closing marks the request as answered; the backend is then polled until it
        // reports the new number.
        StandIns.await("the binding", () -> !dialogShowing());
        StandIns.await("the new number", () -> AccountFlow.me().contains("\"mobile\":\"13711112222\""));
    }

    @Test
    public void aTakenNumberIsRefusedBeforeAnyCaptchaAndAnEmailIsBoundLikewise() throws Exception {
        BindAccountActivity phone = open(R.id.rela_tel);
        ((EditText) phone.findViewById(R.id.et_username)).setText("13900000001");
        phone.findViewById(R.id.tv_reset_send).performClick();
        // A number already registered is refused by toast before any code is sent, so the send
        // button stays clickable.
        StandIns.await("the toast", () -> "该手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(phone.findViewById(R.id.tv_reset_send).isClickable());
        assertFalse(dialogShowing());

        BindAccountActivity email = open(R.id.rela_email);
        assertEquals("验证邮箱", ((TextView) email.findViewById(R.id.title)).getText().toString());
        ((EditText) email.findViewById(R.id.et_username)).setText("lin@homestore.example");
        TextView send = email.findViewById(R.id.tv_reset_send);
        send.performClick();
        StandIns.await("the countdown", () -> send.getText().toString().endsWith("s后重新发送"));
        submit(email, Backend.captcha("lin@homestore.example"));
        StandIns.await("the new email", () -> AccountFlow.me().contains("\"email\":\"lin@homestore.example\""));
    }
}
