/*
 * Holds the result of looking up a locally bundled ad-position config; setConfig keeps both public
 * flags in step with whether a config is present.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 本地预置的广告位配置查询结果
 */
public class AdResult {
    public boolean success;
    public boolean found;
    private PositionConfigBean config;

    public PositionConfigBean getConfig() {
        return config;
    }

    public void setConfig(PositionConfigBean config) {
        this.config = config;
        // found and success both come from the same null check, so setConfig(null) clears both.
        // Writing the public fields directly can make them disagree with config.
        this.found = config != null;
        this.success = config != null;
    }
}
