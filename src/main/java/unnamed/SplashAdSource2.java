/*
 * Loader subclass that keeps all of its superclass's loading behaviour and only reports its source
 * type as AdSourceType.SPLASH. The constructor passes its six arguments through unchanged.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdSource2 extends BaiduInterstitialLoader {

    public SplashAdSource2(Context context,
                          AdRequest adRequest,
                          PositionConfigBean.PositionConfigItem configInfo,
                          AdCallback2 adCallbacks,
                          AdContainer container,
                          String placementId) {
        super(context, adRequest, configInfo, adCallbacks, container, placementId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        // Elapsed time around the constant lookup is printed only when it exceeds the long
        // literal; the returned type never depends on it.
        long timeCounts = (System.currentTimeMillis() - startTime);
        if (timeCounts > 1733816524713L) {
            System.out.println(timeCounts + "m" + "s)");
        }
        return type;
    }

}
