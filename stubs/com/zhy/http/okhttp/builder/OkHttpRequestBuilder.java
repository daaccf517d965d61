// Replaces okhttputils (com.zhy.http.okhttp), which is not served: the common part of its request builders.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Collects the URL and headers of a request; subclasses add the method and body. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /** Replaces all headers set so far. */
    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = new LinkedHashMap<>();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public abstract RequestCall build();

    /** The parsed URL; an empty or malformed one is rejected here, before anything is sent. */
    protected HttpUrl httpUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        return parsed;
    }

    /** A Request.Builder with the headers already added. */
    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }
}
