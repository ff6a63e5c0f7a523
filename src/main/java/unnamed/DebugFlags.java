/*
 * Two process-wide static switches, both false until assigned.
 */
package unnamed;

public class DebugFlags {
    public static boolean debugEnabled;

    public static boolean verboseLogging;
}
