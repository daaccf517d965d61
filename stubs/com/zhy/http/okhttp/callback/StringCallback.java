// Replaces okhttputils (com.zhy.http.okhttp), which is not served: the callback that reads the body as text.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** A Callback whose result is the reply body as a string. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
