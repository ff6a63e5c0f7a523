/*
 * Keeps ad counters in three stats objects that are loaded lazily from AdConfigCache: counts keyed
 * by position string, counts keyed by ad type (today, today filtered, and a running total), and
 * counts per source plus one aggregate entry. Each private getter loads its object on first use.
 * When the stored creationTime is not on the same day as now, the getter resets the daily maps.
 * recordLoad and incrementCount increment counters with a read-then-put and then hand the whole
 * stats object to an async save. The query methods read the same maps and return 0 for a missing
 * or null entry. A single instance is reached through the holder class.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class LoadCounter {

    /**
     * Returns the position map itself, not the stats object. It loads PositionShowStats once, and
     * whenever TimeUtil.isSameDay reports false it stamps the current time and swaps in an empty
     * map, so position counts restart from 0. A null map is also replaced, so callers can always
     * dereference the result.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCache() {
        final long startTime = System.currentTimeMillis();
        if (stringCache == null) {
            stringCache = AdConfigCache.loadPositionShowStats();
        }
        long creationTime = stringCache.creationTime;
        if (!TimeUtil.isSameDay(System.currentTimeMillis(), creationTime)) {
            stringCache.creationTime = System.currentTimeMillis();
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (stringCache.adPositionCurrentShowCountMap == null) {
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> ret = stringCache.adPositionCurrentShowCountMap;
        final long endTime = System.currentTimeMillis();
        // Elapsed time is printed only when it exceeds this fixed threshold; every method below
        // ends with the same check.
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Holder-class idiom: the JVM initializes instance when InstanceHolder is first used, so one
     * LoadCounter is created lazily and only once, without explicit locking.
     */
    public static class InstanceHolder {
        private static final LoadCounter instance = new LoadCounter();
        private InstanceHolder(){}
        public static LoadCounter getInstance(){
            final long startTime = System.currentTimeMillis();
            LoadCounter ref = instance;
            final long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1733816519706L) {
                System.out.println(endTime - startTime + (""));
            }
            return ref;
        }
    }

    public static LoadCounter getInstance() {
        final long startTime = System.currentTimeMillis();
        LoadCounter ref = InstanceHolder.getInstance();
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519706L) {
            System.out.println(endTime - startTime + (""));
        }
        return ref;
    }

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private LoadCounter() {}
    /**
     * Type-keyed stats; null until getIntCache first loads it.
     */
    private AdConfigCache.TypeShowStats intCache;
    /**
     * On a day change this resets the daily and filtered type maps but leaves
     * totalTypeShowCountMap alone, so getIntLoadCount keeps counting across days. Unlike
     * getStringCache, it does not replace null maps.
     */
    private AdConfigCache.TypeShowStats getIntCache() {
        final long startTime = System.currentTimeMillis();
        if (intCache == null) {
            intCache = AdConfigCache.loadTypeShowStats();
        }
        long creationTime = intCache.creationTime;
        if (!TimeUtil.isSameDay(System.currentTimeMillis(), creationTime)) {
            intCache.creationTime = System.currentTimeMillis();
            intCache.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCache.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        AdConfigCache.TypeShowStats ret = intCache;
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }
    /**
     * Position stats loaded by getStringCache; incrementCount passes this field, not the map, to
     * the async save.
     */
    private AdConfigCache.PositionShowStats stringCache = null;
    private AdConfigCache.TodaySourceStats namedCache;
    /**
     * Same load-once and daily-reset pattern for per-source counts. Only todaySourcesShowCountMap
     * is replaced on a new day.
     */
    private AdConfigCache.TodaySourceStats getNamedCache() {
        final long startTime = System.currentTimeMillis();
        if (namedCache == null) {
            namedCache = AdConfigCache.loadTodaySourceStats();
        }
        long creationTime = namedCache.creationTime;
        if (!TimeUtil.isSameDay(System.currentTimeMillis(), creationTime)) {
            namedCache.creationTime = System.currentTimeMillis();
            namedCache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        AdConfigCache.TodaySourceStats ret = namedCache;
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Increments three type counters for loader.getAdType(), then saves the type stats once. If
     * the loader has a request, it also increments that source's counter and the aggregate counter
     * and saves the source stats.
     */
    public void recordLoad(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        int loaderType = loader.getAdType();
        AdConfigCache.TypeShowStats cache = getIntCache();
        final ConcurrentHashMap<Integer, Integer> intCache = cache.todayTypeShowCountMap;
        final ConcurrentHashMap<Integer, Integer> intCacheFiltered = cache.todayTypeShowCountMapExcludeBingomobi;
        int nextCount;
        boolean loadIntCachehasKey;
        int nextCountFiltered;
        // The isEmpty test only skips containsKey; the outcome is the same. A present key with a
        // null value is treated like a missing one, so its next count is 1.
        if (intCache.isEmpty()) {
            loadIntCachehasKey = false;
        } else {
            loadIntCachehasKey = intCache.containsKey(loaderType);
        }
        if (loadIntCachehasKey) {
            Integer cachedCount = intCache.get(loaderType);
            // For example, a stored 4 becomes 5, and a missing type starts at 1.
            nextCount = (cachedCount == null) ? 1 : cachedCount + 1;
        } else {
            nextCount = 1;
        }
        intCache.put(loaderType, nextCount);
        // The filtered map is advanced only when there is no request, or its source type differs
        // from this fixed string. Within a day, each type's filtered count therefore advances on a
        // subset of the loads counted in the daily map.
        if (loader.getAdRequest() == null || !StringDecoder.decode("").equals(loader.getAdRequest().getSourceType())) {
            if (intCacheFiltered.isEmpty()) {
                loadIntCachehasKey = false;
            } else {
                loadIntCachehasKey = intCacheFiltered.containsKey(loaderType);
            }
            if (loadIntCachehasKey) {
                Integer cachedCount = intCacheFiltered.get(loaderType);
                nextCountFiltered = (cachedCount == null) ? 1 : cachedCount + 1;
            } else {
                nextCountFiltered = 1;
            }
            intCacheFiltered.put(loaderType, nextCountFiltered);
        }
        // This map is never cleared by getIntCache, so it holds a cumulative count per type.
        final ConcurrentHashMap<Integer, Integer> totalTypeCount = cache.totalTypeShowCountMap;
        if (totalTypeCount.isEmpty()) {
            loadIntCachehasKey = false;
        } else {
            loadIntCachehasKey = totalTypeCount.containsKey(loaderType);
        }
        int currLoadNextCount = 1;
        if (loadIntCachehasKey) {
            Integer cachedCount = totalTypeCount.get(loaderType);
            currLoadNextCount = (cachedCount == null) ? 1 : cachedCount + 1;
        }
        totalTypeCount.put(loaderType, currLoadNextCount);

        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loaderType + StringDecoder.decode("") + nextCount);
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loaderType + StringDecoder.decode("") + currLoadNextCount);

        // Saved after all three maps change, so one write covers them.
        AdConfigCache.saveTypeStatsAsync(cache);
        // Per-source load counts
        AdRequest ctlResponse = loader.getAdRequest();
        // getSourceType() must not return null here, because ConcurrentHashMap throws
        // NullPointerException for null keys in containsKey and put.
        if (ctlResponse != null) {
            String key = ctlResponse.getSourceType();
            AdConfigCache.TodaySourceStats namedStats = getNamedCache();
            final ConcurrentHashMap<String, Integer> namedCache = namedStats.todaySourcesShowCountMap;
            int keyNextCount;
            // The aggregate starts at 1 so that the first sourced load of the day is counted even
            // when the map is empty.
            int keyAllLoaderNextCount = 1;
            if (!namedCache.isEmpty()) {
                if (namedCache.containsKey(key)) {
                    Integer keyCount = namedCache.get(key);
                    keyNextCount = (keyCount == null) ? 1 : keyCount + 1;
                } else {
                    keyNextCount = 1;
                }
                // The aggregate entry under this fixed key advances on every load that has a
                // request, whatever its source. For example, aggregate 9 and source 3 become 10
                // and 4.
                if (namedCache.containsKey(StringDecoder.decode(""))) {
                    Integer c = namedCache.get(StringDecoder.decode(""));
                    keyAllLoaderNextCount = (c == null) ? 1 : c + 1;
                }
            } else {
                keyNextCount = 1;
            }

            namedCache.put(StringDecoder.decode(""), keyAllLoaderNextCount);
            namedCache.put(key, keyNextCount);

            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + keyAllLoaderNextCount);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + keyNextCount);

            // Source stats are saved only on this branch; loads without a request leave them
            // untouched.
            AdConfigCache.saveSourceStatsAsync(namedStats);
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
    }

    /**
     * Reads the filtered daily type map, so loads excluded at the filtered-map condition in
     * recordLoad are not counted.
     */
    public int getIntCount(int adType) {
        final long startTime = System.currentTimeMillis();
        int ret = 0;
        AdConfigCache.TypeShowStats cache = getIntCache();
        final ConcurrentHashMap<Integer, Integer> intCache = cache.todayTypeShowCountMapExcludeBingomobi;
        boolean loadCachehasKey;
        if (intCache.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = intCache.containsKey(adType);
        }
        if (loadCachehasKey) {
            Integer count = intCache.get(adType);
            ret = (count == null) ? 0 : count;
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Reads the position map through getStringCache, which may reset it first if the day has
     * changed.
     */
    public int getStringCount(String adType) {
        final long startTime = System.currentTimeMillis();
        int ret = 0;
        final ConcurrentHashMap<String, Integer> stringCache = getStringCache();
        boolean loadCachehasKey;
        if (stringCache.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = stringCache.containsKey(adType);
        }
        if (loadCachehasKey) {
            Integer count = stringCache.get(adType);
            ret = (count == null) ? 0 : count;
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Despite the name, this reads the per-source map from getNamedCache, not the position map.
     */
    public int getCountFromStringCache(String adType) {
        final long startTime = System.currentTimeMillis();
        int ret = 0;
        AdConfigCache.TodaySourceStats cache = getNamedCache();
        final ConcurrentHashMap<String, Integer> namedStatisticCache = cache.todaySourcesShowCountMap;
        boolean loadCachehasKey;
        if (namedStatisticCache.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = namedStatisticCache.containsKey(adType);
        }
        if (loadCachehasKey) {
            Integer count = namedStatisticCache.get(adType);
            ret = (count == null) ? 0 : count;
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Builds one line per position key, each followed by an extra blank line. Entries whose value
     * reads as null are skipped, which can happen if an entry vanishes during the weakly
     * consistent iteration.
     */
    public String dumpCounts() {
        final long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        final ConcurrentHashMap<String, Integer> stringCache = getStringCache();
        // The cast binds the call to AbstractMap.keySet(), which returns a plain Set, rather than
        // the ConcurrentHashMap overload that returns KeySetView.
        for (String key : ((AbstractMap<String, Integer>) stringCache).keySet()) {
            Integer count = stringCache.get(key);
            if (count == null) {
                continue;
            }
            sb.append(key).append(StringDecoder.decode("")).append(count).append("\n").append("\n");
        }
        String ret = sb.toString();
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Returns the aggregate per-source entry, which uses the same fixed key that recordLoad
     * writes.
     */
    public int getTotalCount() {
        final long startTime = System.currentTimeMillis();
        int getCountFromStringCacheString = getCountFromStringCache(StringDecoder.decode(""));
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return getCountFromStringCacheString;
    }

    /**
     * Reads the unfiltered daily type map, which counts every recorded load of the type.
     */
    public int getIntCacheCount(int acType) {
        final long startTime = System.currentTimeMillis();
        int ret = 0;
        AdConfigCache.TypeShowStats cache = getIntCache();
        final ConcurrentHashMap<Integer, Integer> statisticCache = cache.todayTypeShowCountMap;
        boolean loadCachehasKey;
        if (statisticCache.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = statisticCache.containsKey(acType);
        }
        if (loadCachehasKey) {
            Integer count = statisticCache.get(acType);
            ret = (count == null) ? 0 : count;
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }

    /**
     * Increments the counter for one position key and saves the position stats asynchronously.
     */
    public void incrementCount(String adType) {
        final long startTime = System.currentTimeMillis();
        // A null key returns early without loading or resetting anything; ConcurrentHashMap would
        // reject it anyway.
        if (adType == null) {
            final long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1733816519707L) {
                System.out.println(endTime - startTime + (""));
            }
            return;
        }
        final ConcurrentHashMap<String, Integer> stringCache = getStringCache();
        boolean loadCachehasKey;
        if (stringCache.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = stringCache.containsKey(adType);
        }
        int nextCount = 1;
        if (loadCachehasKey) {
            Integer cachedCount = stringCache.get(adType);
            nextCount = (cachedCount == null) ? 1 : cachedCount + 1;
        }
        stringCache.put(adType, nextCount);
        Logger4.log(StringDecoder.decode(""), adType + StringDecoder.decode("") + nextCount);

        // The field is the object whose map getStringCache just returned, so the save includes
        // this increment.
        AdConfigCache.savePositionShowStatsAsync(this.stringCache);
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
    }

    /**
     * Reads the cumulative type map, which survives day changes, unlike getIntCacheCount and
     * getIntCount.
     */
    public int getIntLoadCount(int adType) {
        final long startTime = System.currentTimeMillis();
        int ret = 0;
        AdConfigCache.TypeShowStats cache = getIntCache();
        final ConcurrentHashMap<Integer, Integer> totalTypeCount = cache.totalTypeShowCountMap;
        boolean loadCachehasKey;
        if (totalTypeCount.isEmpty()) {
            loadCachehasKey = false;
        } else {
            loadCachehasKey = totalTypeCount.containsKey(adType);
        }
        if (loadCachehasKey) {
            Integer count = totalTypeCount.get(adType);
            ret = (count == null) ? 0 : count;
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519707L) {
            System.out.println(endTime - startTime + (""));
        }
        return ret;
    }
}
