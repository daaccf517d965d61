package com.calvavex.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page of the backend stand-in as a WebView would run it; its JavaScript does not run under
 * Robolectric, so its loads, link taps and answers to the app's script calls are done here.
 */
final class WebPage {

    private WebPage() {
    }

    /** The page's HTML, fetched with the cookies the app put into the WebView's cookie store. */
    static String load(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The JSON object the page's script assigns to a variable (info: getInitInfo(), shareInfo: getADShareInfo()). */
    static String variable(String html, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=(\\{[^}]*\\})").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no " + name + " in the page");
        }
        return m.group(1);
    }

    /**
     * The page the WebView was told to load starts and finishes loading: its client hears of it. (Called
     * by hand, so that later javascript: URLs the app loads into the page do not count as page loads.)
     */
    static void finishLoading(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** The page navigates to one of its app links (calvavex://...), which the app's WebView client intercepts. */
    static void follow(WebView webView, String link) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    /** The script's result for the app's last evaluateJavascript call: a function returning this JSON text as a string. */
    @SuppressWarnings("unchecked")
    static void answer(WebView webView, String expectedCall, String json) {
        if (!expectedCall.equals(shadowOf(webView).getLastEvaluatedJavascript())) {
            throw new AssertionError("the app called " + shadowOf(webView).getLastEvaluatedJavascript() + ", not " + expectedCall);
        }
        ValueCallback<String> callback = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        assertNotNull(callback);
        // evaluateJavascript hands over the result JSON-encoded: a string result arrives quoted and escaped.
        callback.onReceiveValue(new GsonBuilder().disableHtmlEscaping().create().toJson(json));
    }
}
