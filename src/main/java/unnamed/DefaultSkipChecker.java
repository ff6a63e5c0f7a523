/*
 * Skips a position config item when it is null or when AdConfigCache reports its ad platform as
 * blocked.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 调试时跳过被屏蔽广告源的配置项
 */
public class DefaultSkipChecker implements AdSkipChecker {
    @Override
    public boolean shouldSkip(PositionConfigBean.PositionConfigItem item) {
        return item == null || AdConfigCache.isSourceBlocked(item.getAdPlatform());
    }
}
