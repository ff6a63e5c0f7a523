/*
 * Collects entries and names in two capped lists, each guarded by its own monitor. drainTo passes
 * every pending entry to a dispatcher, appends it to the caller's list, then empties the buffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class MessageBuffer {
    public final LinkedList<BufferedEntry> pending =
            new LinkedList<>();
    public final LinkedList<String> names =
            new LinkedList<>();

    /**
     * Returns the number of entries drained. Dispatch runs while the pending lock is held, so
     * addItem waits until draining ends. Each entry is dispatched before it is added to result.
     */
    public int drainTo(ArrayList<BufferedEntry> result,
                       EntryHandler fn,
                       EntryDispatcher invoker) {
        synchronized (this.pending) {
            final int size = this.pending.size();
            Iterator<BufferedEntry> mi = pending.iterator();
            while (mi.hasNext()) {
                BufferedEntry next = mi.next();
                invoker.dispatch(fn, next, result);
                result.add(next);
            }

            this.pending.clear();
            return (size);
        }
    }

    public void addNames(String[] newNames) {
        synchronized (this.names) {
            // Drops only the oldest single name per call however many are added, so a batch can
            // push the list above 300.
            if (this.names.size() > 300) {
                this.names.poll();
            }
            this.names.addAll(Arrays.asList(newNames));
        }
    }

    public void addItem(BufferedEntry item) {
        synchronized (this.pending) {
            // Checking before adding caps pending at 301 entries: at 301, the oldest is dropped
            // and the new one brings it back to 301.
            if (this.pending.size() > 300) {
                this.pending.poll();
            }
            this.pending.add(item);
        }
    }
}
