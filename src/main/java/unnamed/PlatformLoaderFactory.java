/*
 * Single factory method that combines the request, one config item, a callback, a container and a
 * scene string into an AdLoader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一个广告平台的加载器工厂：按配置项创建对应广告类型的加载器
 */
public interface PlatformLoaderFactory {
    AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config,
                          AdCallback2 callback, AdContainer container, String scene);
}
