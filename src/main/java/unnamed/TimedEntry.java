/*
 * Abstract record holding a count and a timestamp, with a typed event callback and a refresh hook
 * for subclasses.
 */
package unnamed;

public abstract class TimedEntry extends BaseRecord {
    public int count;
    public long timestamp;

    public interface EntryCallback<S extends TimedEntry> {
        void onEvent(S entry);
    }

    public abstract void refresh();
}
