/*
 * Counts app sessions across launches and measures the current one. The constructor increments a
 * counter kept in a PrefStore named session and writes it back, so each new instance counts as one
 * more session. Duration is measured from the instance's creation on the elapsedRealtime clock.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

public class SessionService {
    private final long startTime = SystemClock.elapsedRealtime();
    private final int sessionCount;

    public SessionService(Context context) {
        PrefStore store = new PrefStore(context, "session");
        // If the stored count is 4, this instance reports 5 and stores 5, so the next instance
        // sees 5.
        sessionCount = store.getInt("count") + 1;
        store.putInt("count", sessionCount);
    }

    public int getSessionCount(Context context) {
        return sessionCount;
    }

    public int getSessionDuration(Context context) {
        // Whole seconds, truncated: 2999 ms since creation gives 2. elapsedRealtime keeps counting
        // through deep sleep, so idle time is included.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
