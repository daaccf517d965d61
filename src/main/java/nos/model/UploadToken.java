package nos.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonHelper;

/** A one-time permission to upload one object: bucket, object key, token and expiry time (ms). */
public class UploadToken {

    public String bucket;
    public String token;
    public String obj;
    public long expire;

    /**
     * Reads a JSON array of {bucket, token, obj, expire}; a null or unreadable text gives an empty
     * list. The list can be changed.
     */
    public static List<UploadToken> parseList(String json) {
        List<UploadToken> tokens = new ArrayList<>();
        if (json == null) {
            return tokens;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                UploadToken token = new UploadToken();
                token.bucket = JsonHelper.getString(item, "bucket");
                token.token = JsonHelper.getString(item, "token");
                token.obj = JsonHelper.getString(item, "obj");
                token.expire = JsonHelper.getLong(item, "expire");
                tokens.add(token);
            }
        } catch (org.json.JSONException e) {
            tokens.clear();
        }
        return tokens;
    }
}
