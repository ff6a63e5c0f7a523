/*
 * Wraps a CountDownLatch so that each integer key counts it down at most once, so waiters block
 * until n distinct keys have completed.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KeyedLatch
{
    private final CountDownLatch latch;
    /**
     * Keys already counted down; a key never completed reads as false.
     */
    private final SparseBooleanArray completed;

    public KeyedLatch(int n) {
        this.latch = new CountDownLatch(n);
        this.completed = new SparseBooleanArray();
    }

    private boolean isDone(int n) {
        return this.completed.get(n);
    }

    private void markDone(int n) {
        this.completed.put(n, true);
    }

    public void await() throws Exception {
        this.latch.await();
    }

    // counts down only once per key
    public synchronized void complete(int n) {
        if (!this.isDone(n)) {
            this.markDone(n);
            this.latch.countDown();
        }
    }

    /**
     * Returns false if the timeout passes before n distinct keys have completed.
     */
    public boolean awaitTimeout(long l, TimeUnit timeUnit) throws Exception {
        return this.latch.await(l, timeUnit);
    }
}
