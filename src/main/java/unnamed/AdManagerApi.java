package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告管理器API接口 - 定义广告管理的核心功能
 */
public interface AdManagerApi {
    
    /**
     * 设置回调列表
     * @param callbackList 回调列表
     */
    void setCallbacks(List<AdCallback> callbackList);
    
    /**
     * 检查加载器是否为次要加载器
     * @param loader 待检查的加载器
     * @return 是否为次要加载器
     */
    boolean isSecondaryLoader(AdLoader loader);

    /**
     * 清理加载器资源
     */
    void destroy();
    
    /**
     * 标记广告加载器使用状态
     * @param loader 广告加载器
     * @param isUsed 是否已使用
     */
    void markLoaderUsed(AdLoader loader, boolean isUsed);

    /**
     * 报告事件
     * @param eventName 事件名称
     * @param extraInfo 额外信息
     * @param groupName 分组名称
     */
    void reportEvent(String eventName, String extraInfo, String groupName);
    
    /**
     * 获取加载器键
     * @param loader 广告加载器
     * @return 加载器键
     */
    String getLoaderKey(AdLoader loader);
    
    /**
     * 展示广告
     * @param loader 待展示的加载器
     * @param containerId 容器ID
     */
    void showLoader(AdLoader loader, int containerId);
    
    /**
     * 比较加载器优先级
     * @param current 当前加载器
     * @param candidate 候选加载器
     * @return 候选加载器优先级是否更高
     */
    boolean isBetterLoader(AdLoader current, AdLoader candidate);
    
    /**
     * 添加加载器
     * @param loader 待添加的加载器
     * @param preloaded 是否已预加载
     */
    void attachLoader(AdLoader loader, boolean preloaded);
    
    /**
     * 清除所有待加载加载器
     */
    void clearLoaders();
    
    /**
     * 重置管理器状态
     */
    void reset();

    /**
     * 停止加载
     */
    void stopLoading();
    
    /**
     * 记录事件日志
     * @param message 日志消息
     */
    void logEvent(String message);
    
    /**
     * 检查管理器是否正在加载
     * @return 是否正在加载
     */
    boolean isLoading();

    void register(String name);

    void release();
}
