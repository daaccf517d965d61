/*
 * Stores the shopping cart as one preference string and exposes it as an ordered map from product
 * key to quantity. Each mutator reads the whole cart through getCart, changes one entry and writes
 * everything back with saveCart. The stored string is therefore the only state, and nothing is
 * cached between calls. getTotalCount sums the quantities from a fresh read, and
 * fetchProductsByIds asks the server for products by a parameter map.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenlaren.utils.SharePreferenceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.ApiUrls;
import network.HttpRequest;

public class CartManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static CartManager instance = null;

    private final static Object lock = new Object();

    public static CartManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new CartManager();
        }
        return instance;
    }

    /**
     * Parses the format written by saveCart. For example, "12:2_15:1_" splits on "_" into "12:2"
     * and "15:1", because the trailing empty piece is dropped, and yields {12=2, 15=1} in stored
     * order. Keys must not contain ":" or "_", or the pieces no longer pair up.
     */
    public LinkedHashMap getCart() {
        LinkedHashMap cart = new LinkedHashMap();
        String product_cart = SharePreferenceUtil.getString(context, "product_cart", "");
        if (!TextUtils.isEmpty(product_cart)) {
            String[] strs = product_cart.split("_");
            for (int i = 0; i < strs.length; i++) {
                String[] str = strs[i].split(":");
                cart.put(str[0], Integer.parseInt(str[1]));
            }
        }
        return cart;
    }

    public void addProduct(String url) {
        LinkedHashMap cart = getCart();
        if (cart.get(url) != null) {
            int pre = (Integer) cart.get(url);
            cart.put(url, pre + 1);
        } else {
            cart.put(url, 1);
        }
        saveCart(cart);
    }

    public void addProductCount(String url, int count) {
        LinkedHashMap cart = getCart();
        if (cart.get(url) != null) {
            int pre = (Integer) cart.get(url);
            cart.put(url, pre + count);
        } else {
            cart.put(url, count);
        }
        saveCart(cart);
    }

    /**
     * Subtracts one only when the key exists. An entry that reaches zero stays in the map; only
     * removeProduct deletes keys.
     */
    public void reduceProduct(String url) {
        LinkedHashMap cart = getCart();
        if (cart.get(url) != null) {
            int count = (Integer) cart.get(url);
            cart.put(url, count - 1);
        }
        saveCart(cart);
    }

    public void removeProduct(String url) {
        LinkedHashMap cart = getCart();
        if (cart.containsKey(url)) {
            cart.remove(url);
        }
        saveCart(cart);
    }

    /**
     * Every entry, including the last, ends with "_". An empty map stores an empty string, which
     * getCart reads back as an empty cart.
     */
    private void saveCart(LinkedHashMap cart) {
        Iterator itor = cart.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        while (itor.hasNext()) {
            Map.Entry map = (Map.Entry) itor.next();
            sb.append(map.getKey() + ":" + map.getValue() + "_");
        }
        SharePreferenceUtil.setString(context, "product_cart", sb.toString());
    }

    public int getTotalCount() {
        int count = 0;
        LinkedHashMap cart = getCart();
        Iterator itor = cart.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry map = (Map.Entry) itor.next();
            count += (Integer) map.getValue();
        }
        return count;
    }

    public void fetchProductsByIds(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.PRODUCT_FETCH_BY_ARRAY, "get");
        req.addParams(params).execute(callback);
    }

}
