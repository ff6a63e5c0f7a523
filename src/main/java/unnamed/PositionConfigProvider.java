/*
 * Static position-config lookup that passes the key straight to AdConfigCache, plus one shared
 * instance that holds a loader index.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置的取用入口：配置由 {@link AdConfigCache} 缓存
 */
public class PositionConfigProvider {
    private static final PositionConfigProvider INSTANCE = new PositionConfigProvider();
    /**
     * Stays -1 until setLoaderIndex stores an index.
     */
    private int loaderIndex = -1;

    public static PositionConfigProvider getInstance() {
        return INSTANCE;
    }

    public static PositionConfigBean getPositionConfig(String key) {
        return AdConfigCache.getPositionConfig(key);
    }

    public void setLoaderIndex(int index) {
        this.loaderIndex = index;
    }
}
