/*
 * Wraps the order server calls: listing, creating, cancelling, deleting and payment. Each method
 * builds its URL from an endpoint constant, the caller's order string and a fixed suffix, then
 * passes the caller's callback to execute. No state is kept between calls.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;

import app.api.ApiUrls;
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
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_ORDER, "get");
        req.execute(callback);
    }

    public void makeOrder(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_MAKE, "post");
        req.addParams(params).execute(callback);
    }

    public void cancelOrder(String url, GenericsCallback callback) {
        // For an order string "42", this posts to ORDER_CANCEL followed by "42/cancel", with no
        // body parameters.
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_CANCEL + url + "/cancel", "post");
        req.execute(callback);
    }

    public void deleteOrder(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_DELETE + url, "delete");
        req.execute(callback);
    }

    /**
     * The three payment calls share the ORDER_PAY prefix and differ only in the suffix: "/failed",
     * "/wechatpay" or "/alipay".
     */
    public void reportPaymentFailed(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_PAY + url + "/failed", "post");
        req.execute(callback);
    }

    public void payByWechat(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_PAY + url + "/wechatpay", "post");
        req.execute(callback);
    }

    public void payByAlipay(String url, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.ORDER_PAY + url + "/alipay", "post");
        req.execute(callback);
    }

}
