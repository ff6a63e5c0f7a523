/*
 * Wraps an AdLoader so sorted collections order loaders by descending ecpm and tell them apart by
 * object identity.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 排序用的加载器包装，高 ecpm 在前，同一加载器视为相等
 */
public class SortedLoader implements Comparable<SortedLoader> {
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

    @Override
    public int compareTo(SortedLoader other) {
        int byEcpm = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        // When two different loaders have equal ecpm, the order falls back to identity hashes, so
        // a sorted set does not drop one as a duplicate. The same loader compares as 0.
        return byEcpm != 0 || equals(other) ? byEcpm : Integer.compare(hashCode(), other.hashCode());
    }
}
