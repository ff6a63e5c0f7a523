package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 排序用的加载器包装，同一加载器视为相等
 */
public class SortedLoader {
    public final AdLoader loader;

    public SortedLoader(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SortedLoader && ((SortedLoader) obj).loader == loader;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(loader);
    }
}
