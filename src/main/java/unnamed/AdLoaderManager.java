/*
 * Caches ad loaders per slot ID on top of AdCachePool and serves them through the
 * PlacementLoaderCache interface. Most methods hand off to an inherited pool operation and wrap
 * that call in the same elapsed-time check. The one method with its own logic, refreshLoaders,
 * walks a slot's loader set and drops expired loaders. It also moves biddable loaders priced at or
 * above the configured bid floor into the event log, dispatches one event-log group and hands the
 * slot back to addLoaders. Lookups build a LoaderQuery with its builder and pass it to
 * acquireLoader or acquireLoaders, so the query flags decide which cached loader comes back.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器管理类（广告加载器缓存）
 */
public final class AdLoaderManager extends AdCachePool implements PlacementLoaderCache {

    public AdLoaderManager() {
        // The no-argument constructor adds a suffix to the inherited log tag; the other
        // constructors leave the tag unchanged.
        logTag = logTag + StringDecoder.decode("");
    }

    /**
     * 按竞价底价筛选广告位的广告加载器
     *
     * @param slotId 广告位ID
     */
    @Override
    public void refreshLoaders(String slotId, final AdCacheBase adCacheBase) {
        // Measures the wall-clock time around the call and prints it only when it exceeds the
        // fixed constant at the end; every delegating method below repeats this pattern.
        long _loadTime = System.currentTimeMillis();
        // The second argument, true, goes through to the cache base's lookup; a null or empty
        // result skips all filtering and only logs a warning with the slot ID.
        Set<TimedAdLoader> adLoaderSet = adCacheBase.getLoaderSet(slotId, true);
        if (adLoaderSet != null && !adLoaderSet.isEmpty()) {
            final Set<TimedAdLoader> removeLoaders = new HashSet<>();
            boolean bidEnabled = ConfigManager.getInstance().isBidEnabled();
            if (bidEnabled) {
                // Bid filtering happens only when bidding is enabled and a floor is set; otherwise
                // removeLoaders stays empty and the whole set goes unchanged to addLoaders.
                Double bidPriceThreshold = ConfigManager.getInstance().getBidFloor();
                if (bidPriceThreshold != null) {
                    double _bidPriceThreshold = bidPriceThreshold;
                    Logger4.log(logTag, StringDecoder.decode("") + _bidPriceThreshold);
                    // Ends up holding the priority of the last non-expired loader visited, so
                    // after the loop it is the key used to fetch the event-log group; it stays -1
                    // if every loader is expired.
                    int priority = -1;
                    for (TimedAdLoader adLoader : adLoaderSet) {
                        AdLoader loader = adLoader.loader;
                        // Expired loaders are removed whether or not they are biddable, and they
                        // never update priority.
                        if (loader.isExpired()) {
                            removeLoaders.add(adLoader);
                        } else {
                            priority = loader.getPriority();
                            // Example with a floor of 2.0: a biddable loader priced 3.0 goes to
                            // the event log and is removed, one priced 1.5 stays in the set, and a
                            // non-biddable loader is only logged and also stays. The comparison is
                            // inclusive, so a price of exactly 2.0 is moved.
                            if (loader.isBiddable() && loader.getPrice() >= _bidPriceThreshold) {
                                Logger4.log(logTag, loader.getName() + StringDecoder.decode("") + loader.getPrice()
                                        + StringDecoder.decode("") + _bidPriceThreshold);
                                // 添加到事件日志里面
                                getEventLog().putLoader(String.valueOf(priority), adLoader.loader);
                                removeLoaders.add(adLoader);
                            } else if (!loader.isBiddable()) {
                                Logger4.log(logTag, StringDecoder.decode("") + loader.getStatus()
                                        + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""));
                            }
                        }
                    }
                    if (!removeLoaders.isEmpty()) {
                        // 移除广告加载器
                        if (!adLoaderSet.removeAll(removeLoaders)) {
                            for (TimedAdLoader timedLoader : removeLoaders) {
                                adLoaderSet.remove(timedLoader);
                            }
                        }
                        // Only the group keyed by the last seen priority is fetched and
                        // dispatched; loaders moved under other priority keys stay in the event
                        // log. When every loader was expired, the key is "-1".
                        final Set<TimedAdLoader> _adLoaderSet = getEventLog().getLoaderSet(String.valueOf(priority), true);
                        LoaderManager.dispatchLoaders(_adLoaderSet, true);
                    }
                    Logger4.log(logTag, StringDecoder.decode("") + adLoaderSet.size() + StringDecoder.decode(""));
                } else {
                    Logger4.log(logTag, StringDecoder.decode(""));
                }
            } else {
                Logger4.log(logTag, StringDecoder.decode(""));
            }
            // Runs for every non-empty set, even with bidding off, and gets both the remaining
            // loaders and the ones removed above.
            addLoaders(slotId, adLoaderSet, removeLoaders);
        } else {
            Logger4.logWarn(logTag, StringDecoder.decode("") + slotId + StringDecoder.decode(""));
        }
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
    }

    /**
     * 根据广告位ID获取广告加载器
     *
     * @param slotId 广告位ID
     * @return 广告加载器
     */
    @Override
    public AdLoader obtainLoader(String slotId, boolean visible) {
        long _loadTime = System.currentTimeMillis();
        // The caller's visible flag is passed to withEnabled, while withVisible is fixed to false
        // and no reference loader is given.
        AdLoader instance = acquireLoader(LoaderQuery.AdConfigBuilder.newBuilder(slotId).withCacheable(true).withAdLoader(null).withVisible(false).withEnabled(visible).build());
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return instance;
    }

    /**
     * 根据广告位ID获取广告加载器
     *
     * @param slotId 广告位ID
     * @return 广告加载器
     */
    @Override
    public AdLoader[] obtainLoaders(String slotId, @Nullable AdLoader adLoader, boolean enabled) {
        long _loadTime = System.currentTimeMillis();
        // Here the enabled argument feeds withVisible and withEnabled is fixed to true; the
        // optional adLoader passes through, and description and URL are left null.
        AdLoader[] instances = acquireLoaders(LoaderQuery.AdConfigBuilder.newBuilder(slotId).withCacheable(true).withDescription(null).withUrl(null).withAdLoader(adLoader).withVisible(enabled).withEnabled(true).build());
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return instances;
    }

    @Override
    public AdLoader findLoader2(String requestKey, String slotId, int autoUp) {
        long _loadTime = System.currentTimeMillis();
        // Calls the three-argument findLoader overload, not the four-argument one defined below.
        AdLoader loader = findLoader(requestKey, slotId, autoUp);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loader;
    }

    @Override
    public AdLoader peekLoader(String slotId) {
        long _loadTime = System.currentTimeMillis();
        // Same as findLoader with no reference loader and both query flags false.
        AdLoader loader = findLoader(slotId, null, false, false);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loader;
    }

    @Override
    public Set<TimedAdLoader> getLoaderSet(String slotId) {
        long _loadTime = System.currentTimeMillis();
        Set<TimedAdLoader> loaders = getLoaders(slotId);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loaders;
    }

    @Override
    public Collection<? extends SortedSet<TimedAdLoader>> getAllLoaderSets() {
        long _loadTime = System.currentTimeMillis();
        Collection<? extends SortedSet<TimedAdLoader>> loaders = getAllGroups();
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loaders;
    }

    @Override
    public boolean hasLoader(String slotId) {
        long _loadTime = System.currentTimeMillis();
        boolean hasLoaders = hasLoaders(slotId);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return hasLoaders;
    }

    @Override
    public void putLoader(String slotId, AdLoader adLoader) {
        long _loadTime = System.currentTimeMillis();
        // Uses the same inherited returnLoader call as addLoader, so both methods store a loader
        // the same way.
        returnLoader(slotId, adLoader);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
    }

    /**
     * 根据广告位ID清理广告加载器
     *
     * @param slotId 广告位ID
     */
    @Override
    public void removeLoader(String slotId) {
        long _loadTime = System.currentTimeMillis();
        clearGroup(slotId);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
    }

    /**
     * 添加广告加载器
     *
     * @param slotId 广告位ID
     */
    @Override
    public void putLoader2(final String slotId, final AdLoader adLoader) {
        long _loadTime = System.currentTimeMillis();
        // Goes through putLoader, so the elapsed-time check runs twice, once nested inside the
        // other.
        putLoader(slotId, adLoader);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
    }

    /**
     * 根据广告位ID获取对应的广告加载器
     *
     * @param slotId 广告位ID
     */
    @Override
    public Set<TimedAdLoader> takeLoaderSet(String slotId, boolean check) {
        long _loadTime = System.currentTimeMillis();
        // Calls the inherited two-argument getLoaderSet, not the one-argument override above, and
        // passes check through.
        Set<TimedAdLoader> loaders = getLoaderSet(slotId, check);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loaders;
    }

    /**
     * 添加广告加载器
     *
     * @param slotId 广告位ID
     */
    @Override
    public void addLoader(String slotId, AdLoader value) {
        long _loadTime = System.currentTimeMillis();
        returnLoader(slotId, value);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
    }

    @Override
    public AdLoader findLoader(String slotId, @Nullable AdLoader adLoader, boolean extension, boolean visible) {
        long _loadTime = System.currentTimeMillis();
        // extension is passed to withVisible and visible to withEnabled, so each flag lands on the
        // other builder setting.
        AdLoader loader = acquireLoader(LoaderQuery.AdConfigBuilder.newBuilder(slotId).withCacheable(true).withAdLoader(adLoader).withVisible(extension).withEnabled(visible).build());
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loader;
    }

    @Override
    public ConcurrentSkipListSet<TimedAdLoader> filterLoaders(ConcurrentSkipListSet<TimedAdLoader> adLoaderSet) {
        long _loadTime = System.currentTimeMillis();
        // Adds only timing around the inherited filter; the returned set comes from the
        // superclass.
        ConcurrentSkipListSet<TimedAdLoader> loaders = super.filterLoaders(adLoaderSet);
        long loadTime = System.currentTimeMillis() - _loadTime;
        if (loadTime > 1733816519739L) {
            System.out.println(loadTime + "");
        }
        return loaders;
    }

    public AdLoaderManager(String eventLogCache) {
        // Passes the event log cache key to the pool and keeps the inherited log tag without the
        // suffix.
        super(eventLogCache);
    }

    public AdLoaderManager(String eventLogCache, boolean disabled) {
        super(eventLogCache);
        // Sets the inherited disabled flag; the other constructors leave it at its inherited
        // value.
        this.disabled = disabled;
    }
}
