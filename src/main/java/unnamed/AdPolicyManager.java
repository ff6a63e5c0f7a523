/*
 * Eager singleton deciding whether a slot may reuse shared cached ads. The answer is yes only when
 * a config is present, its cache is enabled and ConfigManager does not flag the slot key as a
 * target ad. A null config always means no.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位能否复用共享缓存中的广告
 */
public class AdPolicyManager {
    private static final AdPolicyManager instance = new AdPolicyManager();

    public static AdPolicyManager getInstance() {
        return instance;
    }

    public boolean isAdAllowed(String positionKey, PositionConfigBean config) {
        return config != null && config.isEnableCache() && !ConfigManager.getInstance().isTargetAd(positionKey);
    }
}
