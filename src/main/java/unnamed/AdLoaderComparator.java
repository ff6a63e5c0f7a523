/*
 * Orders loaders by descending eCPM with nulls last, so eCPMs 5.0, null and 8.0 sort to 8.0, 5.0,
 * null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/**
 * 候选加载器排序：可用的在前，价高的在前
 */
public class AdLoaderComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == b) {
            return 0;
        }
        // A null sorts after any loader; two nulls compare equal through the identity check above.
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        return Double.compare(b.getEcpm(), a.getEcpm());
    }
}
