/*
 * Chooses one of four FilterCallback tasks for an AdLoader and, once a filter result arrives,
 * files the loader into the matching shared cache from AdCachePool. Each task reads its position
 * key from a different AdLoadController getter, logs the source, stamps the SessionSettings with
 * the cache's nickname, reports the event, stores the loader and then re-reads the nickname. The
 * factory and every callback also time themselves, printing the elapsed milliseconds only when
 * they pass a fixed threshold.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Stateless holder for the factory method and its four nested task types; each task keeps only the
 * controller and log tag passed in.
 */
public class AdLoadTaskFactory {

    /**
     * Picks the load task whose cache matches the loader's type.
     */
    public static FilterCallback createLoadTask(@NonNull AdLoader loadedAd,
                                                AdLoadController manager,
                                                String tag) {
        long startTime = System.currentTimeMillis();
        // The checks run in order, so a loader reporting several types gets the first match (cache
        // type, then loader-store, then cache-store); a loader reporting none falls through to
        // LoadTaskOne.
        FilterCallback task = loadedAd.isAdCacheType()
                ? new LoadTaskFour(manager, tag)
                : loadedAd.isAdLoaderStoreType()
                ? new LoadTaskTwo(manager, tag)
                : loadedAd.isAdCacheStoreType()
                ? new LoadTaskThree(manager, tag)
                : new LoadTaskOne(manager, tag);

        final long costTime = System.currentTimeMillis() - startTime;
        // Elapsed time is printed only when it exceeds this fixed constant; otherwise the method
        // just returns the chosen task.
        if (costTime > 1733816519777L) {
            System.out.println(costTime + "");
        }
        return task;
    }

    /**
     * Default task: keys entries by manager.getAdPosition() and stores into the placement loader
     * cache from AdCachePool.getAdLoaderCache2().
     */
    public static final class LoadTaskOne implements FilterCallback {

        private final AdLoadController manager;
        private final String tag;

        public LoadTaskOne(AdLoadController manager, String tag) {
            this.manager = manager;
            this.tag = tag;
        }

        @Override
        public void onFilterResult(SessionSettings filterResult, AdLoader loadedAd) {
            long start = System.currentTimeMillis();
            // Read when the filter result arrives rather than at construction, so the key reflects
            // the controller's state at that moment.
            final String adPosId = manager.getAdPosition();
            // The log line joins decoded labels with the loader's source name, source id and the
            // position key, under the tag given to the factory.
            Logger4.log(tag,
                    StringDecoder.decode("")
                            + loadedAd.getSourceName()
                            + StringDecoder.decode("")
                            + loadedAd.getSourceId()
                            + StringDecoder.decode("")
                            + adPosId);
            PlacementLoaderCache adLoaderCache2 =
                    AdCachePool.getAdLoaderCache2();
            // The nickname is set before reporting so the report sees the cache's nickname as it
            // stood before this loader is stored.
            filterResult.setNickname(adLoaderCache2.getNickname(adPosId));
            AdSessionEventReporter.report(filterResult,
                    adPosId, 3, loadedAd.getSourceId());
            // Stores the loader under the position key; the following setNickname re-reads it so
            // filterResult ends with the value the cache gives after the put.
            adLoaderCache2.put(adPosId, loadedAd);
            filterResult.setNickname(adLoaderCache2.getNickname(adPosId));

            final long costTime = System.currentTimeMillis() - start;
            // Same threshold-gated timing print as in the factory.
            if (costTime > 1733816519776L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Same steps as LoadTaskOne, but keyed by manager.getStatusString() and stored in
     * AdCachePool.getAdLoaderStore(); chosen when the loader is loader-store type but not cache
     * type.
     */
    public static final class LoadTaskTwo implements FilterCallback {

        private final AdLoadController manager;
        private final String tag;

        public LoadTaskTwo(AdLoadController manager, String tag) {
            this.manager = manager;
            this.tag = tag;
        }

        @Override
        public void onFilterResult(SessionSettings filterResult, AdLoader loadedAd) {
            long start = System.currentTimeMillis();
            final String adPosId = manager.getStatusString();
            Logger4.log(tag,
                    StringDecoder.decode("")
                            + loadedAd.getSourceName()
                            + StringDecoder.decode("")
                            + loadedAd.getSourceId()
                            + StringDecoder.decode("")
                            + adPosId);
            AdLoaderStore adLoaderStore2 =
                    AdCachePool.getAdLoaderStore();
            filterResult.setNickname(adLoaderStore2.getNickname(adPosId));
            AdSessionEventReporter.report(filterResult,
                    adPosId, 3, loadedAd.getSourceId());
            adLoaderStore2.put(adPosId, loadedAd);
            filterResult.setNickname(adLoaderStore2.getNickname(adPosId));

            final long costTime = System.currentTimeMillis() - start;
            if (costTime > 1733816519777L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Same steps, keyed by manager.getStateText() and stored in AdCachePool.getAdCacheStore();
     * chosen for cache-store loaders that are neither cache nor loader-store type.
     */
    public static final class LoadTaskThree implements FilterCallback {

        private final String tag;
        private final AdLoadController manager;

        public LoadTaskThree(AdLoadController manager, String tag) {
            this.tag = tag;
            this.manager = manager;
        }

        @Override
        public void onFilterResult(SessionSettings filterResult, AdLoader loadedAd) {
            long start = System.currentTimeMillis();
            final String adPosId = manager.getStateText();
            Logger4.log(tag,
                    StringDecoder.decode("")
                            + loadedAd.getSourceName()
                            + StringDecoder.decode("")
                            + loadedAd.getSourceId()
                            + StringDecoder.decode("")
                            + adPosId);
            AdCacheStore adCacheStore3 =
                    AdCachePool.getAdCacheStore();
            filterResult.setNickname(adCacheStore3.getNickname(adPosId));
            AdSessionEventReporter.report(filterResult,
                    adPosId, 3, loadedAd.getSourceId());
            adCacheStore3.put(adPosId, loadedAd);
            filterResult.setNickname(adCacheStore3.getNickname(adPosId));

            final long costTime = System.currentTimeMillis() - start;
            if (costTime > 1733816519775L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Same steps, keyed by manager.getState2() and stored in AdCachePool.getAdCache(); chosen
     * first whenever isAdCacheType() is true.
     */
    public static final class LoadTaskFour implements FilterCallback {

        private final String tag;
        private final AdLoadController manager;

        public LoadTaskFour(AdLoadController manager, String tag) {
            this.tag = tag;
            this.manager = manager;
        }

        @Override
        public void onFilterResult(SessionSettings filterResult, AdLoader loadedAd) {
            long start = System.currentTimeMillis();
            final String adPosId = manager.getState2();
            Logger4.log(tag,
                    StringDecoder.decode("")
                            + loadedAd.getSourceName()
                            + StringDecoder.decode("")
                            + loadedAd.getSourceId()
                            + StringDecoder.decode("")
                            + adPosId);
            AdCache adCache =
                    AdCachePool.getAdCache();
            filterResult.setNickname(adCache.getNickname(adPosId));
            AdSessionEventReporter.report(filterResult,
                    adPosId, 3, loadedAd.getSourceId());
            adCache.put(adPosId, loadedAd);
            filterResult.setNickname(adCache.getNickname(adPosId));

            final long costTime = System.currentTimeMillis() - start;
            if (costTime > 1733816519776L) {
                System.out.println(costTime + "");
            }
        }
    }

}
