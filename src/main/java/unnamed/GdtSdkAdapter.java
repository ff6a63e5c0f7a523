/*
 * Turns a position config item into a concrete ad loader. typeOf maps the config's numeric ad type
 * to an AdSourceType. createLoader switches on that type to pick the adapter and passes every
 * argument through unchanged.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 优量汇(GDT) 广告加载器工厂：按配置项的广告类型创建开屏、激励视频、全屏视频或插屏加载器。
 * 类型编号 1 开屏、2 激励视频、3 全屏视频、5 插屏（{@link AdSourceTypeMap} 里恰好是这四种的那张表）
 */
public class GdtSdkAdapter implements PlatformLoaderFactory {

    /** 配置项的广告类型编号对应的广告类型 */
    public static AdSourceType typeOf(int adType) {
        // Any number other than 1, 2, 3 or 5, such as 4, falls to OTHER, which createLoader treats
        // as unsupported.
        switch (adType) {
            case 1:
                return AdSourceType.SPLASH;
            case 2:
                return AdSourceType.REWARD_VIDEO;
            case 3:
                return AdSourceType.FULL_VIDEO;
            case 5:
                return AdSourceType.INTERACTION;
            default:
                return AdSourceType.OTHER;
        }
    }

    @Override
    public AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config,
                                 AdCallback2 callback, AdContainer container, String scene) {
        // A missing config gives null rather than a loader, so callers must handle null.
        if (config == null) {
            return null;
        }
        AdSourceType type = typeOf(config.getAdPositionType());
        switch (type) {
            case SPLASH:
                return new SplashAdapter(context, request, config, callback, container, scene);
            case REWARD_VIDEO:
                return new RewardVideoAdAdapter(context, request, config, callback, container, scene);
            // FULL_VIDEO (type 3) gets GdtInterstitialAD, while INTERACTION (type 5) gets
            // InterstitialVideoAd.
            case FULL_VIDEO:
                return new GdtInterstitialAD(context, request, config, callback, container, scene);
            case INTERACTION:
                return new InterstitialVideoAd(context, request, config, callback, container, scene);
            default:
                // Unmapped types are logged with the raw number and yield null.
                Logger4.logWarn(scene, "GDT: no loader for ad type " + config.getAdPositionType());
                return null;
        }
    }
}
