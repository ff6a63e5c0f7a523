/*
 * Looks up a registered ad source module by key and creates a new instance of its SDK initializer
 * class. Loader creation is passed to AdSourceManager unchanged.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按平台标识取广告源：读取注册的模块，实例化其 SDK 初始化类
 */
public class ConfigReader {
    public static AdRequest read(String key) {
        CacheEntry entry = AdSourceManager.getCacheEntry(key);
        // An unknown key, or an entry without an initializer class, gives null. So does any
        // failure in newInstance, such as a class without an accessible no-argument constructor.
        if (entry == null || entry.initializerClass == null) {
            return null;
        }
        try {
            return entry.initializerClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** 按广告源的注册模块创建加载器 */
    public static AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config,
                                        AdCallback2 callback, AdContainer container, String scene) {
        return AdSourceManager.createLoader(context, request, config, callback, container, scene);
    }
}
