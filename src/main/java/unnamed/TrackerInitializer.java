/*
 * At startup, tells the StatEventReporter instance to flush its events, passing false.
 */
package unnamed;

import android.app.Application;

public class TrackerInitializer {
    public static void init(Application application) {
        StatEventReporter.getInstance(application).flushEvents(false);
    }
}
