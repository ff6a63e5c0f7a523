/*
 * Mutable pair of an ad error code and message; toString joins them with one space, so code 3 with
 * message "timeout" prints "3 timeout".
 */
package unnamed;

/**
 * 广告错误：错误码与说明
 */
public class AdFailure {
    private int code;
    private String message;

    /**
     * The no-arg form leaves code 0 and message null, so toString prints "0 null".
     */
    public AdFailure() {
    }

    public AdFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
