/*
 * A mutable record of a loader and its order, plus an atomic flag that one caller can claim
 * through compareAndSet.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分组加载中的一项：加载器、加载顺序与是否已派发
 */
public class AdCallback {
    public AdLoader loader;
    public int order;
    public final AtomicBoolean dispatched = new AtomicBoolean();
}
