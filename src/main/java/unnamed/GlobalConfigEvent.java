package unnamed;

/**
 * 广告全局配置更新的事件
 */
public class GlobalConfigEvent {
    private final AdConfig4 adConfig;

    public GlobalConfigEvent(AdConfig4 adConfig) {
        this.adConfig = adConfig;
    }

    public AdConfig4 getAdConfig() {
        return adConfig;
    }
}
