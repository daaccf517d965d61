package app.api2;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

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
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/product/fetch_by_array", "get");
        req.addParams(params).execute(callback);
    }

}
