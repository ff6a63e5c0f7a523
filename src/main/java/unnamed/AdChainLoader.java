/*
 * Screens ad loaders for one slot by readiness and price before they reach the queue handling
 * inherited from AdQueueManager. The constructor builds logPrefix from the slot's role in
 * statsReporter and other slot details, and every later log line reuses it. cacheLoader and
 * notifyLoader share one gate: a loader that is loaded or expired and whose price passes
 * isPriceAcceptable is only logged, while any other loader goes on to the superclass. Showing and
 * reuse are switched off here, since isReadyToShow and canReuseLoader answer false and
 * doShowOnActivity does nothing.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdChainLoader extends AdQueueManager {

    /**
     * statsReporter, slotTag and slotType read below are inherited fields rather than parameters,
     * so they are only usable after this super call.
     */
    public AdChainLoader(ViewState2 container) {
        super(container);

        String type = "";
        String status = StringDecoder.decode("");

        // The roles are tested in a fixed order (bidding, preferred, backup, fallback) and only
        // the first match sets type; with no match, type and status keep their initial values, and
        // only the fallback role also replaces status.
        if (statsReporter.isBidding()) {
            type = StringDecoder.decode("");
        } else if (statsReporter.isPreferred()) {
            type = StringDecoder.decode("");
        } else if (statsReporter.isBackup()) {
            type = StringDecoder.decode("");
        } else if (statsReporter.isFallback()) {
            type = StringDecoder.decode("");
            status = StringDecoder.decode("");
        }
        // logPrefix is assigned only here in this class, so it reflects the role statsReporter
        // reported at construction time.
        logPrefix = status + StringDecoder.decode("") + slotTag +
                StringDecoder.decode("") + container.getLabel() +
                StringDecoder.decode("") + slotType +
                StringDecoder.decode("") + type + StringDecoder.decode("");
    }

    /**
     * A loader counts as available when it is non-null and either loaded or expired; because the
     * null test comes first, callers can chain isPriceAcceptable after this with && and never pass
     * it null.
     */
    private boolean isLoaderAvailable(AdLoader loader) {
        long start4List = System.currentTimeMillis();

        boolean isValid = loader != null && (loader.isLoaded() || loader.isExpired());

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

        return isValid;
    }

    /**
     * Decides by role: a preferred slot accepts prices up to and including getMaxPrice(), with a
     * missing maximum read as 0, so only prices at or below 0 pass; a fallback slot needs a
     * non-null threshold and a price strictly below it; any other role rejects. With 5.0 as the
     * limit, a price of 5.0 passes as preferred but fails as fallback. The loader must be non-null
     * because getPrice() is called on it at once.
     */
    private boolean isPriceAcceptable(AdLoader loader) {
        long start4List = System.currentTimeMillis();

        double loaderPrice = loader.getPrice();
        Logger4.d(logTag,logPrefix + StringDecoder.decode("")+ loaderPrice);

        if (statsReporter.isPreferred()) {
            double maxPrice = statsReporter.getMaxPrice() != null ? statsReporter.getMaxPrice() : 0;
            Logger4.d(logTag,logPrefix + StringDecoder.decode("") + maxPrice);

            boolean isValid = loaderPrice <= maxPrice;

            long end4List = System.currentTimeMillis();
            long span4List = end4List - start4List;

            if (span4List > 1733816519692L) {
                System.out.println(span4List +"");
            }

            return isValid;
        } else if (statsReporter.isFallback()) {
            Double threshold = statsReporter.getThreshold();
            Logger4.d(logTag,logPrefix + StringDecoder.decode("")+ threshold);
            boolean isValid = threshold != null && loaderPrice < threshold;

            long end4List = System.currentTimeMillis();
            long span4List = end4List - start4List;

            if (span4List > 1733816519692L) {
                System.out.println(span4List +"");
            }

            return isValid;
        } else {
            long end4List = System.currentTimeMillis();
            long span4List = end4List - start4List;

            if (span4List > 1733816519692L) {
                System.out.println(span4List +"");
            }

            return false;
        }
    }

    @Override
    public void cacheLoader(String adUnitId, AdLoader adQueueManager) {
        long start4List = System.currentTimeMillis();

        Logger4.i(logTag,logPrefix + StringDecoder.decode(""));

        if (isLoaderAvailable(adQueueManager) && isPriceAcceptable(adQueueManager)) {
            Logger4.w(logTag,logPrefix + StringDecoder.decode("") +
                    adQueueManager.getSourceName() + StringDecoder.decode("")
                    + adQueueManager.getPositionId() + StringDecoder.decode("") + adQueueManager.getPrice() + StringDecoder.decode(""));

            long end4List = System.currentTimeMillis();
            long span4List = end4List - start4List;

            if (span4List > 1733816519692L) {
                System.out.println(span4List +"");
            }

            return;
        }
        super.cacheLoader(adUnitId, adQueueManager);

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public void showLoaderPair(AdLoader pair, AdLoader topPriority) {
        long start4List = System.currentTimeMillis();

        if (pair != null) {
            double price = pair.getPrice();
            Logger4.d(logTag,logPrefix + StringDecoder.decode(""));
            if (isPriceAcceptable(pair)) {
                if (statsReporter.isPreferred()) {
                    logBuffer.append(StringDecoder.decode(""));
                    Logger4.d(logTag,logPrefix + StringDecoder.decode(""));
                } else if (statsReporter.isFallback()) {
                    logBuffer.append(StringDecoder.decode(""));
                    Logger4.d(logTag,logPrefix + StringDecoder.decode("")+ pair.priceLevel + StringDecoder.decode("") + price + StringDecoder.decode(""));
                }
                enqueueLoader(pair);
            } else {
                logBuffer.append(StringDecoder.decode(""));
                enqueueLoader(pair);
                // Since pair has just failed isPriceAcceptable, the cacheLoader override does not
                // return early and forwards pair to super.cacheLoader with showNextLoader as the
                // unit id.
                cacheLoader(showNextLoader, pair);
                discardLoader(pair);
            }
        }

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public boolean isReadyToShow() {
        long start4List = System.currentTimeMillis();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

        return false;
    }

    @Override
    public void doShowOnActivity(Activity activity, int status) {
        long start4List = System.currentTimeMillis();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public void notifyLoader(AdLoader adQueueManager) {
        long start4List = System.currentTimeMillis();

        Logger4.i(logTag,logPrefix + StringDecoder.decode(""));

        if (isLoaderAvailable(adQueueManager) && isPriceAcceptable(adQueueManager)) {
            Logger4.w(logTag,logPrefix + StringDecoder.decode("") +
                    adQueueManager.getSourceName() + StringDecoder.decode("")
                    + adQueueManager.getPositionId() + StringDecoder.decode("") + adQueueManager.getPrice() + StringDecoder.decode(""));

            long end4List = System.currentTimeMillis();
            long span4List = end4List - start4List;

            if (span4List > 1733816519692L) {
                System.out.println(span4List +"");
            }

            return;
        }
        super.notifyLoader(adQueueManager);

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

    }

    @Override
    public boolean canReuseLoader(AdLoader adQueueManager) {
        long start4List = System.currentTimeMillis();

        long end4List = System.currentTimeMillis();
        long span4List = end4List - start4List;

        if (span4List > 1733816519692L) {
            System.out.println(span4List +"");
        }

        return false;
    }
}
