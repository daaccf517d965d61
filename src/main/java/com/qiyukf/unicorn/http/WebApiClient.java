/*
 * Sends one blocking form POST and returns the reply as a UTF-8 string. The params are URL-encoded
 * into the body and sent to httpHost plus path, with 15-second connect and read timeouts. Any
 * status outside 200-299 becomes an IOException.
 */
package com.qiyukf.unicorn.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import app.connection.LinkConfig;

/** HTTP client of the chat service's web API (base URL from LinkConfig.httpHost). */
public final class WebApiClient {

    private WebApiClient() {
    }

    /** POSTs the params as a form to base URL + path; returns the reply body, or throws on a non-2xx reply. */
    public static String post(String path, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Keys and values are URL-encoded, so {"q": "a b"} becomes q=a+b, and a null value is
            // sent empty, as k=.
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(LinkConfig.getInstance().httpHost + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            // Integer division keeps the hundreds digit, so 204 passes while 302 or 404 throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads to the end of the stream, holding the whole body in memory before decoding
                // it.
                while ((n = in.read(buf)) > 0) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs after the return or the throw above, so the connection is released either way.
            conn.disconnect();
        }
    }
}
