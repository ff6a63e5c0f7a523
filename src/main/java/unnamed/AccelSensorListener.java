/*
 * Registers for accelerometer events between start and stop, and turns each reading into two
 * clamped tilt values that getX and getY return; both read 0 until the first event arrives.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from gravity on the accelerometer, -1..1 on each axis. */
public class AccelSensorListener implements MySensorEventListener, SensorEventListener {
    private final SensorManager sensorManager;
    private float x;
    private float y;

    public AccelSensorListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by standard gravity maps a full 1 g along the axis to magnitude 1; x is
        // negated, so 4.9 m/s² gives x ≈ -0.5.
        x = Math.max(-1f, Math.min(1f, -event.values[0] / SensorManager.GRAVITY_EARTH));
        // The 0.5 shift makes a device held upright (about 9.8 m/s² on y) read about 0.5, and one
        // lying flat (about 0) read -0.5.
        y = Math.max(-1f, Math.min(1f, event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
