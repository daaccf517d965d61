package app.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import attachment.Attachment;

/** A JSON command to the chat service: {"cmd": id, ...fields}. Commands never count as unread. */
abstract class JsonCommand implements Attachment {

    private final int cmd;

    JsonCommand(int cmd) {
        this.cmd = cmd;
    }

    abstract void fill(JSONObject json) throws JSONException;

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            fill(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
