/*
 * Uses AdSlotController's behaviour as it is, built from the same view state and position config.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动策略的广告位层，不等待加载
 */
public class AutoLoaderNoTimeout extends AdSlotController {
    public AutoLoaderNoTimeout(ViewState2 viewState2, PositionConfigBean positionConfigBean) {
        super(viewState2, positionConfigBean);
    }
}
