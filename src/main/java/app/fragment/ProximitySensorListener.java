/*
 * Turns proximity readings into screen locking for the fragment: a near reading during audio
 * playback locks the screen, and any other reading unlocks it.
 */
package app.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.audio.AudioPlayerManager;

final class ProximitySensorListener implements SensorEventListener {

    final MessageFragment fragment;

    ProximitySensorListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 8 为距离传感器
        if (event.sensor.getType() == 8) {
            float distance = event.values[0];
            // Near means under 5 and below the sensor's maximum range; a near reading while
            // nothing plays changes nothing.
            if (distance < 5.0F && distance < event.sensor.getMaximumRange()) {
                fragment.getActivity();
                if (AudioPlayerManager.getInstance().isPlaying()) {
                    fragment.lockScreen();
                }
            } else {
                fragment.unlockScreen();
            }
        }
    }
}
