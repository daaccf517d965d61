package unicorn;

/** Push settings: the device's push token. */
public class ConfigInfo {
    public String deviceIdentifier;
}
