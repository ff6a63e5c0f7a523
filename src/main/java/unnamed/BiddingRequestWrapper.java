/*
 * Holds the wrapped step in a final field and adds no behavior of its own.
 */
package unnamed;

/**
 * 竞价广告源的请求步骤：包着原来的一步
 */
public class BiddingRequestWrapper implements AdPipelineStep {
    public final AdPipelineStep step;

    public BiddingRequestWrapper(AdPipelineStep step) {
        this.step = step;
    }
}
