/*
 * Returns one shared instance whatever context is passed, and schedule runs the task on
 * ThreadHelper's background pool.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance(Context context) {
        return INSTANCE;
    }

    public void schedule(Application application, Runnable task) {
        ThreadHelper.execute(task);
    }
}
