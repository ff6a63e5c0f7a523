/*
 * isAvailable is asked per loader, and attach receives a loader along with whether it was
 * preloaded.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 一种广告样式的加载通道：通道名、可用性与选择值
 */
public interface AdChannel {
    String getChannelName();

    boolean isAvailable(AdLoader loader);

    void attach(AdLoader loader, boolean preloaded);

    void setValue(int value);
}
