/*
 * Adds no behavior of its own; it passes the view state and position config straight to
 * AdSlotController.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 竞价策略的广告位层，等待竞价完成后再展示
 */
public class BidAutoSlotController extends AdSlotController {
    public BidAutoSlotController(ViewState2 viewState2, PositionConfigBean positionConfigBean) {
        super(viewState2, positionConfigBean);
    }
}
