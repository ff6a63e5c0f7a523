/*
 * An immutable pair of an int error code and a message, both set once in the constructor.
 */
package unnamed;

/**
 * 广告加载失败的错误码与原因
 */
public class AdErrorInfo {
    public final int code;
    public final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
