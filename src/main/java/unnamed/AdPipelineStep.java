package unnamed;

/**
 * 广告请求在加载链上的一步
 */
public interface AdPipelineStep {
}
