/*
 * Provides one server call that fetches products by the ids in the parameter map and returns the
 * results through the callback. It sends the same request as CartManager.fetchProductsByIds.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

import app.api.ApiUrls;
import network.HttpRequest;

public class ProductManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static ProductManager instance = null;

    private final static Object lock = new Object();

    public static ProductManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new ProductManager();
        }
        return instance;
    }

    public void fetchProductsByIds(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.PRODUCT_FETCH_BY_ARRAY, "get");
        req.addParams(params).execute(callback);
    }

}
