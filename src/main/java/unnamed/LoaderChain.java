/*
 * Holds two AdLoader references, first and current, with no logic of its own.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告链的首个加载器与当前加载器
 */
public class LoaderChain {
    public AdLoader first;
    public AdLoader current;
}
