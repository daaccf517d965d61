package app.auth;

import android.text.TextUtils;

import app.attachment.Attachments;

/**
 * Another client logged in to the same account. Read from a property map with the login keys:
 * 1 client type, 4 os, 13 device id, 14 device name, 103 ip.
 */
public final class OtherClient {

    public int clientType;
    public String os;
    public String deviceId;
    public String deviceName;
    public String clientIp;

    public static OtherClient fromPacket(Attachments props) {
        OtherClient client = new OtherClient();
        client.clientType = props.getInt(1);
        client.os = props.get(4);
        client.deviceId = props.get(13);
        client.deviceName = props.get(14);
        client.clientIp = props.get(103);
        return client;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OtherClient)) {
            return false;
        }
        OtherClient other = (OtherClient) o;
        return clientType == other.clientType && TextUtils.equals(deviceId, other.deviceId);
    }

    @Override
    public int hashCode() {
        return 31 * clientType + (deviceId == null ? 0 : deviceId.hashCode());
    }

    @Override
    public String toString() {
        return "OtherClient{type=" + clientType + ", os=" + os + ", device=" + deviceName + ", ip=" + clientIp + "}";
    }
}
