package sensor;

/** Holds the one ProximityManager the chat screens share. */
public final class ProximitySensor {

    public static ProximityManager manager;

    private ProximitySensor() {
    }
}
