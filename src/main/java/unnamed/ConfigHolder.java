/*
 * Holds a presenter's current position config together with its owning controller, tracker and
 * express flag.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位展示器的当前广告位配置
 */
public class ConfigHolder {
    public final AdChainController owner;
    public final ViewState2 tracker;
    public final boolean express;
    public PositionConfigBean config;

    public ConfigHolder(AdChainController owner, PositionConfigBean config, ViewState2 tracker, boolean express) {
        this.owner = owner;
        this.config = config;
        this.tracker = tracker;
        this.express = express;
    }

    public void onDataUpdated(PositionConfigBean config) {
        // Also writes the new config to the owner, so both point at the same bean.
        this.config = config;
        owner.positionBean = config;
    }
}
