package app.api2;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

import network.HttpRequest;

public class OrderManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static OrderManager instance = null;

    private final static Object lock = new Object();

    public static OrderManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new OrderManager();
        }
        return instance;
    }

    public void fetchOrders(GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order", "get");
        req.execute(callback);
    }

    public void makeOrder(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/make", "post");
        req.addParams(params).execute(callback);
    }

    public void cancelOrder(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/" + url + "/cancel", "post");
        req.execute(callback);
    }

    public void deleteOrder(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/" + url, "delete");
        req.execute(callback);
    }

    public void reportPaymentFailed(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/" + url + "/failed", "post");
        req.execute(callback);
    }

    public void payByWechat(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/" + url + "/wechatpay", "post");
        req.execute(callback);
    }

    public void payByAlipay(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/order/" + url + "/alipay", "post");
        req.execute(callback);
    }

}
