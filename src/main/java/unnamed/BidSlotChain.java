/*
 * Abstract chain that adds only a public fallbackResult field, null until something assigns it.
 */
package unnamed;

/**
 * 竞价层的广告链，保存竞价落空时的兜底价格区间
 */
public abstract class BidSlotChain extends AdSlotChain {
    public RegionQuery.RegionResult fallbackResult;

    public BidSlotChain(ViewState2 cfg) {
        super(cfg);
    }
}
