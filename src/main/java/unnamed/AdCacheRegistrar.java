/*
 * Starts and stops an AdCacheMonitor according to the cache switch in global config events
 * delivered through the default EventBus. register2 must be called before events can arrive, and
 * unregister2 ends delivery. On the main thread, a switch value of 1 creates, initializes and
 * starts a monitor, and any other value stops, releases and clears it.
 */
package unnamed;

import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告缓存
 */

public class AdCacheRegistrar {
    /**
     * At most one live monitor; null means caching is off or no event has turned it on yet.
     */
    private AdCacheMonitor adCacheMonitor;

    public void register2() {
        long beginTime = System.currentTimeMillis();
        EventBus.getDefault().register(this);
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519881L) {
            System.out.println(l + "");
        }
    }

    public void unregister2() {
        long beginTime = System.currentTimeMillis();
        EventBus.getDefault().unregister(this);
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519881L) {
            System.out.println(l + "");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(GlobalConfigEvent event) {
        long beginTime = System.currentTimeMillis();
        AdGlobalConfig adConfig = event.getAdConfig();
        // Events with no config or no cache section change nothing, so the current monitor keeps
        // running or stays absent.
        if (adConfig != null && adConfig.cacheConfig != null) {
            if (adConfig.cacheConfig.cacheSwitch == 1) {
                // Repeated events with the switch on reuse the running monitor instead of starting
                // a second one.
                if (adCacheMonitor == null) {
                    adCacheMonitor = new AdCacheMonitor();
                    adCacheMonitor.init();
                    adCacheMonitor.start();
                }
            } else {
                if (adCacheMonitor != null) {
                    adCacheMonitor.stop();
                    adCacheMonitor.release();
                }
                // Cleared even when it was already null, so a later event with the switch at 1
                // builds a fresh monitor.
                adCacheMonitor = null;
                Logger4.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519881L) {
            System.out.println(l + "");
        }
    }
}
