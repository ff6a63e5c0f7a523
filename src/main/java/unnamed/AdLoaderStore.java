package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器存储接口。
 */
public interface AdLoaderStore extends AdCacheBase {

    String CACHE_KEY = StringDecoder.decode("");

    /**
     * 将广告加载器放入指定事件标识下。
     *
     * @param event    事件标识
     * @param adLoader 广告加载器
     */
    void putLoader(String event, AdLoader adLoader);

    /**
     * 获取指定事件标识下的广告加载器。
     *
     * @param event       事件标识
     * @param placementId 广告位ID
     * @param type        广告类型
     * @param excludes    需排除的加载器
     * @param isPlacementIdCheckRequired 是否需要检查广告位ID
     * @return 广告加载器数组
     */
    AdLoader[] getLoaders(String event, @Nullable String placementId, @Nullable String type, @Nullable AdLoader excludes, boolean isPlacementIdCheckRequired);

    /**
     * 获取指定事件标识下的一个广告加载器。
     *
     * @param event               事件标识
     * @param placementId         广告位ID
     * @param type                广告类型
     * @param excludes            需排除的加载器
     * @param isCompleted         是否要求广告已加载完成
     * @param isPlacementIdCheckRequired 是否需要检查广告位ID
     * @return 广告加载器
     */
    AdLoader getLoader(String event, @Nullable String placementId, @Nullable String type, @Nullable AdLoader excludes, boolean isCompleted, boolean isPlacementIdCheckRequired);

    /**
     * 判断指定事件标识和广告位下是否存在加载器。
     *
     * @param event       事件标识
     * @param placementId 广告位ID
     * @return 是否存在
     */
    boolean hasLoaderFor(String event, String placementId);

    /**
     * 移除指定事件标识下的加载器。
     *
     * @param event 事件标识
     */
    void removeLoaders(String event);

    /**
     * 将广告加载器添加到指定事件标识下。
     *
     * @param event  事件标识
     * @param loader 广告加载器
     */
    void addLoader(String event, AdLoader loader);

    /**
     * 查找指定事件标识下的一个广告加载器。
     * @param event 事件标识
     * @param placementId 广告位ID
     * @param type 广告类型
     * @param isCompleted 是否要求广告已加载完成
     * @return AdLoader 实例，或 null
     */
    AdLoader findLoader(String event, @Nullable String placementId, @Nullable String type, boolean isCompleted);

    /**
     * 判断指定事件标识、广告位和类型下是否存在已加载的加载器。
     *
     * @param event       事件标识
     * @param placementId 广告位ID
     * @param type        广告类型
     * @return 是否存在
     */
    boolean isLoaded(String event, @Nullable String placementId, @Nullable String type);

    /**
     * 从指定事件标识、广告位和类型下取出一个加载器。
     * @param event 事件标识
     * @param placementId 广告位ID
     * @param type 广告类型
     * @return AdLoader 实例，或 null
     */
    AdLoader pollLoader(String event, @Nullable String placementId, @Nullable String type);
}
