package app.common;

import java.io.IOException;
import java.util.List;

import jo.ak_2;
import jo.ay_2;

/**
 * Passes the request on and returns the response unchanged.
 */
public class CookieInterceptor implements ak_2 {

    @Override
    public ay_2 intercept(ak_2.a_2 chain) throws IOException {

        ay_2 response = chain.a(chain.a());

        List<String>  cookies = response.a("Set-Cookie");

        if(cookies != null){
            for(String c :cookies){

            }
        }

        return response;
    }
}
