/*
 * Wraps one AdSdkConfig and exposes its settings as String getters, each delegating straight to
 * the config on every call; nothing is cached here, so callers see whatever the config returns at
 * that moment.
 */
package unnamed;

/**
 * 各广告平台的注册参数，取自 SDK 配置 {@link AdSdkConfig}
 */
public class SessionState {
    /**
     * Set once in the constructor and never replaced; every getter reads through it, so a null
     * config makes any getter throw NullPointerException.
     */
    private final AdSdkConfig config;

    public SessionState(AdSdkConfig config) {
        this.config = config;
    }

    public String getAppKey() {
        return config.getAdAppKey();
    }

    public String getTagLabel() {
        return config.getTagLabel();
    }

    /**
     * Returns the text "true" or "false" from String.valueOf, not a boolean, even though the name
     * starts with is.
     */
    public String isLoggingEnabled() {
        return String.valueOf(config.isLoggingEnabled());
    }

    /**
     * Reads the same config value as getSdkAppId, so the two always agree.
     */
    public String getAdUnitId() {
        return config.getAdAppId();
    }

    public String getAdPosition() {
        return config.getAdPosition();
    }

    /**
     * Returns the config's token value; the name differs from the config getter it reads.
     */
    public String getSecretKey() {
        return config.getTokenValue();
    }

    public String getPlatformName() {
        return config.getSourceName();
    }

    public String getDefaultAd() {
        return config.getDisplayName();
    }

    public String getPackageName() {
        return config.getPackageName();
    }

    public String getVersionCode() {
        return config.getVersionName();
    }

    public String getSdkAppId() {
        return config.getAdAppId();
    }

    public String getAppVersion() {
        return config.getAppVersion();
    }

    public String getChannel() {
        return config.getAppChannel();
    }

    /**
     * Converts the config's expiry time to text with String.valueOf; getRetryLimit does the same
     * with the max count.
     */
    public String getAdTimeout() {
        return String.valueOf(config.getExpireTime());
    }

    public String getRetryLimit() {
        return String.valueOf(config.getMaxCount());
    }

    public String getConfigMap() {
        return String.valueOf(config.getConfigMap());
    }

    public String getSourceAlias() {
        return config.getSourceAlias();
    }

    public String getAppIdAlias() {
        return config.getAppIdAlias();
    }

    public String getDescription() {
        return config.getDescription();
    }

    public String getIconUrl() {
        return config.getIconUrl();
    }

    /**
     * Returns the same config value as getAppKey.
     */
    public String getSdkAppKey() {
        return config.getAdAppKey();
    }

}
