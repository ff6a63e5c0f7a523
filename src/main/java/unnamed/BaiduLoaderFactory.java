/*
 * Gives a loader only for requests whose ad source matches one fixed name, ignoring case.
 * AdLoaderRouter then picks the concrete loader. A source mismatch or a null from the router gives
 * null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 百度(Baidu) 广告加载器工厂
 */
public class BaiduLoaderFactory implements PlatformLoaderFactory {

    private static final String TAG = StringDecoder.decode("");

    @Override
    public AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, AdCallback2 callback, AdContainer container, String scene) {
        // A null request or config is tolerated here: the source falls back to empty and the ad
        // type to -1. The ad type is used only in log lines.
        String adSource = request != null ? request.getAdSource() : "";
        int adType = config != null ? config.getAdType() : -1;
        String tag = StringDecoder.decode("") + scene + StringDecoder.decode("");
        Logger4.logInfo(tag, StringDecoder.decode("") + adSource + StringDecoder.decode("") + adType);

// 验证广告来源
        if (!adSource.equalsIgnoreCase(StringDecoder.decode(""))) {
            Logger4.logWarn(tag, StringDecoder.decode("") + adSource + StringDecoder.decode(""));
            return null;
        }

// 创建对应的广告加载器
        AdLoader loader = AdLoaderRouter.routeLoader(context, request, config, callback, container, scene);

        if (loader != null) {
            Logger4.logInfo(tag, StringDecoder.decode("") + loader.getClass().getSimpleName());
        } else {
            Logger4.logDebug(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }

        return loader;
    }


}
