/*
 * Decides whether a loader may run: a null loader counts as blocked, as does one whose source id
 * AdConfigCache reports as blocked.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdRules {
    public static boolean isLoaderBlocked(AdLoader loader) {
        return loader == null || AdConfigCache.isSourceBlocked(loader.getSourceId());
    }
}
