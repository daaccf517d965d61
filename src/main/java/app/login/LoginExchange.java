package app.login;

import com.qiyukf.nimlib.sdk.auth.LoginInfo;
import com.qiyukf.unicorn.http.WebApiClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * Trades the app key and device id for an IM account and token at the chat service
 * (POST /webapi/user/create.action; reply {"account","token","exchanges","push"}).
 */
final class LoginExchange {

    private LoginExchange() {
    }

    /** The login for this device, or null when the exchange failed. */
    static LoginResult exchange(String appKey, String deviceId) {
        Map<String, String> params = new HashMap<>(2);
        params.put("appkey", appKey);
        params.put("deviceid", deviceId);
        try {
            JSONObject json = new JSONObject(WebApiClient.post("/webapi/user/create.action", params));
            LoginResult result = new LoginResult();
            String account = json.optString("account", null);
            String token = json.optString("token", null);
            if (account != null && token != null) {
                result.loginInfo = new LoginInfo(account, token);
            }
            result.exchanges = json.optString("exchanges", "");
            result.pushEnabled = json.optBoolean("push", false);
            Logger.debug("Unicorn", "exchange: " + result);
            return result;
        } catch (Exception e) {
            Logger.error("Unicorn", "exchange failed", e);
            return null;
        }
    }
}
