/*
 * Holds the wrapped result in a final field and adds no behavior of its own.
 */
package unnamed;

/**
 * 竞价广告源的展示结果：包着原来的结果
 */
public class BiddingResultWrapper implements AdPipelineResult {
    public final AdPipelineResult result;

    public BiddingResultWrapper(AdPipelineResult result) {
        this.result = result;
    }
}
