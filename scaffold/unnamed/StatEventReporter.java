package unnamed;

import android.content.Context;

public class StatEventReporter {
    public static StatEventReporter getInstance(Context context) { return new StatEventReporter(); }
    public void flushEvents(boolean allowed) {}
}
