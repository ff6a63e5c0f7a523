/*
 * Static registry of ad source modules, keyed by their cache key. createLoader finds the entry for
 * a request's key and builds a fresh adapter from its class. It then delegates loader creation to
 * that adapter.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已注册的广告源模块；各模块在应用启动时由 androidx.startup 注册
 */
public class AdSourceManager {
    private static final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public static void register(CacheEntry entry) {
        // A later registration with the same key replaces the earlier entry.
        entries.put(entry.key, entry);
    }

    public static CacheEntry getCacheEntry(String key) {
        return entries.get(key);
    }

    /** 用平台的工厂创建加载器；平台未注册或工厂不认识该广告类型时返回 null */
    public static AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config,
                                        AdCallback2 callback, AdContainer container, String scene) {
        // A null request is handled like an unregistered key and yields null.
        CacheEntry entry = request != null ? entries.get(request.getKey()) : null;
        if (entry == null || entry.adapterClass == null) {
            return null;
        }
        try {
            // A new adapter instance is made on every call, which needs an accessible no-argument
            // constructor. Any exception from creating it or from its createLoader is logged under
            // the scene and turned into null.
            return entry.adapterClass.newInstance().createLoader(context, request, config, callback, container, scene);
        } catch (Exception e) {
            Logger4.logError(scene, e.getMessage());
            return null;
        }
    }
}
