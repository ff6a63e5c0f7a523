/*
 * Maps null to an empty string and returns any other value unchanged.
 */
package unnamed;

/**
 * protobuf 字符串字段不接受 null
 */
public class ProtoFieldWrapper {
    public static String wrap(String value) {
        return value == null ? "" : value;
    }
}
