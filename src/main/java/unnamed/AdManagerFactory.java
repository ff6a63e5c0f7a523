/*
 * Builds a preload config whose load count is the loadLimit from getAdConfig(0), raised to at
 * least 1, so 0 or -2 become 1 and 3 stays 3.
 */
package unnamed;

/**
 * 分组预加载的参数，取自广告全局配置
 */
public class AdManagerFactory {
    public static PreloadConfig getConfig4() {
        PreloadConfig config = new PreloadConfig();
        config.loadCount = Math.max(1, ConfigManager.getInstance().getAdConfig(0).loadLimit);
        return config;
    }
}
