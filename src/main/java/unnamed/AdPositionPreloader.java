/*
 * Keeps the configured high-eCPM ad positions topped up so that each holds at least its minimum
 * number of cached ads. Configuration comes from the local cache or the network and is flattened
 * into a list of position items. startLoading queues every item in pendingItems and starts a first
 * batch of loads. Each finished load then pulls the next queued item, until both the queue and
 * readyPoolIds are empty, which ends the round. After every load, handleLoadResult compares the
 * cached count with minCacheCount and may schedule a delayed reload, with a delay that grows with
 * retryCounts. Listeners receive an AdEvent after each successful load.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.ErrorPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.HighEcpmPositionConfigItem;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean.SuccessPositionConfigItem;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Used as a process-wide singleton through getInstance, so all state below is shared by every
 * caller and every ad callback.
 */
public final class AdPositionPreloader {
    
    private static final String LOG_TAG = StringDecoder.decode("");
    
    // ========== 成员变量 ==========
    private List<HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * Holds position ids (the string form of getAdPositionType) whose controller has been set up
     * but has not yet called back. A load is refused for any id found here, so one position never
     * has two controllers at once. Only accessed under lock.
     */
    private final Set<String> readyPoolIds = new HashSet<>();
    /**
     * Consecutive retry count per position id. calcDelayMillis turns it into a delay. It is reset
     * to 0 when a load succeeds or the cache is found sufficient. It is not guarded by lock.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Position ids that have a delayed reload posted but not yet run. handleLoadResult adds an id
     * and performLoad removes it, and both registerTimerCheck and handleLoadResult skip ids that
     * are present.
     */
    private final Set<String> loadingPositions = Collections.synchronizedSet(new HashSet<>());
    
    /**
     * Guards readyPoolIds only. The other collections are not accessed under this lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Listeners receive an AdEvent from notifyListeners each time an ad loads successfully.
     */
    private final List<java.util.function.Consumer<AdEvent>> listeners = new ArrayList<>();
    /**
     * True from startLoading until the batch round ends or its config load fails. While true,
     * registerTimerCheck does nothing.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    
    private long lastSyncTime;      // 上次拉取配置的时间
    private long lastCacheTime;  // 上次读取配置的时间
    /**
     * Set at the start of each config load. Every controller receives it together with
     * lastCacheTime through setHighEcpmConfig.
     */
    private long requestTime;   //本次请求的时间


    // ========== 核心业务方法 ==========
    
    /**
     * 检查广告位缓存情况：未找到配置或缓存不足时刷新该广告位
     * @param positionId 广告位
     * @param source 触发来源（仅用于日志）
     */
    public void registerTimerCheck(String positionId, String source) {
        // Skips the check while a batch round is running, so timer-driven refreshes never start
        // alongside the batch loads.
        if (running.get()) {
            Logger4.w(LOG_TAG,
                      StringDecoder.decode("")
            );
            return;
        }
        
        // A delayed reload is already queued for this position, so a refresh now would duplicate
        // it.
        if (loadingPositions.contains(positionId)) {
            Logger4.w(
                    LOG_TAG,
                    StringDecoder.decode("") + positionId +
                            StringDecoder.decode("")
            );
            return;
        }
        
        
        // findItem reads only the local cache and returns null when that config is missing or
        // older than 12 hours. In both cases the position is refreshed, and the refresh pulls a
        // fresh config from the network.
        HighEcpmPositionConfigItem item = findItem(positionId);
        // 未找到配置或缓存不足时刷新广告位
        if (item == null || !hasEnoughCache(item)) {
            Logger4.d(LOG_TAG,
                      StringDecoder.decode("") + source +
                              StringDecoder.decode("") + positionId +
                              StringDecoder.decode("")
            );
            // getInstance returns this same singleton, so the call is equivalent to calling
            // refreshPosition on this object.
            getInstance().refreshPosition(positionId);
        }

    }
    
    /**
     * 拉取最新配置后，刷新指定广告位
     * @param adPositionId 指定的广告位ID字符串
     */
    public void refreshPosition(String adPositionId) {
        // Always hits the network through fetchRemoteConfig. The cached config is used only if
        // that request fails, unlike loadPosition, which uses the cache while it is fresh.
        Logger4.i(LOG_TAG, StringDecoder.decode("") + adPositionId);
        
        fetchRemoteConfig(new BidCallback<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onFail(String error) {
                Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
            
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                handleList(configs);
            }
            
            // Matches the id against the decimal string of the position type. For example, type 5
            // matches "5" but not "05". Only the first matching item is considered, because the
            // return ends the scan.
            public void handleList(List<HighEcpmPositionConfigItem> configs) {
                if (configs == null || configs.isEmpty()) {
                    Logger4.i(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + adPositionId + StringDecoder.decode("")
                    );
                    return;
                }
                
                for (HighEcpmPositionConfigItem item : configs) {
                    if (adPositionId.equals(String.valueOf(item.getAdPositionType()))) {
                        // 检测缓存是否不足
                        if (!isCacheSufficient(AdPositionPreloader.this, item)) {
                            // requestLoad goes to startLoad, which loads this single position
                            // without touching pendingItems.
                            requestLoad(AdPositionPreloader.this, item);
                        } else {
                            Logger4.d(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + adPositionId
                                            + StringDecoder.decode("")
                            );
                        }
                        return;
                    }
                }
                Logger4.i(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + adPositionId +
                                StringDecoder.decode("")
                );
            }
        });
    }
    
    /**
     * 手动调度方法：更新当前应该刷新的广告位
     * @param adPositionId 指定的广告位ID字符串
     */
    public void loadPosition(String adPositionId) {
        // Works only while AdPreloadManager reports preloading. Delayed reloads from performLoad
        // also come through here, so they stop once preloading is off.
        if (!AdPreloadManager.getInstance().isPreloading()) {
            Logger4.w(LOG_TAG,
                      StringDecoder.decode("") + adPositionId
                              + StringDecoder.decode("")
            );
            return;
        }
        
        Logger4.i(LOG_TAG, StringDecoder.decode("") + adPositionId);
        
        // 1. 获取配置信息
        loadConfigWithFallback(new BidCallback<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                // 2. 解析配置
                handleList(configs);
            }
            
            public void handleList(List<HighEcpmPositionConfigItem> configs) {
                if (configs == null || configs.isEmpty()) {
                    Logger4.i(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                                    + adPositionId + StringDecoder.decode("")
                    );
                    return;
                }
                
                for (HighEcpmPositionConfigItem item : configs) {
                    if (adPositionId.equals(String.valueOf(item.getAdPositionType()))) {
                        // 3.检测缓存是否不足
                        if (!isCacheSufficient(AdPositionPreloader.this, item)) {
                            // When the cache is still short, the reload goes through startLoad.
                            // Its callbacks call handleLoadResult again, which continues the retry
                            // loop.
                            requestLoad(AdPositionPreloader.this, item);
                        } else {
                            Logger4.d(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("") + item.getAdPositionType()
                                            + StringDecoder.decode("")
                            );
                        }
                        return;
                    }
                }
                Logger4.i(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + adPositionId +
                                StringDecoder.decode("")
                );
            }
            
            @Override
            public void onFail(String error) {
                Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        });
    }
    
    /**
     * 获取配置并填入请求池，按批次加载广告位
     */
    public void startLoading(int initialDelaySeconds) {
        Logger4.i(LOG_TAG, StringDecoder.decode(""));
        // Marks the round as running. The result of compareAndSet is ignored, so the load goes
        // ahead even if running was already true.
        running.compareAndSet(false, true);
        
        // 获取配置信息，填入请求池
        loadConfigWithFallback(new BidCallback<List<HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigItem> configs) {
                // 解析配置并填入请求池
                handleList(configs);
            }
            
            public void handleList(List<HighEcpmPositionConfigItem> configs) {
                // Replaces the whole queue with the flattened config list. processPendingBatch
                // treats a null or empty list as an already finished round.
                setPendingItems(AdPositionPreloader.this, configs);
                processBatch(AdPositionPreloader.this, initialDelaySeconds);
            }
            
            @Override
            public void onFail(String error) {
                Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") +
                        error);
                // Clears running after a failed config load, so registerTimerCheck can trigger
                // refreshes again.
                getRunning(AdPositionPreloader.this).compareAndSet(true, false);
            }
        });
    }
    
    // ========== 私有业务方法 ==========

    private void startLoad(HighEcpmPositionConfigItem item) {
        // Loads one position outside the batch queue, and it passes no container to the
        // controller. Both callbacks release the ready mark and report the result. Only success
        // also notifies listeners.
        String positionId = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        AdPosition adInfo = new AdPosition(poolId);
        
        // The position already has a controller waiting for a callback, so a second one would
        // request the same pool twice.
        if (isPoolReady(positionId)) {
            Logger4.i(LOG_TAG,
                      StringDecoder.decode("") +
                              positionId + StringDecoder.decode("") + poolId
            );
            return;
        }
        
        AdLoadController controller = new AdLoadController(AppManager.getApplication(), adInfo, null);
        controller.setAdCallback(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") + poolId);
                // The mark is cleared before the result is dispatched, so a retry triggered by the
                // result is not refused by isPoolReady.
                dropReadyPool(AdPositionPreloader.this, positionId); // 从就绪池中移除
                broadcastEvent(AdPositionPreloader.this, controller.getAdExtras(), item.getAdPositionType());
                dispatchLoadResult(AdPositionPreloader.this, true, positionId, item);
            }
            
            @Override
            public void onAdFailed(String error) {
                Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") + poolId);
                dropReadyPool(AdPositionPreloader.this, positionId); // 从就绪池中移除
                dispatchLoadResult(AdPositionPreloader.this, false, positionId, item);
            }
        });
        Logger4.i(LOG_TAG, StringDecoder.decode("") + poolId);
        // Both callbacks are attached before the controller is configured, and the position is
        // marked ready last. The mark is then cleared again by whichever callback fires.
        controller.setHighEcpmConfig(item, requestTime, lastCacheTime);
        addReadyPool(positionId);
    }
    
    /**
     * 加载待处理的广告位：已在就绪池中则移除并处理下一个，否则发起加载
     */
    private void loadPendingItem(HighEcpmPositionConfigItem item) {
        // If the position is already in flight, the item is dropped and the next one is tried at
        // once. This recursion can consume many queued items in one call when several positions
        // are busy.
        String positionId = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        
        if (isPoolReady(positionId)) {
            Logger4.i(LOG_TAG,
                      StringDecoder.decode("") + positionId +
                              StringDecoder.decode("") + poolId
            );
            // The item is removed before moving on. Otherwise processNextPending would pick the
            // same head item again and recurse without end.
            pendingItems.remove(item);
            processNextPending();
        } else {
            AdPosition adInfo = new AdPosition(poolId);
            AdContainer container = new AdContainer();
            AdLoadController controller = new AdLoadController(AppManager.getApplication(), adInfo, container);
            controller.setAdCallback(new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    Logger4.i(StringDecoder.decode(""),
                              StringDecoder.decode("") + positionId +
                                      StringDecoder.decode("") + poolId
                    );
                    dropReadyPool(AdPositionPreloader.this, positionId); // 从就绪池中移除
                    // The queue advances by one item for each finished load, so roughly batch-size
                    // loads stay active until the queue drains. This happens before the result is
                    // dispatched.
                    continuePending(AdPositionPreloader.this); // 继续处理下一个
                    broadcastEvent(AdPositionPreloader.this, controller.getAdExtras(), item.getAdPositionType());
                    dispatchLoadResult(AdPositionPreloader.this, true, positionId, item);
                }
                
                @Override
                public void onAdFailed(String error) {
                    Logger4.w(StringDecoder.decode(""),
                              StringDecoder.decode("") + positionId +
                                      StringDecoder.decode("") + poolId
                    );
                    dropReadyPool(AdPositionPreloader.this, positionId); // 从就绪池中移除
                    continuePending(AdPositionPreloader.this); // 继续处理下一个
                    // A failed load is retried only when the item lists at least one ad or bid
                    // source. For example, if both lists are null or empty, no retry is scheduled
                    // and retryCounts is left unchanged.
                    List<PositionConfigItem> adConfig = item.getAdConfig();
                    List<PositionConfigItem> bidConfig = item.getBidConfigs();
                    boolean hasSource = ((adConfig != null && !adConfig.isEmpty()) ||
                            (bidConfig != null && !bidConfig.isEmpty()));
                    if (hasSource) {
                        dispatchLoadResult(AdPositionPreloader.this, false, positionId, item); // 重新加载
                    }
                }
            });
            Logger4.i(LOG_TAG, StringDecoder.decode("")
                    + positionId + StringDecoder.decode("") + poolId);
            controller.setLastMessage(StringDecoder.decode("")
                    + poolId);
            controller.setHighEcpmConfig(item, requestTime, lastCacheTime);
            // The item leaves the queue and the position is marked ready in the same step. Later
            // calls therefore see the next item at index 0.
            pendingItems.remove(item);
            addReadyPool(positionId);
        }
        
    }
    
    /**
     * Starts the next queued item if any remain. The round ends only when the queue is empty and
     * no load is still in flight. If loads are still pending, the callback of the last one calls
     * this again and ends the round then.
     */
    private void processNextPending() {
        if (!pendingItems.isEmpty()) {
            HighEcpmPositionConfigItem nextItem = pendingItems.get(0);
            loadPendingItem(nextItem);
        } else {
            // 所有广告位都已处理完成，且就绪池为空时结束本轮
            if (!hasReadyPools()) {
                Logger4.d(LOG_TAG, StringDecoder.decode(""));
                running.compareAndSet(true, false);
                // Hands control back to AdPreloadManager once every position in this round has
                // been handled.
                AdPreloadManager.getInstance().initialize();
            }
        }
    }
    
    /**
     * 移除缓存已足够的广告位，再按批次数量加载待处理的广告位
     */
    private void processPendingBatch(int stepCount) {
        // An empty or null queue ends the round immediately. This happens, for example, when the
        // config list was empty.
        if (pendingItems == null || pendingItems.isEmpty()) {
            Logger4.i(LOG_TAG, StringDecoder.decode(""));
            running.compareAndSet(true, false);
            AdPreloadManager.getInstance().initialize();
            return;
        }
        
        // 查询是否满足缓存要求：如果满足，直接移除pendingItems
        List<HighEcpmPositionConfigItem> removeItem = new ArrayList<>();
        // Sufficient items are collected first and removed after the loop, because removing them
        // inside the for-each would throw ConcurrentModificationException.
        for (HighEcpmPositionConfigItem item : pendingItems) {
            if (hasEnoughCache(item)) {
                removeItem.add(item);
            }
        }
        pendingItems.removeAll(removeItem);
        
        // 已经全部完成
        if (pendingItems.isEmpty()) {
            Logger4.i(LOG_TAG,
                      StringDecoder.decode("")
            );
            AdPreloadManager.getInstance().initialize();
            running.compareAndSet(true, false);
            return;
        }
        
        // 本批次加载的数量不超过待处理数量
        int batchSize = pendingItems.size() < stepCount ? pendingItems.size() : stepCount;
        
        for (int i = 0; i < batchSize; i++) {
            // loadPendingItem can drain several items through its recursion, so the queue may
            // empty before batchSize iterations are done.
            if (pendingItems.isEmpty()) {
                break;
            }
            
            // Always takes the head, because each loadPendingItem call has removed the previous
            // head.
            HighEcpmPositionConfigItem nextItem = pendingItems.get(0);
            loadPendingItem(nextItem);
        }
    }
    
    /**
     * 按批次处理待加载的广告位
     * @param stepCount 本批次数量
     */
    public static void processBatch(AdPositionPreloader ins, int stepCount) {
        // Static forwarders like this one let the anonymous callbacks reach private instance
        // methods through an explicit instance.
        ins.processPendingBatch(stepCount);
    }
    
    /**
     * 根据广告位信息发起广告请求
     */
    public static void requestLoad(AdPositionPreloader ins, HighEcpmPositionConfigItem item) {
        ins.startLoad(item);
    }
    
    /**
     * 继续处理下一个待加载的广告位
     */
    public static void continuePending(AdPositionPreloader ins) {
        ins.processNextPending();
    }
    
    /**
     * 分发当前加载结果
     */
    public static void dispatchLoadResult(AdPositionPreloader ins, boolean success, String positionId,
            HighEcpmPositionConfigItem item) {
        ins.handleLoadResult(success, positionId, item);
    }
    
    /**
     * 处理当前加载结果
     * 1、如果广告加载成功则重置重试次数
     * 2、缓存数量足够则结束
     * 3、广告位已在延迟加载中则跳过
     * 4、否则根据重试次数计算延迟，提交延迟加载任务
     */
    private void handleLoadResult(boolean success, String positionId, HighEcpmPositionConfigItem item) {
        // A success restarts the retry count, so the next delay begins again at minDuration.
        if (success) {
            resetRetryCount(positionId);
        }
        
        if (hasEnoughCache(item)) {
            Logger4.d(
                    LOG_TAG,
                    StringDecoder.decode("") + item.getAdPositionType() +
                            StringDecoder.decode("")
            );
            return;
        }
        
        // The check and the add below are separate steps. Between them, a second result for the
        // same position can still get past this check.
        if (loadingPositions.contains(positionId)) {
            Logger4.w(LOG_TAG, StringDecoder.decode("") + positionId +
                    StringDecoder.decode(""));
            return;
        }
        
        // getRetryCount creates a 0 entry for new positions, so the first retry uses 1. The new
        // count is stored only later, in performLoad.
        int currentRetry = getRetryCount(positionId) + 1;
        int delayMillis = calcDelayMillis(currentRetry, item);
        
        Logger4.i(LOG_TAG,
                  StringDecoder.decode("") + positionId +
                          StringDecoder.decode("") + delayMillis + StringDecoder.decode("")
                          + currentRetry
        );
        // The reload runs after the computed delay. The position is then marked in
        // loadingPositions until performLoad clears it.
        ThreadHelper.postDelayed(() -> {
            performLoad(item, positionId, currentRetry);
        }, delayMillis);
        loadingPositions.add(positionId);
    }
    
    /**
     * 执行实际的加载操作
     * 1、判断广告位缓存数量是否足够
     *      2、足够则重置重试次数，移除正在加载任务
     *      3、不足则记录重试次数，移除正在加载的任务，重新加载广告位
     */
    private void performLoad(HighEcpmPositionConfigItem item, String positionId, int currentRetry) {
        Logger4.d(LOG_TAG, StringDecoder.decode("") + item.getAdPositionType() +
                StringDecoder.decode(""));
        
        // The cache filled up while waiting, so the retry chain stops here and the counter is
        // restarted.
        if (hasEnoughCache(item)) {
            Logger4.d(LOG_TAG, StringDecoder.decode("") + item.getAdPositionType() +
                    StringDecoder.decode(""));
            resetRetryCount(positionId);
            loadingPositions.remove(positionId); // 加载完成，移除
            return;
        }
        
        // The count is stored before reloading. If the reload still leaves the cache short,
        // handleLoadResult adds one more, which produces a longer delay.
        setRetryCount(positionId, currentRetry);
        loadingPositions.remove(positionId); // 加载完成，移除
        loadPosition(positionId);
    }
    
    /**
     * 根据步进配置，计算该次重新刷新广告加载的延迟毫秒
     * @param currentRetry  当前重启加载次数
     * @param item 广告位配置信息
     */
    public static int calcDelayMillis(int currentRetry, HighEcpmPositionConfigItem item) {
        // Spreads the delay linearly from minDuration to maxDuration over stepCount steps, working
        // in seconds. For example, with min 10, max 60 and stepCount 6, the divisor is 5 and
        // stepDelta is 10. Retry 1 gives 10 s (10000 ms), retry 3 gives 30 s, and retry 8 gives 80
        // s, which is capped to 60 s. A stepCount of 1 or less gives divisor 1, so retry 2 already
        // reaches max.
        int stepCount = Math.max(1, item.stepCount - 1); // 避免为0
        int maxDuration = item.maxDuration;
        int minDuration = item.minDuration;
        // 线性步进计算
        int stepDelta = (maxDuration - minDuration) / stepCount;
        int delaySecond = minDuration + (currentRetry - 1) * stepDelta;
        delaySecond = Math.min(delaySecond, maxDuration);
        Logger4.d(LOG_TAG,
                  StringDecoder.decode("") + item.minDuration +
                          StringDecoder.decode("") + item.maxDuration + StringDecoder.decode("") + item.stepCount +
                          StringDecoder.decode("") + stepDelta + StringDecoder.decode("") + delaySecond +
                          StringDecoder.decode("")
        );
        return delaySecond * 1000;
    }
    
    
    // ========== 成员变量管理方法 ==========


    
    private boolean hasReadyPools() {
        // Read lock for lookups and write lock for changes. Concurrent callbacks can therefore
        // read readyPoolIds while others are blocked from changing it.
        lock.readLock().lock();
        try {
            return !readyPoolIds.isEmpty();
        } finally {
            lock.readLock().unlock();
        }
    }
    
    private boolean isPoolReady(String positionId) {
        lock.readLock().lock();
        try {
            return readyPoolIds.contains(positionId);
        } finally {
            lock.readLock().unlock();
        }
    }
    
    
    private void addReadyPool(String positionId) {
        lock.writeLock().lock();
        try {
            readyPoolIds.add(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }
    
    /**
     * Called from ad callbacks to release a position's in-flight mark.
     */
    public static void dropReadyPool(AdPositionPreloader ins, String positionId) {
        ins.removeReadyPool(positionId);
    }
    
    private void removeReadyPool(String positionId) {
        lock.writeLock().lock();
        try {
            readyPoolIds.remove(positionId);
        } finally {
            lock.writeLock().unlock();
        }
    }
    

    
    private void resetRetryCount(String positionId) {
        // Writing 0 rather than removing the entry makes the next retry count start from 1.
        retryCounts.put(positionId, 0);
        Logger4.d(LOG_TAG, StringDecoder.decode("") + positionId +
                StringDecoder.decode(""));
    }
    
    private void setRetryCount(String positionId, int count) {
        retryCounts.put(positionId, count);
    }
    
    // ========== Getter/Setter 方法 ==========
    
    public static AtomicBoolean getRunning(AdPositionPreloader ins) {
        return ins.running;
    }
    
    public static long setLastSyncTime(AdPositionPreloader ins, long value) {
        return ins.lastSyncTime = value;
    }
    
    public static long setLastCacheTime(AdPositionPreloader ins, long value) {
        return ins.lastCacheTime = value;
    }

    /**
     * Stores the given list itself rather than a copy. Later removals therefore change the
     * caller's list, and a null list is accepted.
     */
    public static List setPendingItems(AdPositionPreloader ins, List<HighEcpmPositionConfigItem> items) {
        return ins.pendingItems = items;
    }

    // ========== 核心逻辑方法 ==========
    
    /**
     * 检查配置是否过期：超过12小时未拉取或没有缓存配置
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean cachedConfig) {
        // The limit of 43200000 ms equals 12 hours. lastSyncTime starts at 0 and changes only
        // after a successful remote fetch. So the first check after start, and every check after a
        // failed fetch, reports expired and goes to the network.
        long lastSyncTime = this.lastSyncTime;
        if (System.currentTimeMillis() - lastSyncTime > 43200000L) {
            return true;
        }
        return cachedConfig == null;
    }
    
    /**
     * 加载配置：配置过期时从网络拉取，失败时回退到缓存配置
     * @param callback 返回配置列表
     */
    private void loadConfigWithFallback(BidCallback<List<HighEcpmPositionConfigItem>> callback) {
        // 1.记录本次加载时间
        requestTime = System.currentTimeMillis();

        // 2.配置过期时从网络拉取
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        // An expired or missing cache triggers a network fetch. A failed fetch falls back to the
        // stale cached config when one exists.
        if (isConfigExpired(cachedConfig)) {
            AdRequestDispatcher.getInstance(AppManager.getApplication())
                    .fetchHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {
                        @Override
                        public void onSuccess(HighEcpmPositionConfigBean remoteConfig) {
                            handleBean(remoteConfig);
                        }
                        
                        @Override
                        public void onFail(String error) {
                            // 保存最后一次访问缓存时间
                            setLastCacheTime(AdPositionPreloader.this, System.currentTimeMillis());

                            ErrorReport report = new ErrorReport();
                            report.tag = StringDecoder.decode("");
                            report.message = error;
                            AdSessionEventReporter.reportSerialized(report);
                            // The stale cache is still used here, but lastSyncTime is not
                            // advanced. The next load therefore tries the network again.
                            if (cachedConfig != null) {
                                AdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                                List<HighEcpmPositionConfigItem> configs = collectItems(AdPositionPreloader.this, cachedConfig);
                                callback.onSuccess(configs);
                            } else {
                                callback.onFail(error);
                            }
                        }
    
                        // The config is applied and delivered to the callback before it is saved
                        // to the local cache. Anything that reads AdConfigCache during the
                        // callback still sees the previous config.
                        public void handleBean(HighEcpmPositionConfigBean remoteConfig) {
                            setLastSyncTime(AdPositionPreloader.this, System.currentTimeMillis());
                            setLastCacheTime(AdPositionPreloader.this, System.currentTimeMillis());
                            AdPoolManager.getInstance().applyHighEcpmConfig(remoteConfig);
                            List<HighEcpmPositionConfigItem> configs = collectItems(AdPositionPreloader.this, remoteConfig);
                            callback.onSuccess(configs);
                            AdConfigCache.saveHighEcpmConfig(remoteConfig);
                        }
                    });
            
        } else {
            // 缓存配置有效，填入缓存内容
            // 保存最近一次缓存访问
            lastCacheTime = System.currentTimeMillis();

            // cachedConfig cannot be null here, because isConfigExpired reports a null config as
            // expired.
            AdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
            List<HighEcpmPositionConfigItem> configs = flattenConfigs(cachedConfig);
            callback.onSuccess(configs);
        }
    }
    
    /**
     * 从网络拉取配置，失败时回退到缓存配置
     */
    public void fetchRemoteConfig(BidCallback<List<HighEcpmPositionConfigItem>> callback) {
        // Always requests the remote config. The cache is read beforehand only so that a failed
        // request can fall back to it.
        requestTime = System.currentTimeMillis();

        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        AdRequestDispatcher.getInstance(AppManager.getApplication())
                .fetchHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {
                    @Override
                    public void onSuccess(HighEcpmPositionConfigBean remoteConfig) {
                        handleBean(remoteConfig);
                    }
                    
                    @Override
                    public void onFail(String error) {
                        // 保存最后一次访问缓存时间
                        setLastCacheTime(AdPositionPreloader.this, System.currentTimeMillis());

                        ErrorReport report = new ErrorReport();
                        report.tag = StringDecoder.decode("");
                        report.message = error;
                        AdSessionEventReporter.reportSerialized(report);
                        if (cachedConfig != null) {
                            Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                            List<HighEcpmPositionConfigItem> configs = collectItems(AdPositionPreloader.this, cachedConfig);
                            callback.onSuccess(configs);
                        } else {
                            Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                            callback.onFail(error);
                        }
                    }
    
                    public void handleBean(HighEcpmPositionConfigBean remoteConfig) {
                        setLastSyncTime(AdPositionPreloader.this, System.currentTimeMillis());
                        setLastCacheTime(AdPositionPreloader.this, System.currentTimeMillis());
                        AdPoolManager.getInstance().applyHighEcpmConfig(remoteConfig);
                        List<HighEcpmPositionConfigItem> configs = collectItems(AdPositionPreloader.this, remoteConfig);
                        callback.onSuccess(configs);
                        AdConfigCache.saveHighEcpmConfig(remoteConfig);
                    }
                });
    }
    
    
    /**
     * 扁平化拉平高价配置为列表
     */
    private List<HighEcpmPositionConfigItem> flattenConfigs(HighEcpmPositionConfigBean bean) {
        // Success configs come first and error configs are appended after them. handleList and
        // findItem both take the first match, so a success item wins when both lists hold the same
        // position type. The caller must pass a non-null bean.
        List<HighEcpmPositionConfigItem> result = new ArrayList<>();
        // 添加成功配置
        List<SuccessPositionConfigItem> successList = bean.poolConfigs;
        if (successList != null && !successList.isEmpty()) {
            result.addAll(successList);
        }
        // 添加失败配置，append
        List<ErrorPositionConfigItem> errorList = bean.errorPoolConfigs;
        if (errorList != null && !errorList.isEmpty()) {
            result.addAll(errorList);
        }
        
        return result;
    }
    
    /**
     * 收集所有配置为列表
     */
    public static List<HighEcpmPositionConfigItem> collectItems(AdPositionPreloader ins, HighEcpmPositionConfigBean bean) {
        return ins.flattenConfigs(bean);
    }
    
    /**
     * 移除监听
     * @param eventListener 事件回调
     * @return 是否成功
     */
    public boolean removeListener(java.util.function.Consumer<AdEvent> eventListener) {
        // Returns false when the listener was not registered.
        return listeners.remove(eventListener);
    }
    
    public void addListener(java.util.function.Consumer<AdEvent> eventListener) {
        listeners.add(eventListener);
    }
    
    /**
     * 通知监听器广告加载完成
     */
    private void notifyListeners(AdExtras extras, int adPositionType) {
        // Builds a separate event for each listener, with the same extras and position type in
        // every event.
        for (java.util.function.Consumer<AdEvent> listener : listeners) {
            AdEvent event = new AdEvent(extras, 2, adPositionType);
            listener.accept(event);
        }
    }
    
    /**
     * 单例模式获取
     */
    public static AdPositionPreloader getInstance() {
        return AdPositionPreloader.InstanceHolder.getInstance();
    }
    
    public static class InstanceHolder {
        /**
         * Created once, when the holder class is first initialized by getInstance.
         */
        private static final AdPositionPreloader INSTANCE = new AdPositionPreloader();
    
        public static AdPositionPreloader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 广播到所有监听器
     */
    public static void broadcastEvent(AdPositionPreloader ins, AdExtras extras, int adPositionType) {
        ins.notifyListeners(extras, adPositionType);
    }

    private HighEcpmPositionConfigItem findItem(String positionId) {
        // Uses only the local cache. It returns null for an expired config even when the item is
        // present in it.
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        if (!isConfigExpired(cachedConfig)) {
            List<HighEcpmPositionConfigItem> configs = flattenConfigs(cachedConfig);
            for (HighEcpmPositionConfigItem item : configs) {
                if (String.valueOf(item.getAdPositionType()).equals(positionId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 检查缓存是否足够：缓存数量是否达到最少缓存数量
     * @return 是否足够
     */
    public static boolean isCacheSufficient(AdPositionPreloader ins, HighEcpmPositionConfigItem item) {
        return ins.hasEnoughCache(item);
    }

    /**
     * 查询广告位缓存是否达到最少值
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigItem item) {
        String positionId = String.valueOf(item.getAdPositionType());
        // The count is read for the position id string. For example, with minCacheCount 2, two
        // cached ads count as sufficient, and with minCacheCount 0 the result is always
        // sufficient.
        int cachedCount = AdCachePool.getDefaultSource().count(positionId, true);
        boolean status = cachedCount >= item.minCacheCount;
        Logger4.d(LOG_TAG, StringDecoder.decode("") + positionId + StringDecoder.decode("")
                + cachedCount + StringDecoder.decode("") + item.minCacheCount);
        return status;
    }
    
    /**
     * 判断来源是否允许用于该广告位：命中该广告位排除列表时返回 false，其余情况返回 true
     * @param sourceId 来源标识
     * @param bean 广告位配置
     */
    public boolean isSourceAllowed(String sourceId, PositionConfigBean bean) {
        // Only the first rule whose type equals the bean's position type is used. For example,
        // with a rule for type 3 that excludes ["a","b"], source "a" on type 3 gives false, "c"
        // gives true, and any source on type 4 gives true. Any missing bean, filter config or rule
        // list also allows the source.
        PositionFilterConfig filterConfig = AdConfigCache.loadPositionFilterConfig();
        if (bean != null && filterConfig != null) {
            List<PositionFilterConfig.Rule> rules = filterConfig.rules;
            if (rules != null && rules.size() != 0) {
                // The rule dump is built only when logging is enabled, so normal runs skip the
                // string building.
                if (AppManager.isLogEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(""));
                    for (PositionFilterConfig.Rule rule : filterConfig.rules) {
                        builder.append(StringDecoder.decode(""));
                        builder.append(rule.adPositionType);
                        builder.append(StringDecoder.decode(""));
                        List<String> excludedIds = rule.excludedIds;
                        if (excludedIds != null) {
                            for (String excludedId : excludedIds) {
                                builder.append(excludedId);
                                builder.append(StringDecoder.decode(""));
                            }
                        }
                        builder.append(StringDecoder.decode(""));
                    }
                    Logger4.d(LOG_TAG, builder.toString());
                }
                int adPositionType = bean.getAdPositionType();
                for (PositionFilterConfig.Rule rule : filterConfig.rules) {
                    if (adPositionType == rule.adPositionType) {
                        List<String> excludedIds = rule.excludedIds;
                        // A matching rule with no excluded ids allows every source.
                        if (excludedIds != null && !excludedIds.isEmpty()) {
                            boolean allowed = !rule.excludedIds.contains(sourceId);
                            Logger4.d(LOG_TAG,
                                      StringDecoder.decode("") + sourceId
                                              + StringDecoder.decode("") + adPositionType
                                              + StringDecoder.decode("") + allowed);
                            return allowed;
                        }
                        Logger4.d(LOG_TAG,
                                  StringDecoder.decode("") + adPositionType
                                          + StringDecoder.decode(""));
                        return true;
                    }
                }
                Logger4.d(LOG_TAG,
                          StringDecoder.decode("") + adPositionType
                                  + StringDecoder.decode(""));
                return true;
            }
        }
        Logger4.w(LOG_TAG, StringDecoder.decode(""));
        return true;
    }
    
    /**
     * 确保当前广告位存在重试次数记录
     * @param positionId  广告位标识
     */
    private void ensureRetryCount(String positionId) {
        // Also replaces a stored null value, so the unboxing in getRetryCount never sees null.
        if (!retryCounts.containsKey(positionId) || retryCounts.get(positionId) == null) {
            retryCounts.put(positionId, 0);
        }
    }

    /**
     * 获取当前广告位重试次数
     * @param positionId  广告位标识
     * @return 当前广告位重试次数
     */
    private int getRetryCount(String positionId) {
        ensureRetryCount(positionId);
        // The unboxing cannot fail here, because ensureRetryCount has just written a value for
        // this id.
        return retryCounts.get(positionId);
    }
    
}
