package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Command 2: the app's own user id and user data (a JSON array text). */
public final class ForeignUserInfo extends JsonCommand {

    public String foreignId;
    public String userInfo;

    public ForeignUserInfo() {
        super(2);
    }

    @Override
    void fill(JSONObject json) throws JSONException {
        json.put("foreignid", foreignId);
        json.put("userinfo", userInfo);
    }
}
