/*
 * OkHttp interceptor that forwards each request unchanged and returns the server's response as it
 * came, iterating its Set-Cookie header values without altering them.
 */
package app.common;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());

        List<String>  cookies = response.headers("Set-Cookie");

        if(cookies != null){
            for(String c :cookies){

            }
        }

        return response;
    }
}
