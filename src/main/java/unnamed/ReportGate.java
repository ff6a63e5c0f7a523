/*
 * Returns AppManager.isLogEnabled at call time.
 */
package unnamed;

/**
 * 统计值是否同时写到日志
 */
public class ReportGate {
    public static boolean isOpen() {
        return AppManager.isLogEnabled();
    }
}
