/*
 * One eager instance: execute runs work on a background thread and post queues it for the main
 * thread, both through ThreadHelper.
 */
package unnamed;

/**
 * 异步执行：耗时任务交后台线程，{@link #post} 投递到主线程稍后执行
 */
public class AsyncRunner {
    private static final AsyncRunner instance = new AsyncRunner();

    public static AsyncRunner getInstance() {
        return instance;
    }

    public static void execute(Runnable runnable) {
        ThreadHelper.execute(runnable);
    }

    public void post(Runnable runnable) {
        ThreadHelper.post(runnable);
    }
}
