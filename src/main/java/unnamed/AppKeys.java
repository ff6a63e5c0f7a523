/*
 * Groups constant keys; the nested Keys interface holds one decoded string.
 */
package unnamed;

/**
 * 常量键定义。
 */
public interface AppKeys {

    interface Keys {
        String key = StringDecoder.decode("");
    }
}
