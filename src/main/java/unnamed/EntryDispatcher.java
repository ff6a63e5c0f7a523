/*
 * Dispatches one buffered entry with a handler, given a list for results.
 */
package unnamed;

import java.util.ArrayList;

public interface EntryDispatcher {

    void dispatch(EntryHandler handler, BufferedEntry entry, ArrayList<BufferedEntry> result);
}
