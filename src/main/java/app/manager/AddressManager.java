/*
 * Keeps one default shipping address in shared preferences and wraps the shipping-address server
 * calls. The default address is spread over four preference keys. saveDefaultAddress,
 * getDefaultAddress and clearDefaultAddress always touch all four together, while
 * hasDefaultAddress reads only the name key. The network methods build an HttpRequest, attach
 * parameters where given and pass the caller's callback to execute, so results arrive only through
 * that callback. All callers share one lazily created instance.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenlaren.utils.SharePreferenceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.entity.AddressEntity;

import java.util.HashMap;

import app.api.ApiUrls;
import network.HttpRequest;

public class AddressManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static AddressManager instance = null;

    private final static Object lock = new Object();

    /**
     * Locks on every call, not only the first, so two threads cannot both see null and build
     * separate instances.
     */
    public static AddressManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new AddressManager();
        }
        return instance;
    }

    /**
     * A stored address with an empty contact name counts as no default, even when the other three
     * keys hold values.
     */
    public boolean hasDefaultAddress() {
        String name = SharePreferenceUtil.getString(context, "default_address_receive_name", "");
        return !TextUtils.isEmpty(name);
    }

    /**
     * Never returns null: with nothing saved it yields empty strings and a district id of -1.
     */
    public AddressEntity getDefaultAddress() {
        AddressEntity entity = new AddressEntity();
        entity.setContact_name(SharePreferenceUtil.getString(context, "default_address_receive_name", ""));
        entity.setContact_tel(SharePreferenceUtil.getString(context, "default_address_receive_tel", ""));
        entity.setDetail_address(SharePreferenceUtil.getString(context, "default_address_receive_address", ""));
        entity.setDistrict_id(SharePreferenceUtil.getInt(context, "default_address_receive_district", -1));
        return entity;
    }

    public void saveDefaultAddress(AddressEntity entity) {
        SharePreferenceUtil.setString(context, "default_address_receive_name", entity.getContact_name());
        SharePreferenceUtil.setString(context, "default_address_receive_tel", entity.getContact_tel());
        SharePreferenceUtil.setString(context, "default_address_receive_address", entity.getDetail_address());
        SharePreferenceUtil.setInt(context, "default_address_receive_district", entity.getDistrict_id());
    }

    public void clearDefaultAddress() {
        SharePreferenceUtil.delete(context, "default_address_receive_name");
        SharePreferenceUtil.delete(context, "default_address_receive_tel");
        SharePreferenceUtil.delete(context, "default_address_receive_address");
        SharePreferenceUtil.delete(context, "default_address_receive_district");
    }

    public void fetchAddresses(GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.SHIPPING_ADDRESS_LIST, "get");
        req.execute(callback);
    }

    public void addAddress(HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.SHIPPING_ADDRESS_CREATE, "post");
        req.addParams(params).execute(callback);
    }

    public void updateAddress(String url, HashMap params, GenericsCallback callback) {
        // The string is appended directly to the update endpoint, so it must supply whatever id
        // the path needs.
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.SHIPPING_ADDRESS_UPDATE + url, "put");
        req.addParams(params).execute(callback);
    }

    public void deleteAddress(String url, GenericsCallback callback) {
        // Unlike update, the string is used as the whole request URL, with no endpoint prefix.
        HttpRequest req = new HttpRequest(url, "delete");
        req.execute(callback);
    }

}
