/*
 * Callback that receives a device id together with a flag saying whether it is valid.
 */
package unnamed;

public interface DeviceIdCallback {
    void onResult(boolean valid, String deviceId);
}
