/*
 * Single-method hook that starts loading once a slot's config is available.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 拿到广告位配置后开始加载
 */
public interface AdLoadTask {
    void loadPosition(PositionConfigBean config);
}
