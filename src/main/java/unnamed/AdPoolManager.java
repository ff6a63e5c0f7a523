/*
 * Preloads ads for configured pools one at a time, and retries later while any watched position
 * type still holds fewer cached ads than its configured minimum. A config arrives through
 * updateConfig or applyHighEcpmConfig, and each rebuilds the set of watched position types.
 * refresh or requestConfig then flattens the success and error pool entries into one list, which
 * loadPools and loadFirstPool consume from the head; each load callback continues with the same
 * list. When the list runs out, the loading flag drops and checkAllPositions either resets the
 * retry counter or pauses thirty seconds, after which resumeLoading and requestConfig start over.
 * In-flight loads per type are counted in a lock-guarded map, so a type is not loaded past its
 * minimum while earlier loads are pending.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Single shared instance reached through getInstance; the constructor is private and only INSTANCE
 * is ever created, so all per-instance state below exists once.
 */
public class AdPoolManager {
    /**
     * Starting value for maxPoolSize.
     */
    public static final int DEFAULT_SLOT_COUNT = 2;

    /**
     * Current pool config, null until updateConfig or applyHighEcpmConfig is called; refresh does
     * nothing while it is null.
     */
    private BottomAdPoolConfig bottomAdPoolConfig;
    /**
     * Set by pauseLoading and cleared by resumeLoading; while it is true, refresh returns early.
     */
    private boolean paused = false;
    /**
     * Counts consecutive checks that found a shortfall; it resets to zero when a check finds none
     * or when it reaches maxPoolSize.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Guards loadingCounts: isCacheFull reads it under the read lock, and incrementCount and
     * decrementCount update it under the write lock.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    /**
     * Position types from the success pool entries of the last applied config; checkAllPositions
     * checks only these, so a type that appears only among error entries is not checked.
     */
    private final Set<Integer> positionTypes = new HashSet<>();
    /**
     * handleRetry uses this as its retry limit, not as a pool size; applyHighEcpmConfig can only
     * raise it, never lower it.
     */
    private int maxPoolSize = DEFAULT_SLOT_COUNT;

    /**
     * Added to each watched type's minimum cache count when applyHighEcpmConfig raises
     * maxPoolSize.
     */
    private static final int BASE_RETRY_LIMIT = 2;
    /**
     * Pause before the next attempt after a shortfall: 30000 ms, which pauseLoading logs as 30
     * seconds.
     */
    private static final int RETRY_DELAY_MS = 30000;
    private static final String TAG = StringDecoder.decode("");
    private static final AdPoolManager INSTANCE = new AdPoolManager();
    // Number of loads in progress per position type key
    private final Map<String, Integer> loadingCounts = new HashMap<>();
    /**
     * True from the moment loadPools starts a non-empty list until that list is exhausted; refresh
     * returns early while it is set, so a second load chain is not started over the same shared
     * state.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    private AdPoolManager() {
    }

    /**
     * Returns the eagerly created singleton.
     */
    public static AdPoolManager getInstance() {
        long startTime = System.currentTimeMillis();
        AdPoolManager instance = INSTANCE;
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519717L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /**
     * Entry point for a load pass. It returns without loading when no config is set, a pass is
     * already running, or loading is paused; otherwise it gathers all pool entries and hands them
     * to loadPools. An empty gathered list is only logged, so loading stays false and no shortfall
     * check or retry is scheduled from here.
     */
    public void refresh() {
        long startTime = System.currentTimeMillis();
        {
            if (bottomAdPoolConfig == null) {
                Logger4.warn(TAG, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519717L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            if (isLoading()) {
                Logger4.warn(TAG, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519717L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            if (isPaused()) {
                Logger4.warn(TAG, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519717L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            List<BottomAdPoolConfig.BottomAdPoolConfigItem> configItemList = collectConfigItems(bottomAdPoolConfig);
            if (!configItemList.isEmpty()) {
                loadPools(configItemList);
            } else {
                Logger4.warn(TAG, StringDecoder.decode(""));
            }
        }
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1733816519717L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Called after a check found a shortfall. It increments the retry count; below maxPoolSize it
     * pauses for RETRY_DELAY_MS, after which resumeLoading starts another pass, and at or above
     * the limit it resets the counter and schedules nothing. With maxPoolSize 2, the first
     * shortfall gives count 1 and a 30 second pause; the second gives 2, which resets the count to
     * 0 and ends retries until refresh or requestConfig is called again.
     */
    private void handleRetry() {
        long startTime3 = System.currentTimeMillis();
        int currentRetries = retryCounter.incrementAndGet();
        if (currentRetries >= maxPoolSize) {
            Logger4.warn(TAG, StringDecoder.decode("") + maxPoolSize + StringDecoder.decode(""));
            retryCounter.set(0);
        } else {
            pauseLoading(RETRY_DELAY_MS);
            Logger4.debug(TAG, StringDecoder.decode("") + currentRetries + StringDecoder.decode("") + maxPoolSize);
        }
        long endTime3 = System.currentTimeMillis();
        long costTime3 = endTime3 - startTime3;
        if (costTime3 > 1733816519717L) {
            System.out.println(costTime3 + "");
        }
    }

    /**
     * Stores a new config and rebuilds positionTypes from it; a null config is ignored and the
     * previous one stays in place. It does not start loading itself.
     */
    public void updateConfig(BottomAdPoolConfig config) {
        long startTime4 = System.currentTimeMillis();
        if (config == null) {
            long endTime4 = System.currentTimeMillis();
            long costTime4 = endTime4 - startTime4;
            if (costTime4 > 1733816519717L) {
                System.out.println(costTime4 + "");
            }
            return;
        }
        bottomAdPoolConfig = config;
        Logger4.debug(TAG, StringDecoder.decode(""));
        applyConfig(config);
        long endTime4 = System.currentTimeMillis();
        long costTime4 = endTime4 - startTime4;
        if (costTime4 > 1733816519717L) {
            System.out.println(costTime4 + "");
        }
    }

    /**
     * Builds a pool config from the bean's success and error lists and applies it the same way
     * updateConfig does. It then raises maxPoolSize so the limit covers each watched type's
     * minimum plus BASE_RETRY_LIMIT.
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfig) {
        long startTime5 = System.currentTimeMillis();
        if (highEcpmConfig == null) {
            long endTime5 = System.currentTimeMillis();
            long costTime5 = endTime5 - startTime5;
            if (costTime5 > 1733816519717L) {
                System.out.println(costTime5 + "");
            }
            return;
        }
        bottomAdPoolConfig = new BottomAdPoolConfig(highEcpmConfig.bottomAdPoolConfigs, highEcpmConfig.errorBottomAdPoolConfigs);
        Logger4.debug(TAG, StringDecoder.decode(""));
        applyConfig(bottomAdPoolConfig);
        for (Integer type : positionTypes) {
            int minCacheCount = getMinCacheCount(type);
            // For example, a minimum of 3 gives 5, so maxPoolSize goes from 2 to 5; a later config
            // with smaller minimums keeps it at 5.
            int targetSize = minCacheCount + BASE_RETRY_LIMIT;
            maxPoolSize = Math.max(maxPoolSize, targetSize);
        }
        long endTime5 = System.currentTimeMillis();
        long costTime5 = endTime5 - startTime5;
        if (costTime5 > 1733816519717L) {
            System.out.println(costTime5 + "");
        }
    }

    /**
     * Clears positionTypes before refilling it, so types dropped from the new config are no longer
     * watched; a null success list leaves the set empty.
     */
    private void applyConfig(BottomAdPoolConfig config) {
        long startTime6 = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> activeConfigs = config.poolConfigs;
        positionTypes.clear();
        if (activeConfigs != null) {
            for (PositionConfigBean positionConfig : activeConfigs) {
                int type = positionConfig.getAdPositionType();
                positionTypes.add(type);
                Logger4.debug(TAG, StringDecoder.decode("") + type);
            }
        }
        long endTime6 = System.currentTimeMillis();
        long costTime6 = endTime6 - startTime6;
        if (costTime6 > 1733816519717L) {
            System.out.println(costTime6 + "");
        }
    }

    /**
     * Decides whether ads of source typeStr may fill the given position, using the global ad
     * config. It returns true whenever it cannot decide: a null position config, no global config,
     * or no position items.
     */
    public boolean isAdAllowed(String typeStr, PositionConfigBean config) {
        long startTime7 = System.currentTimeMillis();
        AdGlobalConfig adConfig = AdConfigCache.loadAdConfig();
        if (config == null || adConfig == null || adConfig.positionItems == null || adConfig.positionItems.size() == 0) {
            Logger4.warn(TAG, StringDecoder.decode(""));
            long endTime7 = System.currentTimeMillis();
            long costTime7 = endTime7 - startTime7;
            if (costTime7 > 1733816519717L) {
                System.out.println(costTime7 + "");
            }
            return true;
        }
        // The dump of every position item and its source ids is built only when logging is
        // enabled.
        if (AppManager.isLogEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(""));
            for (AdGlobalConfig.PositionPoolItem item : adConfig.positionItems) {
                builder.append(StringDecoder.decode(""));
                builder.append(item.positionType).append(StringDecoder.decode(""));
                List<String> sourceIds = item.sourceIds;
                if (sourceIds != null) {
                    for (String id : sourceIds) {
                        builder.append(id).append(StringDecoder.decode(""));
                    }
                }
                builder.append(StringDecoder.decode(""));
            }
            Logger4.debug(TAG, builder.toString());
        }
        int positionType = config.getAdPositionType();
        // Only the first item whose type matches is used; later items with the same type are never
        // reached.
        for (AdGlobalConfig.PositionPoolItem item : adConfig.positionItems) {
            if (positionType != item.positionType) {
                continue;
            }
            List<String> sourceIds = item.sourceIds;
            // A matching item with no source ids blocks nothing.
            if (sourceIds == null || sourceIds.isEmpty()) {
                Logger4.debug(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
                long endTime7 = System.currentTimeMillis();
                long costTime7 = endTime7 - startTime7;
                if (costTime7 > 1733816519718L) {
                    System.out.println(costTime7 + "");
                }
                return true;
            }
            // The source ids act as a block list: with ids ["a", "b"], typeStr "b" gives false and
            // "c" gives true.
            boolean isAllowed = !item.sourceIds.contains(typeStr);
            Logger4.debug(TAG, StringDecoder.decode("") + typeStr
                    + StringDecoder.decode("") + positionType + StringDecoder.decode("") + isAllowed);
            long endTime7 = System.currentTimeMillis();
            long costTime7 = endTime7 - startTime7;
            if (costTime7 > 1733816519718L) {
                System.out.println(costTime7 + "");
            }
            return isAllowed;
        }
        // A position type with no matching item is allowed.
        Logger4.debug(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
        long endTime7 = System.currentTimeMillis();
        long costTime7 = endTime7 - startTime7;
        if (costTime7 > 1733816519718L) {
            System.out.println(costTime7 + "");
        }
        return true;
    }

    /**
     * Starts a pass. When isHighEcpmEnabled returns true it first fetches remote config through
     * the preloader; otherwise it calls refresh directly.
     */
    public void requestConfig() {
        long startTime8 = System.currentTimeMillis();
        if (!isHighEcpmEnabled()) {
            refresh();
            long endTime8 = System.currentTimeMillis();
            long costTime8 = endTime8 - startTime8;
            if (costTime8 > 1733816519717L) {
                System.out.println(costTime8 + "");
            }
            return;
        }
        Logger4.warn(TAG, StringDecoder.decode(""));
        // Both outcomes end in refresh: success goes through handleHighEcpmList, which calls
        // refresh, and failure calls refresh directly.
        AdPositionPreloader.getInstance().fetchRemoteConfig(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                long startTime = System.currentTimeMillis();
                handleHighEcpmList((List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>) data);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519716L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                long startTime = System.currentTimeMillis();
                refresh();
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519716L) {
                    System.out.println(costTime + "");
                }
            }

            public void handleHighEcpmList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> itemList) {
                long startTime = System.currentTimeMillis();
                refresh();
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime > 1733816519716L) {
                    System.out.println(costTime + "");
                }
            }
        });
        long endTime8 = System.currentTimeMillis();
        long costTime8 = endTime8 - startTime8;
        if (costTime8 > 1733816519717L) {
            System.out.println(costTime8 + "");
        }
    }

    /**
     * Blocks further passes; the task that ThreadHelper runs after durationMs clears the pause and
     * requests the config again.
     */
    private void pauseLoading(long durationMs) {
        long startTime9 = System.currentTimeMillis();
        paused = true;
        ThreadHelper.runDelayed(() -> resumeLoading(), durationMs);
        Logger4.debug(TAG, StringDecoder.decode("") + (durationMs / 1000) + StringDecoder.decode(""));
        long endTime9 = System.currentTimeMillis();
        long costTime9 = endTime9 - startTime9;
        if (costTime9 > 1733816519717L) {
            System.out.println(costTime9 + "");
        }
    }

    /**
     * Runs from the delayed task scheduled in pauseLoading. It clears the pause before calling
     * requestConfig, so the refresh it reaches is not stopped by isPaused.
     */
    private void resumeLoading() {
        long startTime10 = System.currentTimeMillis();
        paused = false;
        Logger4.debug(TAG, StringDecoder.decode(""));
        requestConfig();
        long endTime10 = System.currentTimeMillis();
        long costTime10 = endTime10 - startTime10;
        if (costTime10 > 1733816519718L) {
            System.out.println(costTime10 + "");
        }
    }

    /**
     * Success entries go first, then error entries, into a new LinkedList that loadPools consumes
     * from the front; null or empty lists add nothing.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectConfigItems(BottomAdPoolConfig config) {
        long startTime11 = System.currentTimeMillis();
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> successItems = config.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            items.addAll(successItems);
        }
        List<BottomAdPoolConfig.ErrorPositionConfigItem> errorItems = config.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            items.addAll(errorItems);
        }
        long endTime11 = System.currentTimeMillis();
        long costTime11 = endTime11 - startTime11;
        if (costTime11 > 1733816519717L) {
            System.out.println(costTime11 + "");
        }
        return items;
    }

    /**
     * Runs after a load list is exhausted. Any watched type whose cached count is below its
     * minimum triggers handleRetry; otherwise the retry counter resets, so the next shortfall
     * starts counting from zero.
     */
    private void checkAllPositions() {
        long startTime12 = System.currentTimeMillis();
        Logger4.debug(TAG, StringDecoder.decode(""));
        boolean needsRefresh = false;
        for (Integer type : positionTypes) {
            if (!shouldLoad(type)) {
                continue;
            }
            needsRefresh = true;
        }
        if (needsRefresh) {
            handleRetry();
        } else {
            Logger4.info(TAG, StringDecoder.decode(""));
            retryCounter.set(0);
        }
        long endTime12 = System.currentTimeMillis();
        long costTime12 = endTime12 - startTime12;
        if (costTime12 > 1733816519717L) {
            System.out.println(costTime12 + "");
        }
    }

    /**
     * Drives the chain: each call either ends the pass or loads the head of the list. Reaching an
     * empty list is the only place loading is cleared, and it then checks all positions for a
     * shortfall.
     */
    private void loadPools(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long startTime13 = System.currentTimeMillis();
        if (items == null || items.isEmpty()) {
            loading.set(false);
            Logger4.debug(TAG, StringDecoder.decode(""));
            checkAllPositions();
            long endTime13 = System.currentTimeMillis();
            long costTime13 = endTime13 - startTime13;
            if (costTime13 > 1733816519718L) {
                System.out.println(costTime13 + "");
            }
            return;
        }
        // The flag is set again on every step of the chain, not only the first.
        loading.set(true);
        loadFirstPool(items);
        long endTime13 = System.currentTimeMillis();
        long costTime13 = endTime13 - startTime13;
        if (costTime13 > 1733816519718L) {
            System.out.println(costTime13 + "");
        }
    }

    /**
     * Handles the head entry of the list. If the type needs no more ads, or already has as many
     * loads in flight as its minimum, the entry is dropped and the chain moves on at once.
     * Otherwise an in-flight load is counted and a loader is created; its callbacks, on success or
     * failure, uncount that load and continue with the same list.
     */
    private void loadFirstPool(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long startTime14 = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem firstItem = items.get(0);
        int positionType = firstItem.getAdPositionType();
        String poolId = firstItem.getAdPoolId();
        Logger4.debug(TAG, StringDecoder.decode("") + poolId + StringDecoder.decode("") + positionType);
        String posKey = String.valueOf(positionType);
        boolean canLoad = shouldLoad(positionType);
        if (!canLoad || this.isCacheFull(posKey, positionType)) {
            String reason = StringDecoder.decode(!canLoad ? "" : "");
            Logger4.info(TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + poolId + StringDecoder.decode("") + positionType);
            // Skipping recurses directly, so a long run of skipped entries nests one call per
            // entry.
            items.remove(firstItem);
            loadPools(items);
        } else {
            // The load is counted before the loader is built, so isCacheFull sees it while it is
            // pending.
            incrementCount(posKey);
            final AdPosition adInfo = new AdPosition(poolId);
            final AdLoadController loaderRef;
            loaderRef = new AdLoadController(AppManager.getApplication(), adInfo, new AdContainer(), new AdLoadCallback() {
                @Override
                public void onAdFailed(String reason) {
                    long startTime2 = System.currentTimeMillis();
                    // Failure is handled exactly like success: the pending count drops and the
                    // chain goes on, and a failed entry is not tried again within this pass.
                    super.onAdFailed(reason);
                    decrementCount(posKey);
                    Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + poolId
                            + StringDecoder.decode("") + positionType);
                    loadPools(items);
                    long endTime2 = System.currentTimeMillis();
                    long costTime2 = endTime2 - startTime2;
                    if (costTime2 > 1733816519716L) {
                        System.out.println(costTime2 + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long startTime2 = System.currentTimeMillis();
                    super.onAdLoaded();
                    decrementCount(posKey);
                    Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + poolId
                            + StringDecoder.decode("") + positionType);
                    loadPools(items);
                    long endTime2 = System.currentTimeMillis();
                    long costTime2 = endTime2 - startTime2;
                    if (costTime2 > 1733816519716L) {
                        System.out.println(costTime2 + "");
                    }
                }
            });
            // The loader receives this entry's settings wrapped in a BottomPoolAdConfig.
            loaderRef.setAdConfig(new BottomPoolAdConfig(firstItem));
            // Removing the head makes the next entry first for the loadPools calls in the
            // callbacks, which share this list.
            items.remove(firstItem);
            Logger4.info(TAG, StringDecoder.decode("") + poolId
                    + StringDecoder.decode("") + positionType);
        }
        long endTime14 = System.currentTimeMillis();
        long costTime14 = endTime14 - startTime14;
        if (costTime14 > 1733816519718L) {
            System.out.println(costTime14 + "");
        }
    }

    private boolean isLoading() {
        long startTime15 = System.currentTimeMillis();
        boolean status = loading.get();
        long endTime15 = System.currentTimeMillis();
        long costTime15 = endTime15 - startTime15;
        if (costTime15 > 1733816519717L) {
            System.out.println(costTime15 + "");
        }
        return status;
    }

    /**
     * True when the shared cache pool holds fewer ads for this type than its minimum. Types whose
     * minimum is 0 (those found only among error entries, or in no entry) give false whenever the
     * cached count is zero or more.
     */
    private boolean shouldLoad(int positionType) {
        long startTime16 = System.currentTimeMillis();
        int currentCount = getLoadedCount(positionType);
        int minCount = getMinCacheCount(positionType);
        boolean shouldLoad = currentCount < minCount;
        Logger4.debug(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode("") + currentCount
                + StringDecoder.decode("") + minCount + StringDecoder.decode("") + shouldLoad);
        long endTime16 = System.currentTimeMillis();
        long costTime16 = endTime16 - startTime16;
        if (costTime16 > 1733816519718L) {
            System.out.println(costTime16 + "");
        }
        return shouldLoad;
    }

    /**
     * Looks the type up in the success entries first and returns minCacheAdCount from the first
     * match. A type found only among error entries, found nowhere, or looked up with no config set
     * gives 0.
     */
    private int getMinCacheCount(int positionType) {
        long startTime17 = System.currentTimeMillis();
        {
            if (bottomAdPoolConfig != null && bottomAdPoolConfig.poolConfigs != null) {
                for (BottomAdPoolConfig.SuccessPositionConfigItem config : bottomAdPoolConfig.poolConfigs) {
                    if (positionType == config.getAdPositionType()) {
                        int minCount = config.minCacheAdCount;
                        Logger4.debug(TAG, StringDecoder.decode("") + positionType
                                + StringDecoder.decode("") + minCount);
                        long endTime17 = System.currentTimeMillis();
                        long costTime17 = endTime17 - startTime17;
                        if (costTime17 > 1733816519718L) {
                            System.out.println(costTime17 + "");
                        }
                        return minCount;
                    }
                }
            }
            if (bottomAdPoolConfig != null && bottomAdPoolConfig.errorPoolConfigs != null) {
                for (BottomAdPoolConfig.ErrorPositionConfigItem errorConfig : bottomAdPoolConfig.errorPoolConfigs) {
                    if (positionType == errorConfig.getAdPositionType()) {
                        Logger4.warn(TAG, StringDecoder.decode("") + errorConfig.getAdPoolId()
                                + StringDecoder.decode("") + errorConfig.errorMsg + StringDecoder.decode(""));
                        long endTime17 = System.currentTimeMillis();
                        long costTime17 = endTime17 - startTime17;
                        if (costTime17 > 1733816519718L) {
                            System.out.println(costTime17 + "");
                        }
                        return 0;
                    }
                }
            }
            Logger4.debug(TAG, StringDecoder.decode("") + positionType + StringDecoder.decode(""));
        }
        long endTime17 = System.currentTimeMillis();
        long costTime17 = endTime17 - startTime17;
        if (costTime17 > 1733816519718L) {
            System.out.println(costTime17 + "");
        }
        return 0;
    }

    /**
     * Returns the preloader's expiry result for the cached config; requestConfig treats true as
     * the signal to fetch remote config first.
     */
    private boolean isHighEcpmEnabled() {
        long startTime18 = System.currentTimeMillis();
        HighEcpmPositionConfigBean highEcpmConfig = AdConfigCache.loadHighEcpmConfig();
        boolean isExpired = AdPositionPreloader.getInstance().isConfigExpired(highEcpmConfig);
        long endTime18 = System.currentTimeMillis();
        long costTime18 = endTime18 - startTime18;
        if (costTime18 > 1733816519717L) {
            System.out.println(costTime18 + "");
        }
        return isExpired;
    }

    /**
     * Reads the count from the shared cache pool under the type's decimal string key, the same key
     * form used for loadingCounts.
     */
    private int getLoadedCount(int positionType) {
        long startTime19 = System.currentTimeMillis();
        int count = AdCachePool.getSharedStore().getCount(String.valueOf(positionType), false);
        long endTime19 = System.currentTimeMillis();
        long costTime19 = endTime19 - startTime19;
        if (costTime19 > 1733816519718L) {
            System.out.println(costTime19 + "");
        }
        return count;
    }

    /**
     * Compares the loads still in flight for the key (an absent key counts as 0) with the type's
     * minimum. With a minimum of 2 and two pending loads it returns true, and the entry is
     * skipped.
     */
    private boolean isCacheFull(String posKey, int positionType) {
        long startTime20 = System.currentTimeMillis();
        try {
            cacheLock.readLock().lock();
            int currentCount = loadingCounts.get(posKey) != null ? loadingCounts.get(posKey) : 0;
            int minCount = getMinCacheCount(positionType);
            boolean isFull = currentCount >= minCount;
            return isFull;
        } finally {
            cacheLock.readLock().unlock();
            long endTime20 = System.currentTimeMillis();
            long costTime20 = endTime20 - startTime20;
            if (costTime20 > 1733816519718L) {
                System.out.println(costTime20 + "");
            }
        }
    }

    /**
     * An absent key starts at 1.
     */
    private void incrementCount(String posKey) {
        long startTime21 = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            int currentCount = loadingCounts.get(posKey) != null ? loadingCounts.get(posKey) + 1 : 1;
            loadingCounts.put(posKey, currentCount);
        } finally {
            cacheLock.writeLock().unlock();
            long endTime21 = System.currentTimeMillis();
            long costTime21 = endTime21 - startTime21;
            if (costTime21 > 1733816519718L) {
                System.out.println(costTime21 + "");
            }
        }
    }

    /**
     * Expects the key to be present, which holds because each load increments it before its
     * callbacks can run; the result is clamped so it never goes below 0.
     */
    private void decrementCount(String posKey) {
        long startTime22 = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            int currentCount = Math.max(0, loadingCounts.get(posKey) - 1);
            loadingCounts.put(posKey, currentCount);
        } finally {
            cacheLock.writeLock().unlock();
            long endTime22 = System.currentTimeMillis();
            long costTime22 = endTime22 - startTime22;
            if (costTime22 > 1733816519718L) {
                System.out.println(costTime22 + "");
            }
        }
    }

    /**
     * Reads the flag that pauseLoading sets and resumeLoading clears.
     */
    private boolean isPaused() {
        long startTime23 = System.currentTimeMillis();
        boolean paused = this.paused;
        long endTime23 = System.currentTimeMillis();
        long costTime23 = endTime23 - startTime23;
        if (costTime23 > 1733816519717L) {
            System.out.println(costTime23 + "");
        }
        return paused;
    }
}
