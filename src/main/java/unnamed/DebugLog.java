package unnamed;

/** The debug log under the name the file helpers call it by; it writes through Logger4. */
public final class DebugLog {

    public static boolean isEnabled() {
        return Logger4.isEnabled();
    }

    public static void log(String tag, String msg) {
        Logger4.log(tag, msg);
    }
}
