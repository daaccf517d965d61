/*
 * Robolectric tests of the screen that shows a web page. The agreement test clicks the agreement
 * row in SettingActivity, builds a WebViewActivity from the intent that click started, and checks
 * three things: the title, the asset URL handed to the WebView, and that the left button finishes
 * the screen. A WebViewActivity built without an intent finishes during setup.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String AGREEMENT = "file:///android_asset/UserAgreement.html";

    @Test
    public void userAgreementFromSettingsShowsTitleLoadsPageAndBackCloses() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rela_aggreement).performClick();
        // Robolectric only records the intent the click started and does not launch it, so the
        // next line builds the activity from that intent by hand.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The shadow WebView records the URL instead of rendering it, so the asset it names is
        // opened directly through the AssetManager below.
        assertEquals(AGREEMENT, shadowOf(webView).getLastLoadedUrl());
        // the page the url names ships with the app
        assertTrue(activity.getAssets().open("UserAgreement.html").available() > 0);

        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlTheScreenCloses() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
