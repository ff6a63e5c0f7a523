package unnamed;

public class SdkConfigHelper {
    private final AdConfig2 config;

    private SdkConfigHelper(AdConfig2 config) {
        this.config = config;
    }

    public static SdkConfigHelper from(AdConfig2 config) {
        return new SdkConfigHelper(config);
    }

    public void reset() {
        config.setUserId(null);
    }
}
