/*
 * Schedules preloading of a prioritised, ordered list of ad loaders and decides when one of them
 * is good enough to stop. Requests enter through requestLoad, which deduplicates by loader key,
 * attaches the loader to its channel and posts a load message to a main-thread Handler. The
 * handler then starts a single background pass through startLoad. That pass, loadInBackground,
 * computes an order range with findLoadRange and marks the matching items as dispatched in
 * loadRange. Each dispatched loader is loaded after config.loadDelay through performLoad, which
 * re-checks with isSecondaryLoader; once a loaded, valid item is found, started is set and further
 * scheduling stops.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread split: the Handler runs on the main looper, while loadInBackground and findLoadRange run
 * on a ThreadHelper worker; the loading and started flags are atomics because both sides read
 * them.
 */
public class AdLoadScheduler implements AdManagerApi {
    /** 广告加载：处理优先级相关的加载逻辑 */

    public AdLoadScheduler(AdChainController config) {
        this.config = config;
        this.loading = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.loadedKeys = new HashSet<>();
        // A single main-looper Handler serialises the three message kinds, so startLoad and
        // performLoad always run on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                boolean isNeedLoad = false;
                // arg1 carries the mode and arg2 carries the requesting loader's priority, as
                // posted by requestLoad; the priority is only used as a forced index when the mode
                // is MODE_FORCED.
                if (message.what == WHAT_LOAD) {
                    if (message.arg1 == MODE_FORCED) {
                        isNeedLoad = true;
                    }
                    int index = NO_INDEX;
                    if (isNeedLoad) {
                        index = message.arg2;
                    }
                    String source = (String) message.obj;
                    // Once preloading has settled on an ad, no new pass is started; only the
                    // controller's pending loaders get a chance to start.
                    if (started.get()) {
                        // 已经启动加载
                        String reqLog = StringDecoder.decode("")
                                + source + StringDecoder.decode("")
                                + StringDecoder.decode(isNeedLoad ? "" : "");
                        Logger4.logInfo(infoTag, logPrefix + reqLog +
                                StringDecoder.decode(""));
                        // 加载其他广告
                        flushPendingReload();
                    } else {
                        // Re-posted rather than called directly, so the forced index travels in
                        // arg1, which is where the WHAT_START_LOAD branch reads it.
                        obtainMessage(WHAT_START_LOAD, index, 0, source).sendToTarget();
                    }
                } else if (message.what == WHAT_START_LOAD) {
                    String source = null;
                    Object obj = message.obj;
                    if (obj != null) {
                        source = (String) obj;
                    }
                    int index = message.arg1;
                    // Stops a queued start from running after the controller has been destroyed.
                    if (!config.destroyed) {
                        startLoad(source, index);
                    }
                } else if (message.what == WHAT_DELAYED_LOAD) {
                    // Posted by scheduleDelayedLoad with the loader as obj, which is also the key
                    // cancelDelayedLoad uses to remove it.
                    AdLoader loader = (AdLoader) message.obj;
                    dispatchLoad(loader);
                }
            }
        };
        this.channelRegistry = new AdSourceSelector();
    }

    /** 返回主线程 Handler */
    private Handler getHandler() {
        return handler;
    }

    /** 延迟后执行加载 */
    private void scheduleDelayedLoad(AdLoader loader) {
        Handler mainHandler = getHandler();
        // The loader object is the message obj, so a later removeMessages(WHAT_DELAYED_LOAD,
        // loader) removes exactly this pending load.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(WHAT_DELAYED_LOAD, loader), config.loadDelay);
    }

    /** 执行加载 */
    private void performLoad(AdLoader loader) {
        Logger4.logDebug(infoTag,
                logPrefix + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode(""));
        // Order matters: the loader is begun first, then registered through requestLoad, then the
        // chain is re-evaluated, and only then is it handed to config.showAd.
        loader.beginLoad();
        // 请求
        requestLoad(loader, false);
        isSecondaryLoader(loader);
        Logger4.logWarning(infoTag, logPrefix +
                StringDecoder.decode(""));
        config.showAd(loader);
    }

    /** 后台线程开始加载 */
    private void loadInBackground(String source, int forceIndex) {
        // The finally block always clears loading, even on an early return or an exception, so a
        // later startLoad can win the compare-and-set again.
        try {
            // 如果已经启动加载
            if (started.get()) {
                if (Logger4.isLoggable()) {
                    String logInfo = StringDecoder.decode("")
                            + source + StringDecoder.decode("")
                            + StringDecoder.decode(forceIndex > 0 ? "" : "");
                    Logger4.logInfo(infoTag, logPrefix + logInfo +
                            StringDecoder.decode(""));
                }
                // Returning from inside try skips the reloadPending check below, so a reload
                // request made during this pass stays set without being acted on here.
                return;
            }
            // 计算需要加载的范围并加载
            int[] range = findLoadRange();
            // A null range means findLoadRange found no item that still needs dispatching, so
            // there is nothing to schedule.
            if (range == null) {
                return;
            }
            loadRange(range[0], range[1]);
            Logger4.logInfo(infoTag, logPrefix +
                    StringDecoder.decode("") + source +
                    StringDecoder.decode(""));
        } finally {
            // compareAndSet is used instead of set so the flag is only cleared if it is still in
            // the running state.
            loading.compareAndSet(true, false);
        }
        // 如果正在等待重新加载
        if (reloadPending.compareAndSet(true, false)) {
            // The reload flag is consumed first, then dropped if an ad was settled on in the
            // meantime; otherwise a fresh, unforced start is posted to the main thread.
            if (started.get()) {
                return;
            }
            Logger4.logInfo(infoTag, logPrefix + StringDecoder.decode(""));
            handler.obtainMessage(WHAT_START_LOAD, NO_INDEX, 0, null).sendToTarget();
        }
    }

    /** 加载范围 */
    @WorkerThread
    public int[] findLoadRange() {
        // 查找已加载的可用元素
        int index = findReadyLoaderIndex();
        // The index from findReadyLoaderIndex is the order of the first ready ad, or NO_INDEX;
        // when it is positive, findNextItem stops looking past that order.
        AdCallback item = findNextItem(index);
        if (item == null) {
            if (Logger4.isLoggable()) {
                int usePos = index;
                // Only used for logging; reading the last item assumes loadItems is non-empty.
                if (usePos == NO_INDEX) {
                    usePos = this.loadItems.get(this.loadItems.size() - 1).order;
                }
                String str;
                if (index > 0) {
                    str = StringDecoder.decode("") + usePos + StringDecoder.decode("");
                } else {
                    str = StringDecoder.decode("");
                }
                Logger4.logDebug(infoTag, logPrefix + str +
                        StringDecoder.decode(""));
            }
            return null;
        } else {
            if (index > 0) {
                // With a ready ad at order index, the range runs from the next unfinished item up
                // to that order; if the item's order is already past index, start exceeds end and
                // loadRange matches nothing.
                return new int[]{item.order, index};
            } else {
                // The window size comes from the shared preload config and falls back to 3 when no
                // config is available.
                PreloadConfig preloadConfig = AdManagerFactory.getConfig4();
                int loadCount;
                if (preloadConfig != null) {
                    loadCount = preloadConfig.loadCount;
                } else {
                    loadCount = 3;
                }
                int endIndex = item.order + loadCount;
                // Example: item.order 2 with loadCount 3 gives endIndex 5; with a last order of 10
                // the range is {2, 5}, and with a last order of 4 it is clipped to {2, 4}. Both
                // bounds are inclusive in loadRange.
                int tail = Math.min(this.loadItems.get(this.loadItems.size() - 1).order, endIndex);
                if (Logger4.isLoggable()) {
                    String loaderName = item.loader.getName();
                    String sourceId = item.loader.getSourceId();
                    Logger4.logWarning(infoTag, logPrefix + StringDecoder.decode("")
                            + loaderName + StringDecoder.decode("") + sourceId + StringDecoder.decode(
                            "") + item.order + StringDecoder.decode("") + loadCount
                            + StringDecoder.decode("") + item.order + StringDecoder.decode("") + tail
                            + StringDecoder.decode(""));
                }
                return new int[]{item.order, tail};
            }
        }
    }

    /** 获取首个已加载且可用的广告的顺序，没有时返回 -1 */
    private int findReadyLoaderIndex() {
        for (AdCallback item : this.loadItems) {
            // An item counts as ready only if its loader is loaded, valid and not expired; the
            // first one in list order wins.
            if (item.loader.loaded &&
                    item.loader.valid &&
                    !item.loader.isExpired()) {
                Logger4.logWarning(infoTag, logPrefix +
                        StringDecoder.decode("")
                        + item.loader.getSourceId() +
                        StringDecoder.decode("") + item.order +
                        StringDecoder.decode(""));
                return item.order;
            }
        }
        return NO_INDEX;
    }

    /** 启动加载 */
    public void startLoad(String source, int forceIndex) {
        // 在后台线程请求
        if (loading.compareAndSet(false, true)) {
            // 如果启动
            if (isDebugEnabled() && !TextUtils.isEmpty(source)) {
                String forceStr;
                if (forceIndex > 0) {
                    forceStr = StringDecoder.decode("")
                            + forceIndex + StringDecoder.decode("");
                } else {
                    forceStr = StringDecoder.decode("");
                }
                Logger4.logInfo(infoTag, logPrefix
                        + StringDecoder.decode("")
                        + source + StringDecoder.decode("")
                        + forceStr);
            }
            // Only the caller that flipped loading from false to true starts a background pass, so
            // at most one loadInBackground runs at a time.
            ThreadHelper.execute(() -> loadInBackground(source, forceIndex));
        } else if (isDebugEnabled() && !TextUtils.isEmpty(source)) {
            // 已在加载中，标记为需要重新加载
            String forceStr;
            if (forceIndex > 0) {
                forceStr = StringDecoder.decode("")
                        + forceIndex + StringDecoder.decode("");
            } else {
                forceStr = StringDecoder.decode("");
            }
            Logger4.logInfo(infoTag, logPrefix
                    + StringDecoder.decode("")
                    + source + StringDecoder.decode("") + forceStr);
            // A start that arrives while a pass is running is not dropped; it is remembered in
            // reloadPending and replayed by loadInBackground when that pass ends.
            reloadPending.set(true);
        } else {
            reloadPending.set(true);
        }
    }

    /**
     * 是否比另一个广告好
     *
     * @param left  当前广告
     * @param right 另一个广告
     */
    @Override
    public boolean isBetterLoader(AdLoader left, AdLoader right) {
        // Priority decides first. On a tie, both loaders get their 1-based position in loadItems,
        // with 0 kept for a loader not found, and those positions are compared.
        if (left.priority == right.priority) {
            // 看顺序
            int leftOrder = 0;
            int rightOrder = 0;
            int index = 0;
            for (AdCallback item : this.loadItems) {
                index = index + 1;
                if (item.loader == left) {
                    leftOrder = index;
                } else if (item.loader == right) {
                    rightOrder = index;
                }
                if (leftOrder > 0 && rightOrder > 0) {
                    break;
                }
            }
            return leftOrder > rightOrder;
        } else {
            return left.priority > right.priority;
        }
    }

    @Override
    public boolean isLoading() {
        // Reports the started flag, which is set once an ad was settled on or clearLoaders was
        // called, rather than the loading flag.
        return started.get();
    }

    @Override
    public void reset() {
        loadedKeys.clear();
        // Drops every queued load, start and delayed-load message; unlike destroy, loadItems is
        // kept.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void attachLoader(AdLoader loader, boolean sync) {
        requestLoad(loader, sync);
    }

    @Override
    public void clearLoaders() {
        // Setting started makes later passes return early and makes isSecondaryLoader answer true
        // at once.
        started.set(true);
    }

    @Override
    public void logEvent(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setCallbacks(List<AdCallback> callbacks) {
        // The list is used as given; the code expects its items grouped by ascending order, since
        // ranges and scans compare item.order against neighbouring items.
        this.loadItems = callbacks;
    }

    @Override
    public void reportEvent(String infoTag, String logPrefix, String errorTag) {
        this.infoTag = infoTag;
        this.logPrefix = logPrefix;
        this.errorTag = errorTag;
    }

    private boolean isDebugEnabled() {
        return Logger4.isLoggable();
    }

    private void cancelDelayedLoad(AdLoader loader) {
        Handler mainHandler = getHandler();
        mainHandler.removeMessages(WHAT_DELAYED_LOAD, loader);
    }

    private void dispatchLoad(AdLoader loader) {
        performLoad(loader);
    }

    @Override
    public void destroy() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.loadedKeys.clear();
        // isSecondaryLoader checks for a null list, while the other loops over loadItems expect it
        // non-null, so they must not run after destroy.
        this.loadItems = null;
    }

    @Override
    public String getLoaderKey(AdLoader loader) {
        String prefix = "";
        // Builds a status label for logs out of an expired prefix and a state suffix; it is
        // separate from loader.getKey, which requestLoad uses for deduplication.
        if (loader.isExpired()) {
            prefix = StringDecoder.decode("");
        }
        String suffix = "";
        if (loader.loaded) {
            if (loader.valid) {
                suffix = StringDecoder.decode("");
            } else if (loader.isPending()) {
                suffix = StringDecoder.decode("");
            } else {
                suffix = StringDecoder.decode("");
            }
        } else if (!loader.isLoadable()) {
            suffix = StringDecoder.decode("");
        } else {
            suffix = StringDecoder.decode("");
        }
        return prefix + suffix;
    }

    @Override
    public void showLoader(AdLoader loader, int index) {
        boolean loaded = loader.loaded;
        Logger4.logVerbose(infoTag, logPrefix +
                StringDecoder.decode(""));
    }

    @Override
    public void markLoaderUsed(AdLoader loader, boolean handleExpired) {
        // Any not-yet-fired delayed load for this loader is removed before the chain is
        // re-evaluated.
        cancelDelayedLoad(loader);
        isSecondaryLoader(loader);
    }

    public AdChannel getChannel(AdLoader loader) {
        // The channel is chosen by AdSourceSelector for each call; it is not cached per loader.
        return channelRegistry.selectResponse(loader);
    }

    /** 加载 */
    public void loadRange(int start, int end) {
        for (AdCallback item : this.loadItems) {
            // Both bounds are inclusive. Items already dispatched are skipped, which keeps
            // overlapping ranges from scheduling the same loader twice.
            if (item.order >= start && item.order <= end) {
                if (item.dispatched.get()) {
                    if (Logger4.isLoggable()) {
                        String loaderKey = getLoaderKey(item.loader);
                        Logger4.logWarning(errorTag, logPrefix + StringDecoder.decode("")
                                + item.loader.getName() + StringDecoder.decode("")
                                + item.order + StringDecoder.decode("") + loaderKey
                                + StringDecoder.decode(""));
                    }
                    continue;
                }
                // 取得广告源并是否可用
                AdChannel channel = getChannel(item.loader);
                boolean usable = channel.isAvailable(item.loader);
                // dispatched is set before the delayed load is posted, so a second pass that runs
                // before the delay expires sees the item as taken.
                if (usable) {
                    config.getObservable().addObserver(config.view);
                    // 标记已派发
                    item.dispatched.set(true);
                    // 延后发送加载请求
                    scheduleDelayedLoad(item.loader);
                    Logger4.logInfo(infoTag, logPrefix +
                            StringDecoder.decode("")
                            + item.loader.getName() +
                            StringDecoder.decode("") + item.order +
                            StringDecoder.decode("") + channel.getChannelName() +
                            StringDecoder.decode(""));
                } else {
                    Logger4.logWarning(infoTag, logPrefix +
                            StringDecoder.decode("")
                            + item.loader.getName() +
                            StringDecoder.decode("") + item.order +
                            StringDecoder.decode("") + channel.getChannelName() +
                            StringDecoder.decode(""));
                }
            }
        }
    }

    /** 开启下一轮请求 */
    public void flushPendingReload() {
        // Only asks the controller to start when it reports pending loaders; otherwise nothing
        // happens.
        if (this.config.hasPendingLoaders()) {
            Logger4.logWarning(infoTag, logPrefix +
                    StringDecoder.decode(""));
            this.config.onLoadStart();
        }
    }

    @Override
    public void release() {
        // A null source suppresses startLoad's debug logging, and NO_INDEX means no forced index.
        startLoad(null, NO_INDEX);
    }

    /** 是否包含元素 */
    public boolean containsLoader(AdLoader loader) {
        return loadedKeys.contains(loader.getKey());
    }

    /** 请求加载广告 */
    public void requestLoad(AdLoader loader, boolean sync) {
        // Deduplication is by loader key, not identity; a key stays in loadedKeys until reset or
        // destroy, so the same key is never attached or announced twice before then.
        if (containsLoader(loader)) {
            return;
        }
        loadedKeys.add(loader.getKey());
        AdChannel channel = getChannel(loader);
        channel.attach(loader, sync);

        // The message obj is the loader's name, which the handler only uses as the source text in
        // logs.
        handler.obtainMessage(WHAT_LOAD, sync ? MODE_FORCED : MODE_NORMAL, loader.priority,
                        loader.getName())
                .sendToTarget();
    }

    /** 是否存在稍后可以加载其他元素的元素 */
    @Override
    public boolean isSecondaryLoader(AdLoader loader) {
        String name = "";
        if (loader != null) {
            name = loader.getName();
        }
        if (isDebugEnabled()) {
            Logger4.logWarning(errorTag, logPrefix + StringDecoder.decode("") + name +
                    StringDecoder.decode(""));
        }
        // An empty or missing list, or an already settled preload, is reported as true without
        // scanning.
        if (this.loadItems == null || this.loadItems.size() == 0 || started.get()) {
            if (isDebugEnabled()) {
                Logger4.logWarning(errorTag, logPrefix + StringDecoder.decode("") + name +
                        StringDecoder.decode(""));
            }
            return true;
        }
        // The scan walks items in order. Items that are loaded but invalid are passed over without
        // setting hasPrev, while the first pending item ends the scan at the next change of order.
        // Example: orders [1 failed, 2 valid] return true, but [1 failed, 1 pending, 2 valid] stop
        // at order 2 and return false.
        AdCallback out = null;
        boolean hasPrev = false;
        int prevOrder = 0;
        for (AdCallback item : this.loadItems) {
            if (hasPrev) {
                if (isDebugEnabled()) {
                    Logger4.logWarning(errorTag, logPrefix +
                            StringDecoder.decode("")
                            + prevOrder + StringDecoder.decode(""));
                }
                // An item whose order differs from the last pending one ends the scan, so a valid
                // ad of a later order cannot win while an earlier order is still loading.
                if (prevOrder != item.order) {
                    if (isDebugEnabled()) {
                        Logger4.logWarning(errorTag, logPrefix + StringDecoder.decode("") +
                                prevOrder + StringDecoder.decode(""));
                    }
                    break;
                }
            }
            // 当前的元素已经加载
            if (item.dispatched.get()) {
                if (item.loader.loaded) {
                    if (item.loader.valid) {
                        // 已经有了可用的广告
                        out = item;
                        if (isDebugEnabled()) {
                            String loaderKey = getLoaderKey(item.loader);
                            Logger4.logWarning(errorTag,
                                    logPrefix + StringDecoder.decode("")
                                            + item.loader.getName() + StringDecoder.decode("")
                                            + item.order + StringDecoder.decode("") + loaderKey
                                            + StringDecoder.decode(""));
                        }
                        break;
                    } else {
                        // 广告不可用，等待后续加载
                        if (isDebugEnabled()) {
                            String loaderKey = getLoaderKey(item.loader);
                            Logger4.logWarning(errorTag,
                                    logPrefix + StringDecoder.decode("")
                                            + item.loader.getName() + StringDecoder.decode("")
                                            + item.order + StringDecoder.decode("")
                                            + loaderKey);
                        }
                        // prevOrder is updated, but hasPrev is left unchanged, so a failed item
                        // alone never ends the scan.
                        prevOrder = item.order;
                        continue;
                    }
                } else {
                    // 等待加载
                    if (isDebugEnabled()) {
                        Logger4.logWarning(errorTag,
                                logPrefix + StringDecoder.decode("")
                                        + item.loader.getName() +
                                        StringDecoder.decode("") + item.order +
                                        StringDecoder.decode(""));
                    }
                }
            } else {
                // 等待加载
                if (isDebugEnabled()) {
                    Logger4.logWarning(errorTag,
                            logPrefix + StringDecoder.decode("")
                                    + item.loader.getName() +
                                    StringDecoder.decode("") + item.order +
                                    StringDecoder.decode(""));
                }
            }
            // Reached for undispatched or still-loading items; from here on the scan is confined
            // to this order.
            prevOrder = item.order;
            hasPrev = true;
        }
        if (out != null) {
            AdLoader outLoader = out.loader;
            // Setting started stops further passes. After that, the controller's linked chain is
            // pruned of loaders that can no longer load.
            started.set(true);
            Logger4.logWarning(infoTag, logPrefix + requestId +
                    StringDecoder.decode("")
                    + outLoader.getName() + StringDecoder.decode("")
                    + outLoader.priority + StringDecoder.decode("")
                    + outLoader.getSourceId() + StringDecoder.decode(""));
            // 移除其余不可加载的广告
            AdLoader cur = this.config.head;
            while (cur != null) {
                // next is read before removeLoader runs, so removing cur does not break the walk.
                AdLoader next = cur.getNext();
                if (!cur.isLoadable()) {
                    this.config.removeLoader(cur, true);
                    if (isDebugEnabled()) {
                        Logger4.logWarning(errorTag,
                                logPrefix + StringDecoder.decode("")
                                        + cur.getName() + StringDecoder.decode("")
                                        + cur.priority + StringDecoder.decode(""));
                    }
                }
                cur = next;
            }
        }
        return out != null;
    }

    /** 查找第一个未派发或未加载完成的元素 */
    public AdCallback findNextItem(int minIndex) {
        for (AdCallback item : this.loadItems) {
            // The first item that is either not dispatched or dispatched but not yet loaded is
            // returned, even if its order is past minIndex.
            if (!item.dispatched.get()) {
                return item;
            }
            if (!item.loader.loaded) {
                return item;
            }
            // With a positive minIndex, loaded items beyond that order end the search with null.
            if (minIndex > 0 && item.order > minIndex) {
                Logger4.logInfo(infoTag, logPrefix + StringDecoder.decode(""));
                break;
            }
        }
        return null;
    }

    /**
     * Sentinel for no order or index; it is also what findReadyLoaderIndex returns when nothing is
     * ready.
     */
    private static final int NO_INDEX = -1;
    /**
     * Set by startLoad when a pass is already running, and consumed once at the end of
     * loadInBackground.
     */
    public final AtomicBoolean reloadPending = new AtomicBoolean(false);
    /**
     * arg1 values of WHAT_LOAD messages; MODE_FORCED makes the handler pass the priority on as a
     * forced index.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCED = 2;
    private String infoTag;
    private String errorTag;
    private String logPrefix;
    public List<AdCallback> loadItems;
    /** 已请求加载的广告 key */
    public final Set<String> loadedKeys;
    public final Handler handler;
    private String requestId;
    /**
     * Message codes handled in the constructor's Handler.
     */
    private static final int WHAT_LOAD = 2;
    private static final int WHAT_START_LOAD = 3;
    private static final int WHAT_DELAYED_LOAD = 4;
    /** 是否正在加载 */
    private final AtomicBoolean loading;
    /** 预加载已经开始 */
    private final AtomicBoolean started;
    private final AdSourceSelector channelRegistry;
    private final AdChainController config;

    private String name;

    @Override
    public void register(String name) {
        this.name = name;
    }

    @Override
    public void stopLoading() {
        // Stopping is the same as clearLoaders, marking preload as settled without picking an ad.
        clearLoaders();
    }
}
