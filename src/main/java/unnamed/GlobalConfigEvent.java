/*
 * Carries one AdGlobalConfig, fixed at construction and read back through getAdConfig.
 */
package unnamed;

/**
 * 广告全局配置更新的事件
 */
public class GlobalConfigEvent {
    private final AdGlobalConfig adConfig;

    public GlobalConfigEvent(AdGlobalConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdGlobalConfig getAdConfig() {
        return adConfig;
    }
}
