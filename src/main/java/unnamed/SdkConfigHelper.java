/*
 * Wraps an AdSdkConfig so that its user id can be cleared.
 */
package unnamed;

public class SdkConfigHelper {
    private final AdSdkConfig config;

    private SdkConfigHelper(AdSdkConfig config) {
        this.config = config;
    }

    public static SdkConfigHelper from(AdSdkConfig config) {
        return new SdkConfigHelper(config);
    }

    /**
     * Clears only the user id and leaves the other config fields as they were set.
     */
    public void reset() {
        config.setUserId(null);
    }
}
