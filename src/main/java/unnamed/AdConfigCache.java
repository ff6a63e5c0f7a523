/*
 * Persists ad configuration, per-position settings, bid strategies and show-count statistics as
 * fastjson strings in MMKV stores. It also keeps a small in-memory layer of position configs,
 * blocked source codes and a session id. Writers serialize a bean and encode it under a fixed key,
 * some on the calling thread and some on a background thread. Loaders decode the string and parse
 * it; on failure most report the raw text through AdSessionEventReporter, then fall back to null
 * or to a freshly stamped stats object. Strategy calls are forwarded to StrategyStore, and each
 * method wraps its work in a millisecond timer that prints the elapsed time only above a fixed
 * threshold.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {

    /**
     * Per-position show counts stored under statsKey. loadPositionShowStats guarantees the map is
     * non-null, so callers can update it without a null check.
     */
    public static class PositionShowStats {
        /**
         * The JSONField names pin the serialized keys, so renaming the Java field would not orphan
         * data that is already stored.
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap; //key:广告位ID，value:当前展示次数
    }

    /**
     * Show counts keyed by an integer type, split across three maps. loadTypeShowStats makes sure
     * each map is non-null before returning the object.
     */
    public static class TypeShowStats {
        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }

    /**
     * Per-source show counts stored under sourceShowStatsKey. creationTime is set when
     * loadTodaySourceStats has to build a fresh instance.
     */
    public static class TodaySourceStats {
        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }


    /**
     * Store holding one JSON entry per ad position, with the position id itself as the key. Used
     * by loadPositionConfig, savePositionConfig and savePositionConfigAsync.
     */
    private static final String positionStoreName = StringDecoder.decode("");
    /**
     * Main store for the global config, its save time, the source id list, the high-eCPM config,
     * the filter config and the three stats objects, each under its own key below.
     */
    private static final String cacheStoreName = StringDecoder.decode("");
    private static final String configJsonKey = StringDecoder.decode("");
    private static final String saveTimeKey = StringDecoder.decode("");
    /**
     * Serves as both the store name and the key inside that store for the string map.
     */
    private static final String mapCacheKey = StringDecoder.decode("");
    private static final String sourceIdsKey = StringDecoder.decode("");
    private static final String highEcpmKey = StringDecoder.decode("");
    private static final String statsKey = StringDecoder.decode("");
    private static final String typeStatsKey = StringDecoder.decode("");
    private static final String sourceShowStatsKey = StringDecoder.decode("");
    public static final String timestampKey = StringDecoder.decode("");
    private static final String filterConfigKey = StringDecoder.decode("");

    /**
     * Null until refreshSessionId runs for the first time, because initSessionId is the only place
     * that assigns it.
     */
    private static String sessionId;
    /**
     * Held only in memory, so blocked source codes last only for the process; nothing here writes
     * them to MMKV.
     */
    private static final Set<String> blockedSourceIds = new HashSet();
    /**
     * In-memory fallback that getPositionConfig consults only when MMKV has no config for the id.
     */
    private static final Map<String, PositionConfigBean> memoryPositionConfigs = new HashMap<>();

    @NonNull
    public static PositionShowStats loadPositionShowStats() {
        // Timer start. This pattern, repeated in every timed method, measures only the current
        // call and prints the elapsed milliseconds when they exceed the fixed constant.
        long startTime = System.currentTimeMillis();
        String json = null;
        PositionShowStats stats = null;
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            json = mconfigStore.decodeString(statsKey);
            // An empty or missing entry skips parsing and leads straight to a new stats object.
            if (!TextUtils.isEmpty(json)) {
                stats = JSON.parseObject(json, PositionShowStats.class);
            }
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.reportSerialized(response);
        }
        // A fresh object is stamped with the current time. On this path creationTime is therefore
        // the moment of this load, not a stored value.
        if (stats == null) {
            long currentTime = System.currentTimeMillis();
            stats = new PositionShowStats();
            stats.creationTime = currentTime;
            stats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // Stored JSON that lacks the map parses with a null field. This check keeps the @NonNull
        // promise for the map as well as for the object.
        if (stats.adPositionCurrentShowCountMap == null) {
            stats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return stats;
    }

    public static void saveAdConfig(AdGlobalConfig config) {
        long startTime = System.currentTimeMillis();
        // A null config, or one with no config items, is not written, so the last stored config
        // stays in place. For example, a config whose item list is empty leaves the previous JSON
        // and its save time untouched.
        if (config != null && config.configItems != null && !config.configItems.isEmpty()) {
            // Serialization or write errors are swallowed, so the caller cannot tell whether the
            // save succeeded.
            try {
                MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
                String json = JSON.toJSONString(config);
                mconfigStore.encode(configJsonKey, json);
                // The save time is a separate entry written after the JSON; getSaveTime reads it
                // back.
                mconfigStore.encode(saveTimeKey, System.currentTimeMillis());
            } catch (Exception ignore) {
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1733816519753L) {
                System.out.println(duration + "");
            }
            // The early return means the trailing timer block runs only when the config was
            // skipped.
            return;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void saveStrategy(AdBidStrategy strategy) {
        long startTime = System.currentTimeMillis();
        // Storage is handled entirely by StrategyStore; this method adds only the timing.
        StrategyStore.saveStrategy(strategy);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void saveStringMap(Map<String, String> map) {
        long startTime = System.currentTimeMillis();
        try {
            // The same constant is used for the store and the key, so loadStringMap must open the
            // store the same way to find the entry.
            MMKV mconfigStore = MmkvProvider.get(mapCacheKey);
            String json = JSON.toJSONString(map);
            mconfigStore.encode(mapCacheKey, json);
        } catch (Exception ignore) {
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void saveStrategyShowCounts(AdBidStrategy.AdStrategyItem config) {
        long startTime = System.currentTimeMillis();
        // One item's show counts go through StrategyStore separately from the item's
        // configuration, which saveStrategyConfigs stores.
        StrategyStore.saveItemShowCounts(config);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Never returns null. An absent entry, a parse error or an empty list all give an empty map,
     * and errors here are not reported.
     */
    public static Map<String, AdSourceIDConfig> loadSourceIdConfigs() {
        long startTime = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result = new HashMap();

        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            String json = mconfigStore.decodeString(sourceIdsKey);
            List<AdSourceIDConfig> list = JSON.parseArray(json, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig config : list) {
                    // Entries without a platform are dropped. The key is upper-cased, so "abc" and
                    // "ABC" share one slot and the later entry in the list wins.
                    if (config.platform != null) {
                        result.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Memory only: nothing is written to MMKV, and the entry is read back only by
     * getPositionConfig when the store has nothing for that id.
     */
    public static void cachePositionConfigInMemory(String adPositionId, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        memoryPositionConfigs.put(adPositionId, config);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void savePositionConfigAsync(final String adPositionId, final PositionConfigBean config, final Runnable onComplete) {
        long startTime = System.currentTimeMillis();
        // The write runs on a ThreadHelper background thread, so the outer timer measures only the
        // scheduling.
        ThreadHelper.runInBackground(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    MMKV mconfigStore = MmkvProvider.get(positionStoreName);
                    String json = JSON.toJSONString(config);
                    mconfigStore.encode(adPositionId, json);
                } catch (Exception ignore) {
                } finally {
                    // Because this is in finally, onComplete is passed to ThreadHelper.runCallback
                    // even when serialization or the write throws. It runs after the encode, so a
                    // successful write is already visible to the callback.
                    ThreadHelper.runCallback(onComplete);
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1733816519753L) {
                        System.out.println(duration + "");
                    }

                }

            }
        });
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static TodaySourceStats loadTodaySourceStats() {
        long startTime = System.currentTimeMillis();
        String json = null;
        TodaySourceStats stats = null;
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            json = mconfigStore.decodeString(sourceShowStatsKey);
            // No empty check comes before parsing. An exception takes the report path, and a null
            // result falls through to the fresh object below.
            stats = JSON.parseObject(json, TodaySourceStats.class);
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.reportSerialized(response);
        }
        if (stats == null) {
            long currentTime = System.currentTimeMillis();
            stats = new TodaySourceStats();
            stats.creationTime = currentTime;
            stats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        // Fills the map when the stored JSON had none, so the returned map is never null.
        if (stats.todaySourcesShowCountMap == null) {
            stats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return stats;
    }

    /**
     * May return null: no default is substituted when the entry is absent or cannot be parsed.
     * Parse failures are reported with the raw text.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = null;
        String json = null;
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            // An explicit null default makes an absent key yield null rather than an empty string.
            json = mconfigStore.decodeString(highEcpmKey, (String) null);
            config = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.reportSerialized(response);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return config;
    }

    /**
     * Reads only the persisted config, not the in-memory fallback. An id is returned only when
     * limitStg is empty; for example, stgId "s1" with limitStg "" gives "s1", while limitStg "x"
     * gives null.
     */
    public static String getStrategyIdForPosition(String adPositionId) {
        long startTime = System.currentTimeMillis();
        String result = null;
        PositionConfigBean config = loadPositionConfig(adPositionId);
        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            result = config.getStgId();
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static boolean isSourceBlocked(String sourceCode) {
        long startTime = System.currentTimeMillis();
        // Checks only the in-memory set filled by addBlockedSource, so any code never added in
        // this process gives false.
        boolean result = blockedSourceIds.contains(sourceCode);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Reads and parses storage on every call with no caching; getAdConfig and getConfig both
     * delegate here.
     */
    public static AdGlobalConfig loadAdConfig() {
        long startTime = System.currentTimeMillis();
        String json = null;
        AdGlobalConfig config = null;
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            json = mconfigStore.decodeString(configJsonKey, (String) null);
            config = JSON.parseObject(json, AdGlobalConfig.class);
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.reportSerialized(response);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return config;
    }

    /**
     * Performs the same read as loadAdConfig, but errors are not reported to
     * AdSessionEventReporter. They are printed and logged only when Logger4 is in debug mode and
     * are otherwise dropped.
     */
    public static AdGlobalConfig loadAdConfigOrLog() {
        long startTime = System.currentTimeMillis();
        AdGlobalConfig config = null;

        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            String json = mconfigStore.decodeString(configJsonKey, (String) null);
            config = JSON.parseObject(json, AdGlobalConfig.class);
        } catch (Exception e) {
            if (Logger4.isDebug()) {
                e.printStackTrace();
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return config;
    }

    public static void saveTypeStatsAsync(final TypeShowStats stats) {
        long startTime = System.currentTimeMillis();
        // The stats object is captured by reference and serialized later on an AsyncRunner thread.
        // Changes made after this call returns may still appear in the saved JSON, and the
        // ConcurrentHashMap fields let that serialization run while other threads update counts.
        AsyncRunner.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
                    String json = JSON.toJSONString(stats);
                    mconfigStore.encode(typeStatsKey, json);
                } catch (Exception ignore) {
                }
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1733816519753L) {
                    System.out.println(duration + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static PositionConfigBean loadPositionConfig(String adPositionId) {
        long startTime = System.currentTimeMillis();
        String json = null;
        PositionConfigBean config = null;

        try {
            MMKV mconfigStore = MmkvProvider.get(positionStoreName);
            json = mconfigStore.decodeString(adPositionId, (String) null);
            // A missing entry skips parsing and returns null without a report.
            if (json != null) {
                config = JSON.parseObject(json, PositionConfigBean.class);
            }
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            // The report carries the position id as well as the raw JSON, so the failing entry can
            // be identified.
            response.adposId = adPositionId;
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.reportSerialized(response);
        }

        if (config != null) {
            // Every config returned from this method has configFromCache set, which marks it as
            // having been read from the store.
            config.setConfigFromCache(true);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return config;
    }

    public static void saveSourceStatsAsync(final TodaySourceStats stats) {
        long startTime = System.currentTimeMillis();
        // Like saveTypeStatsAsync, the object is serialized later on an AsyncRunner thread and any
        // write error is dropped.
        AsyncRunner.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
                    String json = JSON.toJSONString(stats);
                    mconfigStore.encode(sourceShowStatsKey, json);
                } catch (Exception ignore) {
                }

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1733816519753L) {
                    System.out.println(duration + "");
                }

            }
        });
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void saveStrategyConfigs(AdBidStrategy.AdStrategyItem config) {
        long startTime = System.currentTimeMillis();
        // Stores an item's configuration through StrategyStore, separately from its show counts.
        StrategyStore.saveItemConfig(config);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    private static void initSessionId() {
        long startTime = System.currentTimeMillis();
        // Fills only an empty session id, taking it from AdSessionEventReporter.getChannelId. When
        // an id is already set, it is kept and only a log line is written.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = AdSessionEventReporter.getChannelId();
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + sessionId);
        } else {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static String getSessionId() {
        long startTime = System.currentTimeMillis();
        // Null until refreshSessionId has run at least once.
        String result = sessionId;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public static AdBidStrategy loadStrategy() {
        long startTime = System.currentTimeMillis();
        // Loading is fully delegated to StrategyStore; the result is returned as is, with no null
        // substitution here.
        AdBidStrategy strategy = StrategyStore.loadStrategy();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return strategy;
    }

    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long startTime = System.currentTimeMillis();

        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            String json = JSON.toJSONString(config);
            // Serialization and write errors are swallowed, so a failed save keeps whatever was
            // stored before.
            mconfigStore.encode(highEcpmKey, json);
        } catch (Exception ignore) {
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static PositionConfigBean getPositionConfig(String adPositionId) {
        long startTime = System.currentTimeMillis();
        // The persisted config wins over an in-memory copy for the same id, and the memory map is
        // only a fallback. Only the stored path returns a config flagged as coming from cache; a
        // memory hit is returned unchanged.
        PositionConfigBean config = loadPositionConfig(adPositionId);
        if (config != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1733816519753L) {
                System.out.println(duration + "");
            }
            return config;
        } else {
            config = memoryPositionConfigs.get(adPositionId);
            if (config != null) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1733816519753L) {
                    System.out.println(duration + "");
                }
                return config;
            } else {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1733816519753L) {
                    System.out.println(duration + "");
                }
                // Reached only when neither MMKV nor the memory map has the id.
                return null;
            }
        }
    }

    public static void savePositionShowStatsAsync(final PositionShowStats stats) {
        long startTime = System.currentTimeMillis();
        // Same deferred-serialization behaviour as the other async stats savers, writing under
        // statsKey.
        AsyncRunner.execute(new Runnable() {
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
                    String json = JSON.toJSONString(stats);
                    mconfigStore.encode(statsKey, json);
                } catch (Exception e) {
                }

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1733816519753L) {
                    System.out.println(duration + "");
                }

            }
        });
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Synchronous counterpart of savePositionConfigAsync, with no callback.
     */
    public static void savePositionConfig(String adPositionId, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();

        try {
            MMKV mconfigStore = MmkvProvider.get(positionStoreName);
            String json = JSON.toJSONString(config);
            // The full JSON is also written to the detail log before it is stored.
            Logger4.logDetail(StringDecoder.decode(""), StringDecoder.decode("") + json);
            mconfigStore.encode(adPositionId, json);
        } catch (Exception ignore) {
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void refreshSessionId() {
        long startTime = System.currentTimeMillis();
        // initSessionId keeps any existing id, so repeated calls leave the first id in place.
        initSessionId();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519752L) {
            System.out.println(duration + "");
        }
    }

    public static void saveSourceIds(String base64Ids) {
        long startTime = System.currentTimeMillis();
        // Null or empty input writes nothing. Other input goes through StringEncoder.encode and is
        // stored under sourceIdsKey, the key that loadSourceIdConfigs reads.
        if (!TextUtils.isEmpty(base64Ids)) {
            try {
                MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
                String encodedIds = StringEncoder.encode(base64Ids);
                mconfigStore.encode(sourceIdsKey, encodedIds);
            } catch (Exception ignore) {
            }

        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static void addBlockedSource(String sourceCode) {
        long startTime = System.currentTimeMillis();
        // Adding a code that is already present has no effect on the set.
        blockedSourceIds.add(sourceCode);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
    }

    public static boolean isAdStrategyReady() {
        long startTime = System.currentTimeMillis();
        // Readiness is decided entirely by StrategyStore.
        boolean ready = StrategyStore.isReady();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return ready;
    }

    /**
     * Returns null when nothing is stored or parsing fails. Failures here go to
     * AdSessionEventReporter.report rather than reportSerialized.
     */
    public static Map<String, String> loadStringMap() {
        long startTime = System.currentTimeMillis();
        String json = null;
        Map<String, String> result = null;

        try {
            MMKV mconfigStore = MmkvProvider.get(mapCacheKey);
            json = mconfigStore.decodeString(mapCacheKey, (String) null);
            // TypeReference keeps the generic String-to-String type for fastjson, which a plain
            // class literal would lose to erasure.
            result = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            AdSessionEventReporter.report(response);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Never returns null, and each missing map is filled independently. For example, JSON that
     * holds only totalTypeShowCountMap still yields an object with all three maps present.
     */
    public static TypeShowStats loadTypeShowStats() {
        long startTime = System.currentTimeMillis();
        String json = null;
        TypeShowStats stats = null;
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            json = mconfigStore.decodeString(typeStatsKey);
            stats = JSON.parseObject(json, TypeShowStats.class);
        } catch (Exception e) {
            AdPosResponse response = new AdPosResponse();
            response.resultInfo = json;
            response.errorType = StringDecoder.decode("");
            // Unlike the other stats loaders, this uses report instead of reportSerialized.
            AdSessionEventReporter.report(response);
        }

        if (stats == null) {
            long currentTime = System.currentTimeMillis();
            stats = new TypeShowStats();
            stats.creationTime = currentTime;
            stats.todayTypeShowCountMap = new ConcurrentHashMap();
            stats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap();
            stats.totalTypeShowCountMap = new ConcurrentHashMap();
        }

        if (stats.todayTypeShowCountMap == null) {
            stats.todayTypeShowCountMap = new ConcurrentHashMap();
        }

        if (stats.totalTypeShowCountMap == null) {
            stats.totalTypeShowCountMap = new ConcurrentHashMap();
        }

        if (stats.todayTypeShowCountMapExcludeBingomobi == null) {
            stats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap();
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return stats;
    }

    public static long getSaveTime() {
        long startTime = System.currentTimeMillis();
        // MMKV returns 0 for a missing long, so 0 means saveAdConfig has never written a config.
        long time = MmkvProvider.get(cacheStoreName).decodeLong(saveTimeKey);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1733816519753L) {
            System.out.println(duration + "");
        }
        return time;
    }

    public static AdGlobalConfig getAdConfig() {
        // Each call re-reads storage through loadAdConfig.
        return loadAdConfig();
    }

    public static AdGlobalConfig getConfig() {
        return loadAdConfig();
    }

    public static String getFirstSessionId() {
        // Same value as getSessionId, so null before the first refreshSessionId.
        return getSessionId();
    }

    public static boolean hasPreStgId(String adPositionId) {
        // True only when getStrategyIdForPosition yields a non-null id, which requires a persisted
        // config whose limitStg is empty.
        return getStrategyIdForPosition(adPositionId) != null;
    }

    public static String getPreStgId(String adPositionId) {
        // Returns the same id that hasPreStgId tests.
        return getStrategyIdForPosition(adPositionId);
    }

    /**
     * Returns null when the entry is absent or on any exception, with no report and no log.
     */
    public static PositionFilterConfig loadPositionFilterConfig() {
        try {
            MMKV mconfigStore = MmkvProvider.get(cacheStoreName);
            String json = mconfigStore.decodeString(filterConfigKey, (String) null);
            return json == null ? null : JSON.parseObject(json, PositionFilterConfig.class);
        } catch (Exception e) {
            return null;
        }
    }
}
