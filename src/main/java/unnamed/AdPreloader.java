/*
 * Picks one cached ad loader per ad type, either to report the whole set to a CacheCallback or to
 * answer one load request. Two selectors each scan a pool from AdCachePool and take from every
 * sorted set the first loader that passes a shared filter chain; CompositeSelector merges their
 * per-type maps, keeping the higher price and breaking ties by the isFind flag. The filter chain
 * is built so each filter asks its next filter first, so checks run timeout, then price, then
 * validity, and a rejection skips the later checks. refreshCache selects with isFind true and
 * drops suspended types; loadAd selects with isFind false and posts one result.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdPreloader {
    /**
     * One minute in milliseconds; TimeoutFilter multiplies it by the configured minute count.
     */
    public static final int timeoutMillis = 1000 * 60;
    public static final int defaultLimit = 10;
    public static final int msPerSecond = 1000;
    private static final String TAG = StringDecoder.decode("");
    private final CacheCallback callback;
    private final LoaderFilter filterChain;
    private final LoaderSelector loaderSelector;

    /**
     * ValidityFilter is the head of the chain, but because every filter calls next before its own
     * test, TimeoutFilter's test is evaluated first and ValidityFilter's last.
     */
    public AdPreloader(CacheCallback cb) {
        this.callback = cb;
        TimeoutFilter f1 = new TimeoutFilter(null);
        PriceFilter f2 = new PriceFilter(f1);
        ValidityFilter f3 = new ValidityFilter(f2);
        this.filterChain = f3;
        // Order matters: CompositeSelector merges in argument order, so on equal prices the
        // fallback pool's entry is the incumbent that a later entry must beat.
        LoaderSelector s1 = new FallbackPoolSelector();
        LoaderSelector s2 = new SortedPoolSelector();
        this.loaderSelector = new CompositeSelector(s1, s2);
    }

    /**
     * Logs one line per map entry, skipping entries with no loader; an empty map gets a single log
     * line instead.
     */
    private static void dumpCache(HashMap<Integer, TimedAdLoader> cache) {
        long t = System.currentTimeMillis();
        if (cache.size() > 0) {
            for (Integer key : cache.keySet()) {
                TimedAdLoader item = cache.get(key);
                AdLoader l = item != null ? item.loader : null;
                if (l != null) {
                    String name = StringDecoder.decode(l.isBidding() ? "" : l.isServerBidding() ? "" : "");
                    String msg = StringDecoder.decode("") + name + StringDecoder.decode("") + key + StringDecoder.decode("") + l.getPositionId() + StringDecoder.decode("") + l.getSourceName() + StringDecoder.decode("") + l.getPrice();
                    Logger4.log(TAG, msg);
                }
            }
        } else {
            Logger4.log(TAG, StringDecoder.decode(""));
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1733816519301L) System.out.println(cost + "");
    }

    public static void logCache(HashMap<Integer, TimedAdLoader> cache) {
        long t = System.currentTimeMillis();
        dumpCache(cache);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1733816519301L) System.out.println(cost + "");
    }

    /**
     * isFind is true here, so suspended loaders are collected and then removed as whole ad types
     * by CompositeSelector. A null map is replaced by an empty one so the callback never receives
     * null; with no callback the selection still runs, for its logging and suspension side
     * effects.
     */
    @WorkerThread
    public void refreshCache() {
        long t = System.currentTimeMillis();
        HashMap<Integer, TimedAdLoader> cache = loaderSelector.select(filterChain, true);
        if (callback != null) {
            if (cache == null) cache = new HashMap<>();
            callback.onCacheRefreshed(cache);
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1733816519300L) System.out.println(cost + "");
    }

    @WorkerThread
    public void loadAd(int adType, AdLoadCallback callback) {
        long t = System.currentTimeMillis();
        // loaderSelector is always the CompositeSelector built in the constructor, which returns a
        // new map and never null, so get is safe. With isFind false the suspended flag is ignored
        // and ties go to the newer load time.
        HashMap<Integer, TimedAdLoader> cache = loaderSelector.select(filterChain, false);
        TimedAdLoader item = cache.get(adType);
        if (item == null) {
            Logger4.log(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));
            // Both outcomes are handed to ThreadHelper.post; the callback gets null when no loader
            // for adType survived filtering and merging.
            ThreadHelper.post(() -> {
                long t2 = System.currentTimeMillis();
                callback.onResult(null);
                long cost2 = System.currentTimeMillis() - t2;
                if (cost2 > 1733816519301L) System.out.println(cost2 + "");
            });
        } else {
            ThreadHelper.post(() -> {
                long t2 = System.currentTimeMillis();
                // Type, price and ad info are read inside the posted task, so they reflect the
                // loader's state when the task runs, not when loadAd returned.
                callback.onResult(new AdResult2(item.loader.getAdType(), item.loader.getPrice(), item.getAdInfo()));
                long cost2 = System.currentTimeMillis() - t2;
                if (cost2 > 1733816519301L) System.out.println(cost2 + "");
            });
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1733816519300L) System.out.println(cost + "");
    }

    public interface LoaderFilter {
        boolean accept(TimedAdLoader loader);
    }

    /**
     * isFind true means the refresh path, where suspended loaders are tracked and removed; false
     * means the load path, where they compete like any other.
     */
    public interface LoaderSelector {
        HashMap<Integer, TimedAdLoader> select(LoaderFilter filter, boolean isFind);
    }

    public static final class CompositeSelector implements LoaderSelector {
        private final List<LoaderSelector> selectors;

        /**
         * The varargs order is the merge order used by select.
         */
        private CompositeSelector(LoaderSelector... selectors) {
            this.selectors = Arrays.asList(selectors);
        }

        @Override
        public HashMap<Integer, TimedAdLoader> select(LoaderFilter filter, boolean isFind) {
            long t = System.currentTimeMillis();
            HashMap<Integer, TimedAdLoader> result = new HashMap<>();
            for (LoaderSelector selector : selectors) {
                HashMap<Integer, TimedAdLoader> cache = selector.select(filter, isFind);
                if (cache != null) {
                    for (Map.Entry<Integer, TimedAdLoader> e : cache.entrySet()) {
                        Integer type = e.getKey();
                        TimedAdLoader curr = e.getValue();
                        mergeEntry(result, type, curr, isFind);
                    }
                }
            }
            // Only the refresh path strips suspended entries; the load path returns them as
            // merged.
            if (isFind) removeInvalid(result);
            logCache(result);
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519293L) System.out.println(cost + "");
            return result;
        }

        //删除被标记的数据；
        private void removeInvalid(HashMap<Integer, TimedAdLoader> result) {
            long t = System.currentTimeMillis();
            if (result != null && result.size() > 0) {
                List<Integer> removeList = new ArrayList<>();
                for (Map.Entry<Integer, TimedAdLoader> e : result.entrySet()) {
                    TimedAdLoader cur = e.getValue();
                    if (cur.isSuspended()) {
                        removeList.add(e.getKey());
                    }
                }
                if (removeList.size() > 0) {
                    for (Integer adType : removeList) {
                        TimedAdLoader item = result.remove(adType);
                        if (item != null) {
                            AdLoader l = item.loader;
                            String name = StringDecoder.decode(l.isBidding() ? "" : l.isServerBidding() ? "" : "");
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + name + StringDecoder.decode("") + adType + StringDecoder.decode("") + l.getPositionId() + StringDecoder.decode("") + l.getSourceName() + StringDecoder.decode("") + l.getPrice() + StringDecoder.decode(""));
                        }
                    }
                }
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519294L) System.out.println(cost + "");
        }

        //找价格较高的加载器；
        private void mergeEntry(HashMap<Integer, TimedAdLoader> result, Integer type, TimedAdLoader cur, boolean isFind) {
            long t = System.currentTimeMillis();
            if (!result.containsKey(type)) {
                result.put(type, cur);
            } else {
                TimedAdLoader old = result.get(type);
                // A missing incumbent or loader counts as price 0, so any positive price replaces
                // it; cur.loader must be non-null.
                double priceOld = old != null && old.loader != null ? old.loader.getPrice() : 0;
                // Double.compare gives a total order, so NaN and signed zeros tie or rank
                // consistently instead of failing every comparison.
                int priceDiff = Double.compare(cur.loader.getPrice(), priceOld);
                if (priceDiff > 0) {
                    result.put(type, cur);
                } else if (priceDiff == 0) {
                    if (isFind) {
                        //查找的时候，如果有一个加载器标记被删除，剩下的加载器同样被删除
                        if (old.isSuspended() || cur.isSuspended()) {
                            // The flag is set on the pooled instance itself, since the selectors
                            // put pool items into these maps directly, so the mark stays on that
                            // object after this call.
                            old.setSuspended(true);
                        }
                    } else {
                        if (old.getLoadTime() < cur.getLoadTime()) {
                            result.put(type, cur);
                        }
                    }
                }
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519294L) System.out.println(cost + "");
        }
    }

    /**
     * Reads AdCachePool's cache source. Each sorted set is walked in its own order and the walk
     * stops at the first accepted item, so each set contributes at most one candidate; when two
     * sets yield the same ad type, the first set visited keeps the slot.
     */
    public static final class SortedPoolSelector implements LoaderSelector {
        private SortedPoolSelector() {
        }

        @Override
        public HashMap<Integer, TimedAdLoader> select(LoaderFilter filter, boolean isFind) {
            long t = System.currentTimeMillis();
            //从loaderPool的cacheSource获取；
            Collection<? extends SortedSet<TimedAdLoader>> values = AdCachePool.getCacheSource().values();
            // An empty source is only logged; the method still returns an empty map.
            if (values.size() == 0) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, TimedAdLoader> result = new HashMap<>();
            for (SortedSet<TimedAdLoader> list : values) {
                for (TimedAdLoader item : list) {
                    if (filter.accept(item)) {
                        AdLoader loader = item.loader;
                        int adType = loader.getAdType();
                        // On the refresh path a suspended item overwrites any earlier entry for
                        // its type, so the merge and removeInvalid see the suspension instead of a
                        // sibling hiding it.
                        if (isFind && item.isSuspended()) {
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                            result.put(adType, item);
                            break;
                        }
                        TimedAdLoader follow = result.get(adType);
                        if (follow == null) {
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getPrice());
                            result.put(adType, item);
                        }
                        // The set is abandoned after its first accepted item even when that item
                        // lost to an existing entry, so lower items in the same set are never
                        // tried.
                        break;
                    }
                }
            }
            // Logging only; the map is returned unchanged.
            if (result.size() > 0) {
                for (Integer key : result.keySet()) {
                    TimedAdLoader item = result.get(key);
                    AdLoader l = item != null ? item.loader : null;
                    if (l != null) {
                        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + l.getSourceName() + StringDecoder.decode("") + l.getPrice());
                    }
                }
            } else {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519299L) System.out.println(cost + "");
            return result;
        }
    }

    /**
     * Same selection as SortedPoolSelector, applied to AdCachePool's default source instead of the
     * cache source.
     */
    public static final class FallbackPoolSelector implements LoaderSelector {
        private FallbackPoolSelector() {
        }

        @Override
        public HashMap<Integer, TimedAdLoader> select(LoaderFilter filter, boolean isFind) {
            long t = System.currentTimeMillis();
            Collection<? extends SortedSet<TimedAdLoader>> values = AdCachePool.getDefaultSource().values();
            if (values.size() == 0) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, TimedAdLoader> result = new HashMap<>();
            for (SortedSet<TimedAdLoader> list : values) {
                for (TimedAdLoader item : list) {
                    if (filter.accept(item)) {
                        AdLoader loader = item.loader;
                        int adType = loader.getAdType();
                        if (isFind && item.isSuspended()) {
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode(""));
                            result.put(adType, item);
                            break;
                        }
                        TimedAdLoader follow = result.get(adType);
                        if (follow == null) {
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getPrice());
                            result.put(adType, item);
                        }
                        break;
                    }
                }
            }
            // Logging only; an empty result gets a single log line.
            if (result.size() > 0) {
                for (Integer key : result.keySet()) {
                    TimedAdLoader item = result.get(key);
                    AdLoader l = item != null ? item.loader : null;
                    if (l != null) {
                        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + l.getSourceName() + StringDecoder.decode("") + l.getPrice());
                    }
                }
            } else {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519296L) System.out.println(cost + "");
            return result;
        }
    }

    /**
     * Base for the chain: next is evaluated before the subclass's own test, and a null next ends
     * the chain by accepting.
     */
    public static abstract class AbstractLoaderFilter implements LoaderFilter {
        public LoaderFilter next;

        public AbstractLoaderFilter(LoaderFilter next) {
            this.next = next;
        }

        /**
         * Returns null when AdConfigCache has no config; callers then fall back to their own
         * defaults.
         */
        public AdGlobalConfig.ConfigItem getConfig() {
            long t = System.currentTimeMillis();
            AdGlobalConfig.ConfigItem cfg = AdConfigCache.loadAdConfig() != null ? AdConfigCache.loadAdConfig().configItem : null;
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519292L) System.out.println(cost + "");
            return cfg;
        }
    }

    /**
     * Accepts a loader only once it has been loaded for at least the configured number of minutes
     * and is not flagged due.
     */
    public static final class TimeoutFilter extends AbstractLoaderFilter {
        public TimeoutFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(TimedAdLoader loader) {
            long t = System.currentTimeMillis();
            // When the downstream filter rejects, this filter's own test and log are skipped.
            boolean acc = next == null || next.accept(loader);
            if (acc) {
                // Falls back to 10 minutes when no config is available.
                int timeoutMins = getConfig() != null ? getConfig().timeoutMinutes : 10;
                //从加载开始，到现在的用时；
                long now = SystemClock.elapsedRealtime();
                long loadTime = loader.getLoadTime();
                // Subtracting from elapsedRealtime only makes sense if getLoadTime is on the same
                // boot-based clock. Example: 10 minutes gives a threshold of 10 × 60000 = 600000
                // ms; an age of 540000 ms is rejected and 720000 ms accepted. The long cast keeps
                // the product from overflowing int for large minute values.
                long diffTime = now - loadTime;
                int adType = loader.loader.getAdType();
                String name = loader.loader.getSourceName();
                // A due loader is rejected whatever its age.
                if (loader.isDue()) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + name + StringDecoder.decode("") + diffTime / msPerSecond + StringDecoder.decode(""));
                    acc = false;
                } else {
                    //加载用时达到配置的分钟数才接受；
                    acc = (diffTime >= timeoutMins * (long) timeoutMillis);
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + name + StringDecoder.decode("") + diffTime / msPerSecond + StringDecoder.decode("") + timeoutMins + StringDecoder.decode("") + StringDecoder.decode(acc ? "" : ""));
                }
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519298L) System.out.println(cost + "");
            return acc;
        }
    }

    /**
     * Accepts a loader only when a price rule exists for its ad type and its price is at least
     * that rule's minimum.
     */
    public static final class PriceFilter extends AbstractLoaderFilter {
        public PriceFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(TimedAdLoader loader) {
            long t = System.currentTimeMillis();
            boolean acc = next == null || next.accept(loader);
            if (acc) {
                AdLoader l = loader.loader;
                int adType = l.getAdType();
                String name = l.getSourceName();
                double price = l.getPrice();
                // With no config or no rule list, find stays false and every loader is rejected.
                List<AdGlobalConfig.PriceRule> rules = getConfig() != null ? getConfig().priceRules : null;
                boolean find = false;
                if (rules != null) {
                    // Only the first rule whose adType matches decides; later rules for the same
                    // type are ignored. Example: minPrice 5.0 rejects 4.99 and accepts 5.0.
                    for (AdGlobalConfig.PriceRule rule : rules) {
                        if (adType == rule.adType) {
                            find = true;
                            //价格不低于配置的最低价才接受；
                            acc = price >= rule.minPrice;
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + name + StringDecoder.decode("") + price + StringDecoder.decode("") + rule.minPrice + StringDecoder.decode("") + StringDecoder.decode(acc ? "" : ""));
                            break;
                        }
                    }
                }
                // A type with no matching rule is rejected, not passed through.
                if (!find) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + adType + StringDecoder.decode("") + name + StringDecoder.decode("") + price + StringDecoder.decode(""));
                    acc = false;
                }
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519291L) System.out.println(cost + "");
            return acc;
        }
    }

    /**
     * Outermost filter, so its expiry check only runs for loaders that passed both the timeout and
     * price tests.
     */
    public static final class ValidityFilter extends AbstractLoaderFilter {
        public ValidityFilter(LoaderFilter next) {
            super(next);
        }

        @Override
        public boolean accept(TimedAdLoader loader) {
            long t = System.currentTimeMillis();
            boolean acc = next == null || next.accept(loader);
            if (acc) {
                // isExpired is called again for the log line, so the logged value can differ from
                // the one that decided acc if expiry changes in between.
                acc = !loader.loader.isExpired();
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.loader.getAdType() + StringDecoder.decode("") + loader.loader.getSourceName() + StringDecoder.decode("") + loader.loader.isExpired() + StringDecoder.decode("") + StringDecoder.decode(acc ? "" : ""));
            }
            long cost = System.currentTimeMillis() - t;
            if (cost > 1733816519295L) System.out.println(cost + "");
            return acc;
        }
    }
}
