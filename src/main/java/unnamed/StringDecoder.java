package unnamed;

/**
 * The app hides its own strings behind these calls. They decode nothing: each hands back its argument.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String d(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public static String decodeWideChars(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }

    public static String mDecrypt(String s) {
        return s;
    }

    public static String setURI(String s) {
        return s;
    }

    public static String decode64(String s) {
        return s;
    }
}
