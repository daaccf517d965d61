// Replaces okhttputils (com.zhy.http.okhttp), which is not served: the builder for PUT and DELETE.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

/** A request with the given method (PUT or DELETE) and an optional body. */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    /** DELETE goes without a body unless one was set; PUT without a body sends an empty one. */
    @Override
    public RequestCall build() {
        Request.Builder builder = requestBuilder(httpUrl());
        if ("DELETE".equals(method) && requestBody == null) {
            builder.delete();
        } else {
            builder.method(method, requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
        }
        return new RequestCall(builder.build());
    }
}
