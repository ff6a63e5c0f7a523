/*
 * Wraps a ResultCallback5 so that only the first onResult call reaches the wrapped callback, and
 * every later result is ignored. Each call is also timed, and the elapsed milliseconds are printed
 * only above a fixed threshold.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 只把第一次回调的结果转发给 delegate
 */
public class OnceResultCallback<T> implements ResultCallback5<T> {

    private final ResultCallback5<T> delegate;

    private final AtomicBoolean called;

    public OnceResultCallback(ResultCallback5<T> callback) {
        delegate = callback;
        called = new AtomicBoolean(false);
    }

    @Override
    public void onResult(T result) {
        long startTime = System.currentTimeMillis();
        // compareAndSet is atomic, so among concurrent callers exactly one forwards; a null
        // delegate means the first result is consumed and dropped.
        if (called.compareAndSet(false, true)) {
            ResultCallback5<T> callback = delegate;
            if (callback != null) {
                callback.onResult(result);
            }
        }
        long timeCounts = (System.currentTimeMillis() - startTime);
        if (timeCounts > 1733816519876L) {
            System.out.println(timeCounts + "m" + "s)");
        }
    }
}
