package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广告位配置接口
 */
public interface AdSlotConfig extends AdConfigBase {
    /**
     * 获取主请求配置
     *
     * @return 主请求配置
     */
    @NotNull
    AdRequest2 getPrimaryRequest();

    /**
     * 获取备用请求配置
     *
     * @return 备用请求配置
     */
    @NotNull
    AdRequest2 getBackupRequest();

    /**
     * 获取广告加载策略
     *
     * @return 广告加载策略，可为 null
     */
    @Nullable
    AdStrategy getLoadStrategy();
}
