package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the proximity sensor while at least one listener is registered and keeps whether the
 * phone is held close (e.g. at the ear).
 */
public class ProximityManager implements SensorEventListener {

    /** Marks a party interested in the proximity state; registering keeps the sensor on. */
    public interface Listener {
    }

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Set<Listener> listeners = new HashSet<>();
    private volatile boolean near;

    public ProximityManager(Context context) {
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public synchronized void addListener(Listener listener) {
        if (listeners.add(listener) && listeners.size() == 1 && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public synchronized void removeListener(Listener listener) {
        if (listeners.remove(listener) && listeners.isEmpty() && sensor != null) {
            sensorManager.unregisterListener(this);
            near = false;
        }
    }

    /** True while something is close to the sensor. */
    public boolean isNear() {
        return near;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
        near = distance < 5.0f && distance < event.sensor.getMaximumRange();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
