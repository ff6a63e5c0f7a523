/*
 * Preloads ads from a fetched preload configuration and keeps one shared registry of in-flight
 * load ids. reload fetches the config once, and a fetch is only retried after a failure.
 * applyConfig then starts up to queueLimit load chains, and each finished load pulls the next
 * entry from the same list. Once nothing is pending, the one-time positional preloader starts.
 * doPreload and tryFillFromCache serve single slot containers and controllers, and doPreload
 * reuses the same loading-id set to suppress duplicates.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 预加载管理器：接收预加载配置，并按配置发起广告预加载请求。
 * 单例，实例由静态内部类持有。
 */
public class AdPreloadManager {

    // 日志标签
    private static final String TAG = StringDecoder.decode("");

    // 正在加载中的广告位ID
    private final Set<String> loadingPosIds = new HashSet<>();

    /**
     * 已发起加载、尚未完成的广告配置，加载结束后按引用移除。
     */
    private final List<PreLoadBean.AdConfigBean> pendingAds = new CopyOnWriteArrayList<>();

    /**
     * Guards loadingPosIds. The set is written from load callbacks and read from doPreload and
     * loadAd, and it holds both config load ids and container request keys.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 预加载是否已经启动的标志，保证预加载的流程只启动一次
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    // 是否已经发起预加载配置的请求
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    // 管理器是否经过初始化
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    // 预加载的并发数量，由下发的配置更新
    private int queueLimit = 3;

    // 单例模式：使用延迟初始化
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialised, so the JVM's class-initialisation
         * guarantee yields exactly one instance without explicit locking.
         */
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private InstanceHolder() {}

        public static AdPreloadManager get(){return INSTANCE;}
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static AdPreloadManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static bridges such as this one let the anonymous callbacks reach private state through an
     * explicit manager argument; they add no logic of their own.
     */
    public static List getPendingAds(AdPreloadManager manager){
        return manager.pendingAds;
    }

    /**
     * 一批广告加载结束后：没有待完成的广告时启动预加载流程
     * @param withNotify
     */
    private void loadNextBatch(boolean withNotify) {
        // Preloading starts only when notification is requested and the pending list has drained.
        // Otherwise the call only logs, so a completion with other loads still outstanding does
        // not trigger it.
        if (withNotify && pendingAds.isEmpty()) {
            startPreloadOnce();
        } else if (!withNotify) {
            Logger4.d(TAG, StringDecoder.decode(""));
        } else {
            Logger4.d(TAG, StringDecoder.decode(""));
        }
    }

    public static void loadNextBatch(AdPreloadManager manager, boolean withNotify) {
        manager.loadNextBatch(withNotify);
    }

    /**
     * 按下发的配置加载预加载的广告
     * @param config 下发的配置
     * @param withNotify
     */
    public static void loadFromConfig(AdPreloadManager manager, PreLoadBean config, boolean withNotify) {
        manager.applyConfig(config, withNotify);
    }

    /**
     * Returns silently before the app finishes initialising, and the config is then ignored rather
     * than queued. positionList must be non-null, because its toString is called before the empty
     * check.
     */
    private void applyConfig(PreLoadBean preLoadBean, boolean withNotify) {
        // 判断是否初始化完成
        if (!AppManager.isInitDone()) {
            Logger4.w(null,
                    StringDecoder.decode(""));
            return;
        }

        // 先取出配置中的并发量
        queueLimit = preLoadBean.adLoadQueueSize;
        Logger4.i(TAG, StringDecoder.decode("") + queueLimit);

        List<PreLoadBean.AdConfigBean> configs = preLoadBean.positionList;

        Logger4.i(TAG, StringDecoder.decode("") + configs.toString());

        // 加载广告数据
        if (configs.isEmpty()) {
            Logger4.i(TAG, StringDecoder.decode(""));
            // An empty list still routes through loadNextBatch, so with withNotify and no pending
            // ads the preloader starts right away.
            loadNextBatch(withNotify);
            return;
        }

        // 更新待加载的广告列表，并且尝试加载队列中的广告
        // 取配置下发的数量与列表长度中较小的一个作为本次加载的数量
        int limit = configs.size() < queueLimit ? configs.size() : queueLimit;

        // Starts at most min(size, queueLimit) chains. For example, 5 configs with a limit of 3
        // start 3 loads, and each completion picks up one of the remaining 2. A limit of 0 or less
        // starts nothing and never reaches loadNextBatch.
        for (int i = 0; i < limit; i++) {
            // 在循环中检查列表是否非空
            if (!configs.isEmpty()) {
                // 从预加载列表中取出来一个广告配置
                final PreLoadBean.AdConfigBean config = configs.get(0);
                // Index 0 is always the next entry, because every loadAd path removes the config
                // it handled from the list.
                loadAd(configs, config, withNotify);
            } else {
                break;
            }
        }

    }

    /**
     * 加载一个广告配置：已有缓存或正在加载时跳过并加载下一个，
     * 否则发起请求，加载结束后继续处理列表中的下一个。
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> configs,
            PreLoadBean.AdConfigBean config, boolean withNotify) {
        // The virtual id, when present, is the key for the cache and dedup checks. The real
        // adPosId is still the position used to build the request.
        String adPosId = config.adPosId;
        String vAdPosId = config.vAdPosId;
        // 有虚拟广告位ID时以它为准
        String loadId;
        if (TextUtils.isEmpty(vAdPosId)) {
            loadId = adPosId;
        } else {
            loadId = vAdPosId;
        }
        // Skipped entries are removed and the next entry is tried at once within this same call. A
        // run of cached or in-flight ids is therefore consumed in one loop iteration.
        if (AdCachePool.getGlobalCache().hasLoader(loadId)) {
            Logger4.i(TAG,
                    StringDecoder.decode("")
                    + adPosId
                    + StringDecoder.decode("") + vAdPosId);
            configs.remove(config);
            tryLoadFirst(configs, withNotify);
            return;
        }
        if (isLoading(loadId)) {
            Logger4.i(TAG,
                    StringDecoder.decode("")
                    + adPosId
                    + StringDecoder.decode("") + vAdPosId);
            configs.remove(config);
            tryLoadFirst(configs, withNotify);
        } else {
            // The id is marked in flight before the controller is built, so a second config with
            // the same load id is skipped until a callback clears it.
            addLoadingId(loadId);
            AdPosition request = new AdPosition(adPosId);
            final String loadKey = loadId;
            // Both outcomes are handled identically. The loading mark and pending entry are
            // cleared, the next list entry is tried, and then the drain check runs.
            AdLoadController controller = new AdLoadController(AppManager.getApplication(), request, new AdContainer(), new AdLoadCallback() {
                @Override
                public void onAdFailed(String errMsg) {
                    super.onAdFailed(errMsg);
                    AdPreloadManager.removeLoading(AdPreloadManager.this, loadKey);
                    AdPreloadManager.getPendingAds(AdPreloadManager.this).remove(config);
                    Logger4.i(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + adPosId
                            + StringDecoder.decode("") + vAdPosId);
                    Logger4.i(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + AdPreloadManager.getPendingAds(AdPreloadManager.this).size() + StringDecoder.decode("")
                            + AdPreloadManager.getPendingAds(AdPreloadManager.this).toString());
                    // The next load is started before loadNextBatch checks pendingAds, so a newly
                    // started load keeps the pending list non-empty. Preloading therefore starts
                    // only after the whole list is exhausted.
                    AdPreloadManager.processPending(AdPreloadManager.this, configs,
                            withNotify);
                    AdPreloadManager.loadNextBatch(AdPreloadManager.this, withNotify);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdPreloadManager.removeLoading(AdPreloadManager.this, loadKey);
                    AdPreloadManager.getPendingAds(AdPreloadManager.this).remove(config);
                    Logger4.i(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + adPosId
                            + StringDecoder.decode("") + vAdPosId);
                    Logger4.i(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + AdPreloadManager.getPendingAds(AdPreloadManager.this).size() + StringDecoder.decode("")
                            + AdPreloadManager.getPendingAds(AdPreloadManager.this).toString());
                    AdPreloadManager.processPending(AdPreloadManager.this, configs,
                            withNotify);
                    AdPreloadManager.loadNextBatch(AdPreloadManager.this, withNotify);
                }
            });
            // The config is moved from the work list to pendingAds before load is called. This way
            // a completion reported during load itself already finds it there to remove.
            configs.remove(config);
            this.pendingAds.add(config);
            // A non-empty virtual id selects the virtual load path, matching the choice of loadId
            // above.
            if (!TextUtils.isEmpty(vAdPosId)) {
                controller.loadVirtualAd();
            } else {
                controller.load();
            }
            String tag = TAG;
            Logger4.i(tag,
                    StringDecoder.decode("")
                    + adPosId
                    + StringDecoder.decode("") + vAdPosId);
            Logger4.i(tag,
                    StringDecoder.decode("")
                    + this.pendingAds.size() + StringDecoder.decode("")
                    + this.pendingAds.toString());
        }
    }

    /**
     * Keeps a chain going by feeding the head of the list back into loadAd; an empty list ends the
     * chain.
     */
    private void tryLoadFirst(List<PreLoadBean.AdConfigBean> configs, boolean withNotify) {
        // 加载下一个广告
        if (!configs.isEmpty()) {
            loadAd(configs, configs.get(0), withNotify);
        }
    }

    public static void processPending(AdPreloadManager manager, List list, boolean withNotify) {
        manager.tryLoadFirst(list, withNotify);
    }

    private void removeLoadingId(String id) {
        lock.writeLock().lock();
        try {
            loadingPosIds.remove(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void removeLoading(AdPreloadManager manager, String id) {
        manager.removeLoadingId(id);
    }

    /**
     * Exposed so the fetch-failure callback can reset the flag and allow another reload.
     */
    public static AtomicBoolean getRequesting(AdPreloadManager manager) {
        return manager.requesting;
    }

    /**
     * The compare-and-set lets only the first call start the cache loader; later calls do nothing.
     */
    public void initialize() {
        if (initialized.compareAndSet(false, true)) {
            Logger4.i(TAG, StringDecoder.decode(""));
            AdCacheLoader.getInstance().start();
        }
    }

    /**
     * 预加载方法
     */
    public void preloadAd(AdSlotChain container) {
        // The public entry point, which always applies the slot's position policy.
        doPreload(container, true);
    }

    /**
     * 预加载方法
     */
    public void doPreload(AdSlotChain container, boolean withCheckPolicy) {
        // A null container is logged and ignored.
        if (container == null) {
            Logger4.w(TAG, StringDecoder.decode(""));
            return;
        }

        // 获取广告请求的 slotTag
        final String slotTag = container.getSlotTag();
        // 获取容器全局唯一标识
        final String reqKey = container.requestKey;

        // 是否检查预加载策略
        if (withCheckPolicy) {
            Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
            // With no position config the flow continues unchecked. With a config, preloading
            // needs both the cache-empty auto-push flag and a container that is ready to show.
            PositionConfigBean configBean = AdConfigCache.getPositionConfig(slotTag);
            // 无配置的情况下，不拦截后续的流程
            if (configBean != null) {
                if (!configBean.isCacheEmptyAutoPush()) {
                    Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
                    return;
                }
                Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
                if (!container.isReadyToShow()) {
                    Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
                    return;
                }
            } else {
                Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
            }
        } else {
            Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
        }

        // The container's request key shares the in-flight set with config load ids. A repeat call
        // for the same key while one is outstanding only logs.
        if (isLoading(reqKey)) {
            Logger4.i(StringDecoder.decode("") + reqKey, container.posId + StringDecoder.decode(""));
        } else {
            // 当前正在预加载的列表中，加入这条记录
            addLoadingId(reqKey);

            Logger4.i(StringDecoder.decode("") + reqKey, StringDecoder.decode("") + container.posId + StringDecoder.decode(""));
            AdLoadController loader = container.getController();

            // The container's own controller is left untouched. The copy gets a callback that
            // clears the request key when its load succeeds or fails.
            AdLoadController copyLoader = AdLoadController.copyLoader(loader);
            copyLoader.setAdCallback(new AdLoadCallback() {
                @Override
                public void onAdFailed(String errMsg) {
                    super.onAdFailed(errMsg);
                    // 加载结束，移除正在加载的记录
                    AdPreloadManager.removeLoading(AdPreloadManager.this, reqKey);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // 加载结束，移除正在加载的记录
                    AdPreloadManager.removeLoading(AdPreloadManager.this, reqKey);
                }
            });

            // The copy receives one of four calls, chosen by whether the source loader is disabled
            // and whether the policy was checked.
            if (loader.isDisabled()) {
                if (withCheckPolicy) {
                    copyLoader.markCancelled();
                } else {
                    copyLoader.reset();
                }
            } else {
                if (withCheckPolicy) {
                    copyLoader.resetTransientState();
                } else {
                    copyLoader.resetFlags();
                }
            }
        }
    }

    /**
     * A read lock is enough here, so concurrent membership checks do not block each other.
     */
    private boolean isLoading(String reqKey) {
        lock.readLock().lock();
        try {
            return loadingPosIds.contains(reqKey);
        } finally {
            lock.readLock().unlock();
        }
    }

    private void addLoadingId(String id) {
        lock.writeLock().lock();
        try {
            loadingPosIds.add(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 请求预加载配置，只会发起一次，请求失败后允许再次发起
     *
     * @param reload 加载结束后是否继续启动预加载流程
     */
    public void reload(final boolean reload) {
        // Only one fetch can be outstanding, and the flag stays set after a success, so later
        // reloads just log. Only onFail clears it.
        if (requesting.compareAndSet(false, true)) {
            // 统计上报：获取预加载配置开始
            SdkDiagnosticLog.reportStart();
            AdRequestDispatcher.getInstance(AppManager.getApplication()).fetchPreLoadConfig(new BidCallback() {
                @Override
                public void onSuccess(Object cfg) {
                    // The result is cast to PreLoadBean, and the reload argument is passed through
                    // as withNotify, which decides whether draining the list starts preloading.
                    handleBean((PreLoadBean) cfg);
                }

                public void handleBean(PreLoadBean config) {
                    loadFromConfig(AdPreloadManager.this, config, reload);
                }

                // Clearing the flag here is what permits a retry.
                @Override
                public void onFail(String s) {
                    // 获取配置失败，允许再次请求
                    getRequesting(AdPreloadManager.this).set(false);
                }
            });
        } else {
            Logger4.w(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 是否已经启动预加载流程
     *
     * @return
     */
    public boolean isPreloading() {
        // True once startPreloadOnce has won its compare-and-set; nothing resets it.
        return preloadStarted.get();
    }

    /**
     * 是否已经发起预加载配置的请求
     *
     * @return
     */
    public boolean isRequesting() {
        return requesting.get();
    }

    /**
     * 从缓存中查找广告，并据此更新广告控制器的复制
     *
     * @param controller
     */
    public void tryFillFromCache(AdLoadController controller) {
        // 1.控件为空，返回
        if (controller == null) {
            return;
        }
        // 2.查询广告位的缓存策略
        String posId = controller.getOwnerName();
        // The controller's owner name serves as the position-config key, and without a config
        // nothing happens.
        PositionConfigBean config = AdConfigCache.getPositionConfig(posId);
        if (config == null) {
            return;
        }
        // 3.存在自动加载缓存广告的策略，则触发
        if (config.isCacheNotEmptyAutoBidding()) {
            // 查找缓存中对应的广告
            boolean forTimeout = false;

            AdLoader bid = null;

            // The event-log cache, keyed by status, owner and session, is consulted first; the
            // global cache by resolved position id is only the fallback.
            AdLoader cachedHere = AdCachePool.getEventLog()
                    .findLoader(controller.getStatusString(), controller.getOwnerName(), controller.getSessionId(), forTimeout);
            if (cachedHere != null) {
                Logger4.d(TAG, StringDecoder.decode(""));
                bid = cachedHere;
            } else {
                Logger4.d(TAG, StringDecoder.decode(""));
                AdLoader cacheInGlobal = AdCachePool.getGlobalCache()
                        .peekLoader(controller.getResolvedPositionId());
                if (cacheInGlobal != null) {
                    Logger4.d(TAG, StringDecoder.decode(""));
                    bid = cacheInGlobal;
                } else {
                    Logger4.d(TAG, StringDecoder.decode(""));
                }
            }
            // 3.1查找到广告缓存，则更新最新的值
            if (bid != null) {
                Logger4.i(StringDecoder.decode("") + posId,
                        StringDecoder.decode("") + bid.getConfig().getPosId()
                        + StringDecoder.decode("") + bid.getSourceName()
                        + StringDecoder.decode("") + bid.getAdId());
                // Source, position, ad id, stats value and request id are copied from the cached
                // loader into a tracker that is set on a copy of the controller. The passed-in
                // controller itself is not modified.
                AdLoadController newController = AdLoadController.copyLoader(controller);
                AdTracker map = new AdTracker();
                map.setSource(bid.getSourceName());
                map.setPosId(bid.getConfig().getPosId());
                map.setAdId(bid.getAdId());
                map.setStatsValue(bid.getStats().getValue());
                map.setRequestId(bid.getRequestId());
                Logger4.d(TAG, StringDecoder.decode("") + bid.getAdId());

                // 更新广告上下文
                newController.setAdConfig(map);
            }
        } else {
            // 未开启该策略，直接跳过。
            Logger4.d(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 开启预加载流程，只会启动一次。
     */
    private void startPreloadOnce() {
        // Guarantees a single start even if several completions drain the list concurrently. The
        // preloader receives the queueLimit from the latest applied config, or 3 if none has been
        // applied.
        if (preloadStarted.compareAndSet(false, true)) {
            Logger4.i(TAG, StringDecoder.decode(""));
            AdPositionPreloader.getInstance().startLoading(queueLimit);
        }
    }

    /**
     * 对外提供的启动预加载流程的方法。
     */
    public void startPreload() {
        // Public alias that bypasses the pending-list check in loadNextBatch.
        startPreloadOnce();
    }

    /**
     * Refetches with withNotify set, but only if no earlier fetch has succeeded or is still in
     * flight.
     */
    public void refresh() {
        reload(true);
    }
}
