/*
 * Checks the settings screen. Logging out ends the session locally and on the backend and hides
 * the logout entry. Clearing the image cache empties ImageLoader's memory cache while a dialog
 * shows. Each test starts the backend logged out and stops it afterwards.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.manager.UserManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        AccountFlow.loggedOut();
    }

    @After
    public void tearDown() {
        AccountFlow.loggedOut();
        Backend.stop();
    }

    private static boolean dialogShowing() {
        // The last dialog shown in this test, or null if none was.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static SettingActivity openSettings(ActivityController<HomeActivity> home) {
        home.get().findViewById(R.id.tv_setting).performClick();
        // Settings is built from the intent the home screen started, so it opens as it would from
        // that screen.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void loggingOutEndsTheSessionAndTheEntryHides() throws Exception {
        ActivityController<HomeActivity> home = AccountFlow.startLoggedIn("13800000000", "123456");
        // Home is paused so that the later resume refreshes its nick, as on returning from
        // settings.
        home.pause();
        SettingActivity settings = openSettings(home);
        View logout = settings.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Settings closes itself once logout is done; the dialog it showed must be gone by then.
        StandIns.await("the settings screen to close", settings::isFinishing);
        assertFalse(dialogShowing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // Logout leaves the cookie as an empty string, not null.
        assertEquals("", UserManager.getInstance().getCookie());
        // The backend's own view of the session confirms the logout reached it.
        assertTrue(AccountFlow.me().contains("\"is_login\":false"));
        home.resume();
        assertEquals("登录体验更多的功能", ((TextView) home.get().findViewById(R.id.tv_nick)).getText().toString());

        // Opening settings again while logged out hides the logout entry.
        assertEquals(View.GONE, openSettings(home).findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void clearingTheImageCacheEmptiesItAndClosesTheDialog() throws Exception {
        // A small bitmap is put into the memory cache so an empty cache afterwards shows the clear
        // ran.
        ImageLoader.getInstance().getMemoryCache().put("http://app.homestore.example/resource/x", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Built without an intent or a login, since clearing the cache needs neither.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rela_clear).performClick();
        // The dialog shows on the click and closes later, so its closing is awaited.
        assertTrue(dialogShowing());
        StandIns.await("the dialog to close", () -> !dialogShowing());
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.rela_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
