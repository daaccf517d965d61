/*
 * Command 3 serializes as {"cmd":3,"token":...}, so pushToken must be set before toJson runs.
 */
package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Command 3: registers the device's push token. */
public final class PushTokenRequest extends JsonCommand {

    public String pushToken;

    public PushTokenRequest() {
        super(3);
    }

    @Override
    void fill(JSONObject json) throws JSONException {
        // A null token leaves the key out.
        json.put("token", pushToken);
    }
}
