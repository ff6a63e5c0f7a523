/*
 * Callback interface receiving an ad request and its AdLoader result.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface FilterCallback {
    void onFilterResult(AdRequest request, AdLoader t);
}
