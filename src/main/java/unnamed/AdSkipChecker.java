/*
 * Hook that decides from a position config item whether to skip it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public interface AdSkipChecker {
    boolean shouldSkip(PositionConfigBean.PositionConfigItem item);
}
