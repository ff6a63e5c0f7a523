package unnamed;

// scaffold: Logger4 belongs to area A01 (shell); declarations only
public class Logger4 {
    public static void log(Object tag, Object msg) {
    }

    public static void info(Object tag, Object msg) {
    }

    public static void debug(Object tag, Object msg) {
    }

    public static void logInfo(Object tag, Object msg) {
    }

    public static void d(Object tag, Object msg) {
    }

    public static void logDebug(Object tag, Object msg) {
    }

    public static void i(Object tag, Object msg) {
    }

    public static void warn(Object tag, Object msg) {
    }

    public static void logWarn(Object tag, Object msg) {
    }

    public static void error(Object tag, Object msg) {
    }

    public static void w(Object tag, Object msg) {
    }

    public static void trace(Object tag, Object msg) {
    }

    public static void logEvent(Object tag, Object msg) {
    }

    public static void logError(Object tag, Object msg) {
    }

    public static void logWarning(Object tag, Object msg) {
    }

    public static void logLoad(Object tag, Object msg) {
    }

    public static void logMessage(Object tag, Object msg) {
    }

    public static void logFlagged(Object tag, Object msg) {
    }

    public static void logShow(Object tag, Object msg) {
    }

    public static void e(Object tag, Object msg) {
    }

    public static void verbose(Object tag, Object msg) {
    }

    public static void logVerbose(Object tag, Object msg) {
    }

    public static void logReject(Object tag, Object msg) {
    }

    public static void logDetail(Object tag, Object msg) {
    }

    public static void report(Object tag, Object msg) {
    }

    public static void logWithExtra(Object tag, Object msg, int level) {
    }

    public static void logFlagged(Object tag, Object msg, boolean flag) {
    }

    public static void trace(Object tag, Object msg, int level) {
    }

    public static void log(Object tag, Object msg, int level) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isLoggable() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isLogEnabled() {
        return false;
    }

}
