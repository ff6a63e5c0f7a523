/*
 * Adds nothing to AdSlotController; it only passes the view state and position config to the
 * parent class.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 自动策略的广告位层，等待加载完成后再展示
 */
public class AutoPositionAdLoader extends AdSlotController {
    public AutoPositionAdLoader(ViewState2 viewState2, PositionConfigBean positionConfigBean) {
        super(viewState2, positionConfigBean);
    }
}
