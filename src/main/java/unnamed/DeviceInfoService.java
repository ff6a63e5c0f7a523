/*
 * Single-method contract that reports whether the device is restricted.
 */
package unnamed;

public interface DeviceInfoService {

    boolean isRestricted();
}
