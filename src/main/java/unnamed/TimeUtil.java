/*
 * Holds a saved server timestamp and compares days using the device's default calendar. now reads
 * the device clock, not serverTimestamp.
 */
package unnamed;

import java.util.Calendar;

public class TimeUtil {
    public static long serverTimestamp;

    public static void saveTimestamp(long timestamp) {
        serverTimestamp = timestamp;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        // Both the year and the day of the year must match. 23:59 and 00:01 the next morning
        // differ in day, and Dec 31 and Jan 1 differ in year.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
