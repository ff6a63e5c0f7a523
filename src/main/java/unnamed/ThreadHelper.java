/*
 * Two shared executors back every method: a cached thread pool for background work and a Handler
 * on the main looper for UI work. Most methods are aliases of each other. runOnUi and its aliases
 * run the task at once, before returning, when called on the main thread. post and postDelayed
 * always queue the task, even when called from the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads on demand and reuses idle ones, so a task never waits for
     * another task to finish.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runOnUi(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnUi(task);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUi(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void post(Runnable task, boolean atFront) {
        if (atFront) {
            // Jumps ahead of messages already queued on the main looper.
            MAIN.postAtFrontOfQueue(task);
        } else {
            MAIN.post(task);
        }
    }

    public static void runAsync(Runnable task, boolean atFront) {
        execute(task);
    }

    public static void runCallback(Runnable task) {
        // A null task is skipped instead of being posted.
        if (task != null) {
            runOnUi(task);
        }
    }
}
