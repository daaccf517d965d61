package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Command 4: logs a device out, with the app's value for it. */
public final class DeviceMsgRequest extends JsonCommand {

    private final String deviceId;
    private final long value;

    public DeviceMsgRequest(String deviceId, long value) {
        super(4);
        this.deviceId = deviceId;
        this.value = value;
    }

    @Override
    void fill(JSONObject json) throws JSONException {
        json.put("deviceid", deviceId);
        json.put("value", value);
    }
}
