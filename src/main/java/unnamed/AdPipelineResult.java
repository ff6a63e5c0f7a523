package unnamed;

/**
 * 加载到的广告按列表的广告样式排好后的展示
 */
public interface AdPipelineResult {
}
