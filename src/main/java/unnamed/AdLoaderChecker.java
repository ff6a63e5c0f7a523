/*
 * Static null-tolerant checks on a loader's state before and after showing. A null loader counts
 * as failed, so shouldAbortShow and shouldStop return true for null and every other check returns
 * false.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 加载器在展示前后的状态判断
 */
public class AdLoaderChecker {
    public static boolean isFailedLoader(AdLoader loader) {
        return loader == null || loader.isFailed() || loader.isDisposed();
    }

    public static boolean isRestricted(AdLoader loader) {
        return loader != null && loader.hasFlag(8);
    }

    public static boolean isTimed(AdLoader loader) {
        return loader != null && loader.getCacheTime() > 0;
    }

    public static boolean checkFallback(AdLoader loader) {
        return loader != null && loader.isFallback();
    }

    public static boolean shouldAbortShow(AdLoader loader) {
        // Aborts when the loader failed, was disposed, was already shown or has expired per
        // TimedAdLoader. The null case is settled by isFailedLoader first, so isShown is never
        // called on null.
        return isFailedLoader(loader) || loader.isShown() || TimedAdLoader.isExpired(loader);
    }

    public static boolean shouldStop(AdLoader loader) {
        return isFailedLoader(loader) || isRestricted(loader);
    }

    /**
     * Only loaders that did not come from cache are reported.
     */
    public static boolean shouldReport(AdLoader loader) {
        return loader != null && !loader.isCached();
    }
}
