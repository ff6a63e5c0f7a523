package unnamed;

/**
 * 加载到的信息流广告，交给列表的广告样式展示
 */
public abstract class AdData {
}
