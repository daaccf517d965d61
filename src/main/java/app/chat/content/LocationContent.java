/*
 * Location attachment holding latitude, longitude and an address, stored in JSON under the keys
 * lat, lng and title. The String constructor fills the fields from JSON through JsonHelper, and
 * toJson writes the same three keys that the constructor reads.
 */
package app.chat.content;

import org.json.JSONObject;

import attachment.Attachment;
import app.util.JsonHelper;

public class LocationContent implements Attachment {
    /**
     * The address is stored under the title key, not under an address key.
     */
    private static final String LAT_KEY = "lat", LNG_KEY = "lng", TITLE_KEY = "title";
    private double latitude;
    private double longitude;
    private String address;

    public LocationContent(){}
    public LocationContent(String json){
        fromJson(json);
    }

    private void fromJson(String json){
        JSONObject object = JsonHelper.parse(json);
        latitude = JsonHelper.getDouble(object, LAT_KEY);
        longitude = JsonHelper.getDouble(object, LNG_KEY);
        address = JsonHelper.getString(object, TITLE_KEY);
    }
    @Override
    public boolean isAvailable() {
        return true;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put(LAT_KEY, latitude);
            object.put(LNG_KEY, longitude);
            object.put(TITLE_KEY, address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }
}
