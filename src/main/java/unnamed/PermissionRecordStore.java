/*
 * Remembers keys in insertion order; adding a key that is already there changes nothing.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public class PermissionRecordStore {
    private final Set<String> keys = new LinkedHashSet<>();

    public void add(String key) {
        keys.add(key);
    }

    public void clear() {
        keys.clear();
    }
}
