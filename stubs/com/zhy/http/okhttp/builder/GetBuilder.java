// Replaces okhttputils (com.zhy.http.okhttp), which is not served: the GET request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/** A GET whose params go into the query string, URL-encoded. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private Map<String, String> params = new LinkedHashMap<>();

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Replaces all params set so far. */
    public GetBuilder params(Map<String, String> params) {
        this.params = new LinkedHashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl.Builder urlBuilder = httpUrl().newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(requestBuilder(urlBuilder.build()).get().build());
    }
}
