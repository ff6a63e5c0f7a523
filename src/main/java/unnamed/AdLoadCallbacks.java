/*
 * Contract that reports a loader type, loads through an AdLoader with a StringCallback and
 * registers extra listeners.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载后的统计回调
 */
public interface AdLoadCallbacks {
    int getLoaderType();

    void loadAd(AdLoader loader, StringCallback callback);

    void registerListener(StringCallback listener);
}
