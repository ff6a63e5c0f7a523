package unnamed;

import android.app.Application;
import android.content.Context;

// scaffold: TaskScheduler belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class TaskScheduler {
    public static TaskScheduler getInstance(Context context) {
        return new TaskScheduler();
    }

    public void schedule(Application application, Runnable task) {
    }
}
