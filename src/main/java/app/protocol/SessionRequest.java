/*
 * Command 5 serializes as {"cmd":5,"sessionid":n}; sessionId stays 0 unless assigned first.
 */
package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** Command 5: closes a customer-service session. */
public final class SessionRequest extends JsonCommand {

    public long sessionId;

    public SessionRequest() {
        super(5);
    }

    @Override
    void fill(JSONObject json) throws JSONException {
        // Written as a JSON number, not text.
        json.put("sessionid", sessionId);
    }
}
