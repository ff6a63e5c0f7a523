/*
 * Keeps the key given to init in a volatile static field, so every thread reads the latest write.
 */
package unnamed;

public class ProcessCleaner {
    private static volatile String placementKey;

    public static void init(String key) {
        placementKey = key;
    }
}
