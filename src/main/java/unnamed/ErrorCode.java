/*
 * Shared integer constants for a success status and a catch-all error code.
 */
package unnamed;

public class ErrorCode {
    public static final int ERROR_UNKNOWN = -999;

    public static final int STATUS_OK = 1;
}
