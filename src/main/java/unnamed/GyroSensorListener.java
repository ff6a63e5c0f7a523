/*
 * start registers for the default gyroscope, and each event is integrated into x and y, which getX
 * and getY read. stop unregisters the listener, but x, y and lastTimestamp remain, so a later
 * start continues from the last tilt.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** Tilt from the gyroscope: integrates the rotation rate, bounded to -1..1. */
public class GyroSensorListener implements MySensorEventListener, SensorEventListener {
    private final SensorManager sensorManager;
    private long lastTimestamp;
    private float x;
    private float y;

    public GyroSensorListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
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
        // The first event only stores its timestamp, since there is no earlier one to measure an
        // interval from.
        if (lastTimestamp != 0) {
            float seconds = (event.timestamp - lastTimestamp) / 1e9f;
            // The axes cross over: x takes values[1] and y takes values[0], each in rad/s times
            // seconds. Example: with x at 0.9, a rate of 10 over 0.02 s adds 0.2, giving 1.1,
            // which is clamped to 1.
            x = Math.max(-1f, Math.min(1f, x + event.values[1] * seconds));
            y = Math.max(-1f, Math.min(1f, y + event.values[0] * seconds));
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
