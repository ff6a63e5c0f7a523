/*
 * Holds an error's code and message; fromVolleyError builds one from a Volley error's HTTP status.
 */
package unnamed;

import com.android.volley.VolleyError;

public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo fromVolleyError(VolleyError error) {
        // Without a network response the code is -1.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        return new ErrorInfo(code, error.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same value as getMessage.
     */
    public String getMsg() {
        return message;
    }
}
