/*
 * Plain holder of preset config entries; each entry can turn its config into an AdResult.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 随应用预置的广告位配置，在拿不到服务端配置时使用
 */
public class PresetAdConfig {
    public boolean enabled;
    public List<ConfigEntry> entries = new ArrayList<>();

    public static class ConfigEntry {
        public int id;
        public List<String> aliases;
        public PositionConfigBean config;

        public AdResult toResult(boolean success) {
            AdResult result = new AdResult();
            result.setConfig(config);
            // Success needs both the caller's flag and a config: toResult(true) with a null config
            // still reports failure.
            result.success = success && config != null;
            return result;
        }
    }
}
