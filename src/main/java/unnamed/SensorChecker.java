/*
 * Checks for a default gyroscope or accelerometer through the given SensorManager. A null manager
 * makes both checks return false instead of throwing.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which tilt sensors the device has. */
public class SensorChecker {
    private final SensorManager sensorManager;

    public SensorChecker(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean isGyroscopeSupported() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public boolean isAccelerometerSupported() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
