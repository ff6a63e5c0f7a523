/*
 * Eager singleton that holds no state beyond getInstance.
 */
package unnamed;

public class AdStatus {
    private static final AdStatus INSTANCE = new AdStatus();

    public static AdStatus getInstance() {
        return INSTANCE;
    }
}
