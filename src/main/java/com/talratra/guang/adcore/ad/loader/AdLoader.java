/*
 * Holds the state of one ad-source load attempt and drives it from request to display. start()
 * moves the loader to loading and calls the subclass's startLoad(); the platform then reports
 * through adListener, which setAdListener wraps in a StateCallback so that load, failure, show and
 * close update this loader's flags before the caller's listener hears of them. When a slot chain
 * is attached, a successful load goes to the chain's doLoad instead of the outer listener.
 * isReady() combines load success, not-shown, not-disposed and cache age, and show(),
 * loadWithListener(), getReadyLoader() and recycle() all decide by it.
 */
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import unnamed.AdCachePool;
import unnamed.AdCallback2;
import unnamed.AdFailure;
import unnamed.AdChainController;
import unnamed.AdContainer;
import unnamed.AdExtras;
import unnamed.AdPosition;
import unnamed.AdListener;
import unnamed.AdLoadController;
import unnamed.AdLoaderShowController;
import unnamed.AdPipelineResult;
import unnamed.AdPipelineStep;
import unnamed.AdQueueManager;
import unnamed.AdRequest;
import unnamed.AdSlotChain;
import unnamed.AdSlotController2;
import unnamed.AdTracker;
import unnamed.Logger4;
import unnamed.RegionQuery;
import unnamed.SessionSettings;
import unnamed.StringDecoder;

/**
 * 一个广告源的加载器：向广告平台请求一条广告、保存结果并负责展示。
 * 同一广告位的加载器按优先级串成链（{@link #getPrev()} / {@link #getNext()}），由 {@link AdSlotChain} 调度。
 */
public abstract class AdLoader {
    /**
     * Values of state: start() sets LOADING, load results set LOADED or FAILED, showing sets
     * SHOWN, destroy and onAdClosed set CLOSED, and cancel turns LOADING back into IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CLOSED = 5;

    protected final Context context;
    protected final AdRequest adRequest;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /**
     * Holds the StateCallback wrapper built by setAdListener, not the caller's listener, which is
     * kept in outerListener; it is null when no listener is set.
     */
    protected AdCallback2 adListener;
    protected AdContainer adContainer;
    protected String loadTag;
    protected String tag;
    protected String logTag;
    protected String adPosId;
    protected String adTypeName;
    protected double bidPrice;
    /**
     * Seeded in the constructor with position key, ad unit id and platform; every
     * getSettings/getReporter-style getter returns this same instance.
     */
    protected final SessionSettings bidReporter = new SessionSettings();

    public boolean started;
    public boolean loaded;
    public boolean available;
    public boolean completed;
    public boolean loadSuccess;
    /**
     * Starts true; canShow and isLoadable both require it.
     */
    public boolean valid = true;
    public boolean priceReady;
    public int state = STATE_IDLE;
    public int priority;
    public int priceLevel;
    public String groupId;
    public int position;
    /**
     * Final holder whose key is replaced by wrapCachedLoader and read by getSlotKey.
     */
    public final SlotHolder slotHolder = new SlotHolder();

    /**
     * Links of the loader chain; getReadyLoader walks forward through next, and recycle clears
     * prev and next.
     */
    private AdLoader prev;
    private AdLoader next;
    private AdSlotChain slotChain;
    /**
     * setChain stores the same object here and in slotChain, so getBackupInterceptor stays null
     * unless setChain was used.
     */
    private AdChainController chain;
    private AdSlotController2 listener;
    private AdLoaderShowController showCallback;
    private AdLoadController owner;
    private AdLoadController backupController;
    private PositionConfigBean positionConfig;
    private AdPosition adInfo;
    private AdExtras extras;
    private final AdTracker ecpmInfo = new AdTracker();
    private final StringBuilder logBuilder = new StringBuilder();
    private Object adObject;
    /**
     * Bit set built by addFlag; bits are never cleared here, and isReloadMode tests the bit with
     * value 2.
     */
    private int flags;
    private int priceStatus;
    private int statusFlag;
    private int index;
    private int loadIndex;
    private int cacheIndex;
    private int useCount;
    private int fillCount;
    protected int loadMode;
    private int tier;
    private int rank;
    /**
     * Current price returned by getEcpm, getPrice and getScore; it starts from the configured
     * value and is overwritten by updatePrice and setBidEcpm.
     */
    private double ecpm;
    private double weight;
    private double bidEcpm;
    private long timeoutMillis;
    /**
     * Uptime-clock stamp set by start, used for the load duration and isTimedOut, so wall-clock
     * changes do not affect them.
     */
    private long loadStartTime;
    private long loadTime;
    /**
     * Wall-clock time of a successful load, compared against currentTimeMillis in isExpired; 0
     * means no stamp, which isExpired treats as never expired.
     */
    private long cacheTime;
    /** 加载好的广告在缓存里的有效期；平台广告一般半小时内有效 */
    public static final long DEFAULT_CACHE_DURATION = 30 * 60 * 1000L;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so getExpireMinutes reports 30 by default; a value of 0 or
     * below turns expiry off.
     */
    private long cacheDuration = DEFAULT_CACHE_DURATION;
    private String requestTag;
    private String sessionId;
    private String requestId;
    private String bidId;
    /**
     * Read only by canShow and isReadyToShow; isReady does not look at it.
     */
    protected boolean ready = true;
    /**
     * Set when the ad is shown, which makes isReady false so the same ad is not shown twice; start
     * clears it again.
     */
    private boolean shown;
    private boolean displayed;
    private boolean preloaded;
    private boolean showLimited;
    private boolean canceled;
    private boolean disposed;
    private boolean fromCache;
    /**
     * Set by markPending and cleared by markShowing; recycle puts a loader into the global cache
     * only while this is set.
     */
    private boolean pending;
    /**
     * Once set, isTrimmable returns false.
     */
    private boolean selected;

    /**
     * A null config is replaced by an empty item so every getter below can dereference
     * positionConfigItem; all three log tags start as logTag.
     */
    public AdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdCallback2 adListener, AdContainer adContainer, String logTag) {
        this.context = context;
        this.adRequest = adRequest;
        this.positionConfigItem = positionConfigItem != null ? positionConfigItem : new PositionConfigBean.PositionConfigItem();
        // Goes through setAdListener so the StateCallback wrapper is in place from the start.
        setAdListener(adListener);
        this.adContainer = adContainer;
        this.loadTag = logTag;
        this.tag = logTag;
        this.logTag = logTag;
        this.adPosId = this.positionConfigItem.getVAdPosId();
        this.adTypeName = this.positionConfigItem.getAdPositionTypeName();
        Double thirdEcpm = this.positionConfigItem.getThirdEcpm();
        // A missing third-party ecpm becomes 0, so ecpm is never left undefined.
        this.ecpm = thirdEcpm != null ? thirdEcpm : 0;
        this.priority = this.positionConfigItem.getPriorityS();
        this.bidReporter.setPositionKey(this.positionConfigItem.getVAdPosId());
        this.bidReporter.setAdUnitId(this.positionConfigItem.getAdId());
        this.bidReporter.setPlatform(this.positionConfigItem.getAdPlatform());
    }

    /** 广告源类型 */
    public abstract AdSourceType getAdSourceType();

    /** 向广告平台发起请求；平台回调后调用 {@link #finishLoad()} 或 {@link #failLoad(String)} */
    public abstract void startLoad();

    /** 展示已加载的广告 */
    public void onActivityCreated(Activity activity) {
        // Show entry point used after the loader is marked shown; it only calls the showAd hook,
        // which does nothing unless a platform loader overrides it.
        showAd(activity);
    }

    public void start() {
        // A second call while loading is ignored, so no duplicate platform request is issued.
        if (state == STATE_LOADING) {
            return;
        }
        state = STATE_LOADING;
        // Clearing shown and loadSuccess means an ad that was shown or failed is not ready until
        // this new load reports success.
        shown = false;
        loadSuccess = false;
        loadStartTime = SystemClock.uptimeMillis();
        // Each start adds a line to the load log returned by getDescription, getNote and
        // getLoadInfo.
        appendLog(StringDecoder.decode("") + getLoaderName());
        startLoad();
    }

    public void beginLoad() {
        start();
    }

    public void preload() {
        // Marks the loader as preloaded (isPreloaded/isPreloadMode), then follows the same path as
        // start.
        preloaded = true;
        start();
    }

    /** 平台返回了广告 */
    public void finishLoad() {
        // adListener here is the StateCallback; because loadSuccess is already true when it runs,
        // its onAdLoaded repeats the flag updates but keeps these timings, then forwards to the
        // chain or the outer listener.
        loadTime = SystemClock.uptimeMillis() - loadStartTime;
        // Wall-clock stamp starts the cache lifetime checked by isExpired.
        cacheTime = System.currentTimeMillis();
        loaded = true;
        completed = true;
        loadSuccess = true;
        state = STATE_LOADED;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /** 平台未返回广告 */
    public void failLoad(String msg) {
        // Unlike finishLoad, cacheTime is left as it was; failures are forwarded only to the outer
        // listener, never through slotChain.
        loadTime = SystemClock.uptimeMillis() - loadStartTime;
        loaded = true;
        completed = true;
        loadSuccess = false;
        state = STATE_FAILED;
        Logger4.logWarn(loadTag, getLoaderName() + " " + msg);
        if (adListener != null) {
            adListener.onAdFailed(msg);
        }
    }

    /** 由子类在广告展示时调用 */
    public void onShown() {
        // Counts a use and makes isReady false; StateCallback.onAdShowed sets the same flags but
        // does not add to useCount.
        shown = true;
        displayed = true;
        useCount++;
        state = STATE_SHOWN;
    }

    public void show(Activity activity, int containerId, boolean withCallback) {
        show(activity, containerId);
    }

    public void show(Activity activity, int containerId) {
        // Not ready covers not loaded, already shown, disposed or expired; in each case the
        // listener gets onShowFailed and nothing is shown.
        if (!isReady()) {
            if (adListener != null) {
                adListener.onShowFailed();
            }
            return;
        }
        // Marking the loader shown before showAd runs means a second show call during display is
        // refused by the isReady check.
        onShown();
        onActivityCreated(activity);
    }

    public void show() {
        // showAd receives a null activity on this path, so an override must cope with null.
        show(null, -1);
    }

    /**
     * 为一次展示请求绑定监听与容器；已加载的广告直接复用，否则返回需重新请求的本加载器
     */
    public AdLoader loadWithListener(Activity activity, AdLoadController controller, AdContainer container,
                                     String requestId, AdListener listener) {
        // Rebinds owner, container, request id and listener for a new display request.
        this.owner = controller;
        this.adContainer = container;
        this.requestId = requestId;
        setAdListener(listener);
        // A ready ad is reused as is; otherwise start begins a new request, or does nothing if one
        // is already loading. The method returns this either way, so callers check isReady to tell
        // the cases apart.
        if (!isReady()) {
            start();
        }
        return this;
    }

    public AdLoader newInstance(Context context, AdLoadController controller, AdContainer container, String tag, AdCallback2 callback) {
        // Returns this same loader rebound to the new callback and container rather than building
        // another object.
        setAdListener(callback);
        this.adContainer = container;
        return this;
    }

    public void onShowFailed(AdLoadController controller, String msg) {
        appendLog(msg);
        if (adListener != null) {
            adListener.onShowFailed();
        }
    }

    public void reportShowError(AdLoadController controller, String msg) {
        onShowFailed(controller, msg);
    }

    /** 把缓存里的广告交给新的展示请求 */
    public AdLoader wrapCachedLoader(Context context, AdLoadController controller, String position, String slotId, AdCallback2 callback) {
        this.owner = controller;
        this.requestTag = position;
        this.slotHolder.setSlotKey(slotId);
        setAdListener(callback);
        // Marking it as cached makes isCacheable false, so it is not put into the cache again.
        this.fromCache = true;
        return this;
    }

    public void cancel() {
        // canceled is recorded in every state, but only a loading loader falls back to IDLE; a
        // loaded or shown loader keeps its state.
        canceled = true;
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
        }
    }

    public void cancelLoad() {
        cancel();
    }

    public void destroy() {
        // After this, isReady is false for good because disposed is checked; both listener fields
        // are cleared through setAdListener(null).
        disposed = true;
        state = STATE_CLOSED;
        adObject = null;
        setAdListener(null);
        adContainer = null;
    }

    public void recycle() {
        // Only a pending, still-ready loader with an owner is kept, stored under the owner's
        // resolved position id; in every case the chain links are dropped.
        if (pending && owner != null && isReady()) {
            AdCachePool.getGlobalCache().putLoader(owner.getResolvedPositionId(), this);
        }
        prev = null;
        next = null;
        slotChain = null;
    }

    public void consume() {
        useCount++;
    }

    public void clearCache() {
        // With cacheTime at 0, isExpired no longer reports this loader as expired.
        fromCache = false;
        cacheTime = 0;
    }

    public void releaseCache() {
        clearCache();
    }

    public AdLoader toCacheLoader() {
        fromCache = true;
        return this;
    }

    public void prepareForCache() {
        fromCache = true;
    }

    public void prepareBackup() {
        fromCache = true;
    }

    public void prepareShared() {
        fromCache = true;
    }

    public int preparePriority() {
        return priority;
    }

    public void markPending() {
        pending = true;
    }

    public void markSelected() {
        selected = true;
    }

    public void markShowing() {
        selected = true;
        pending = false;
    }

    public boolean needsRequest() {
        // True whenever isReady is false, for example after the ad was shown or its cache time ran
        // out.
        return !isReady();
    }

    public boolean canShow() {
        // Checks only the valid and ready flags, not whether a load succeeded.
        return valid && ready;
    }

    public void appendLog(String msg) {
        // Entries are separated by a newline and accumulate for the loader's lifetime.
        logBuilder.append(msg).append('\n');
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        // All bits of flag must be set: with flags 3, hasFlag(2) is true and hasFlag(6) is false.
        return (flags & flag) == flag;
    }

    public void setStatusFlag(int flag) {
        // Bits are ORed in and never cleared here.
        statusFlag |= flag;
    }

    public void setPriceStatus(int status) {
        priceStatus = status;
    }

    public int getPriceStatus() {
        return priceStatus;
    }

    public void updatePrice(Double price) {
        // A null price leaves ecpm, bidPrice and priceReady untouched; otherwise both prices take
        // the new value and priceReady becomes true.
        if (price != null) {
            ecpm = price;
            bidPrice = price;
            priceReady = true;
        }
    }

    public void applyResult(RegionQuery.RegionResult result, Object extra) {
        // A null result is ignored; otherwise its minValue is stored as progress on the bid
        // reporter.
        if (result != null) {
            bidReporter.setProgress(result.minValue);
        }
    }

    public void attachChain(AdSlotChain chain) {
        this.slotChain = chain;
    }

    public void bindChain(AdSlotChain chain) {
        this.slotChain = chain;
    }

    public void setAdChain(AdSlotChain chain) {
        this.slotChain = chain;
    }

    public void setChain(AdChainController chain) {
        this.chain = chain;
        // The controller is also stored as slotChain, so the next successful load is handed to its
        // doLoad.
        this.slotChain = chain;
    }

    public AdSlotChain getSlotChain() {
        return slotChain;
    }

    public AdQueueManager getQueueManager() {
        // Returns null when no chain is attached or the chain is not an AdQueueManager.
        return slotChain instanceof AdQueueManager ? (AdQueueManager) slotChain : null;
    }

    public AdSlotChain getInterceptor() {
        return slotChain;
    }

    public AdSlotChain getBackupInterceptor() {
        return chain;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public void setPrev(AdLoader prev) {
        this.prev = prev;
    }

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getNextLoader() {
        return next;
    }

    public AdLoader getSibling() {
        return getReadyLoader();
    }

    public AdLoader getReadyLoader() {
        // Scans forward from this loader only: in A→B→C with only C ready, calling on A or B
        // returns C, calling on C after it was shown returns null, and loaders reached through
        // prev are never checked.
        for (AdLoader loader = this; loader != null; loader = loader.next) {
            if (loader.isReady()) {
                return loader;
            }
        }
        return null;
    }

    public void setOwner(AdLoadController owner, String requestTag) {
        this.owner = owner;
        this.requestTag = requestTag;
    }

    public AdLoadController getOwner() {
        return owner;
    }

    public AdLoadController getController() {
        return owner;
    }

    public AdLoadController getBackupController() {
        return backupController;
    }

    public AdSlotController2 getListener() {
        return listener;
    }

    public void setListener(AdSlotController2 listener) {
        this.listener = listener;
    }

    public void setShowCallback(AdLoaderShowController showCallback) {
        this.showCallback = showCallback;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public AdRequest getAdSource() {
        return adRequest;
    }

    public AdRequest getSource() {
        return adRequest;
    }

    public AdLoader getAdInfo() {
        return this;
    }

    public AdLoader getConfig() {
        return this;
    }

    public String getPosId() {
        return getAdPositionId();
    }

    public double getFloorPrice() {
        return getBaseEcpm();
    }

    public PositionConfigBean.PositionConfigItem getConfigInfo() {
        return positionConfigItem;
    }

    public SessionSettings getSettings() {
        return bidReporter;
    }

    public SessionSettings getSessionSettings() {
        return bidReporter;
    }

    public SessionSettings getRecord() {
        return bidReporter;
    }

    public SessionSettings getReport() {
        return bidReporter;
    }

    public SessionSettings getReporter() {
        return bidReporter;
    }

    public SessionSettings getStats() {
        return bidReporter;
    }

    public AdTracker getEcpmInfo() {
        return ecpmInfo;
    }

    public AdExtras getExtras() {
        return extras;
    }

    public void setExtras(AdExtras extras) {
        this.extras = extras;
    }

    public void setAdInfo(AdPosition adInfo) {
        this.adInfo = adInfo;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public PositionConfigBean getPositionConfig() {
        return positionConfig;
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
    }

    public String getName() {
        return getLoaderName();
    }

    public String getLoaderName() {
        // Platform name and ad id joined by a space, used in load and failure log lines.
        return getSourceName() + " " + getPositionId();
    }

    public String getSdkName() {
        return getSourceName();
    }

    public String getSourceName() {
        return positionConfigItem.getAdPlatform();
    }

    public String getPlatform() {
        return positionConfigItem.getAdPlatform();
    }

    public String getSourceId() {
        return positionConfigItem.getAdPlatform();
    }

    public String getPositionId() {
        return positionConfigItem.getAdId();
    }

    public String getAdPositionId() {
        return positionConfigItem.getAdPositionID();
    }

    public String getCodeId() {
        return positionConfigItem.getAdId();
    }

    public String getAdUnitId() {
        return positionConfigItem.getAdId();
    }

    public String getAdId() {
        return positionConfigItem.getAdId();
    }

    public String getPlacementId() {
        return positionConfigItem.getAdId();
    }

    public String getId() {
        return positionConfigItem.getAdId();
    }

    public String getKey() {
        return positionConfigItem.getAdPositionID();
    }

    public String getSlotId() {
        return positionConfigItem.getAdPositionID();
    }

    public String getVAdPosId() {
        return positionConfigItem.getVAdPosId();
    }

    public String getCacheKey() {
        // The two ids are joined with no separator.
        return positionConfigItem.getVAdPosId() + positionConfigItem.getAdId();
    }

    public int getAdType() {
        return positionConfigItem.getAdPositionType();
    }

    public String getAdTag() {
        return loadTag;
    }

    public String getTag() {
        return tag;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getDescription() {
        return logBuilder.toString();
    }

    public String getNote() {
        return logBuilder.toString();
    }

    public String getLoadInfo() {
        return logBuilder.toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTraceId() {
        return requestId;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getGroupAdId() {
        return groupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLoadState() {
        return state;
    }

    public int getLoadStatus() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getDisplayState() {
        return displayed ? 1 : 0;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSequence() {
        return index;
    }

    public void setLoadIndex(int loadIndex) {
        this.loadIndex = loadIndex;
    }

    public void setCacheIndex(int cacheIndex) {
        this.cacheIndex = cacheIndex;
    }

    public int getPriority() {
        return priority;
    }

    public int getTier() {
        return tier;
    }

    public int getRank() {
        return rank;
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getPrice() {
        return ecpm;
    }

    public double getBaseEcpm() {
        // Always the configured price, unaffected by updatePrice or setBidEcpm, unlike getEcpm.
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    public double getScore() {
        return ecpm;
    }

    public double getWeight() {
        return weight;
    }

    public void setBidEcpm(double bidEcpm) {
        // Also replaces ecpm, so ranking by getEcpm sees the bid price.
        this.bidEcpm = bidEcpm;
        this.ecpm = bidEcpm;
    }

    public int getUseCount() {
        return useCount;
    }

    public int getFillCount() {
        return fillCount;
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getLoadCost() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public int getExpireMinutes() {
        // Integer division truncates: 90,000 ms gives 1 minute, and anything under 60,000 ms gives
        // 0.
        return (int) (cacheDuration / 60000);
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setShowLimited(boolean showLimited) {
        this.showLimited = showLimited;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isLoaded() {
        return displayed;
    }

    public boolean hasLoaded() {
        return loaded;
    }

    public boolean isLoadComplete() {
        return completed;
    }

    public boolean isSucceed() {
        return loadSuccess;
    }

    public boolean isFailed() {
        // loaded is set by both success and failure, so this is true only after a finished load
        // that did not succeed; before any load both flags are false.
        return loaded && !loadSuccess;
    }

    public boolean hasFailed() {
        return isFailed();
    }

    public boolean isReady() {
        // Central readiness test: a successful load not yet shown, not disposed and within its
        // cache lifetime.
        return loadSuccess && !shown && !disposed && !isExpired();
    }

    public boolean isAdReady() {
        return isReady();
    }

    public boolean isReadyToShow() {
        return ready && !disposed;
    }

    public boolean isExpired() {
        // Expired only when both duration and stamp are positive: with the default 1,800,000 ms,
        // an ad loaded 1,800,001 ms ago is expired and one loaded 1,800,000 ms ago is not.
        return cacheDuration > 0 && cacheTime > 0 && System.currentTimeMillis() - cacheTime > cacheDuration;
    }

    public boolean isStale() {
        return isExpired();
    }

    public boolean isTimedOut() {
        // Counts only while loading and with a positive timeout: a 5,000 ms timeout on a load
        // started 6,000 ms ago is timed out.
        return state == STATE_LOADING && timeoutMillis > 0
                && SystemClock.uptimeMillis() - loadStartTime > timeoutMillis;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isUsed() {
        return useCount > 0;
    }

    public boolean isCached() {
        return fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isCacheable() {
        // Ready ads not already taken from the cache qualify.
        return isReady() && !fromCache;
    }

    public boolean isReusable() {
        return isReady();
    }

    public boolean isTrimmable() {
        // False once markSelected or markShowing has run.
        return !selected;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isWaiting() {
        return pending;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isPreloadMode() {
        return preloaded;
    }

    public boolean isReloadMode() {
        return hasFlag(2);
    }

    public boolean isLoadable() {
        // False once started is set or valid is cleared.
        return !started && valid;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isBidding() {
        // Without a position config this is false.
        return positionConfig != null && positionConfig.isBidStrategy();
    }

    public boolean isBiddable() {
        return isBidding();
    }

    public boolean isBiddingOnly() {
        return isBidding() && !fromCache;
    }

    public boolean isCacheOnly() {
        return fromCache;
    }

    public boolean isSharedLoader() {
        // A loader with no owner counts as shared.
        return owner == null;
    }

    public boolean isHighPriority() {
        return tier > 0;
    }

    public boolean isPriorityGroup() {
        return groupId != null;
    }

    public boolean isBackup() {
        return backupController != null;
    }

    public boolean isFallback() {
        return backupController != null;
    }

    public boolean isMonitoring() {
        return showCallback != null;
    }

    public boolean hasBrandBid() {
        return bidId != null;
    }

    public String getAdExtra() {
        return positionConfigItem.getVAdPosId();
    }

    public String getAdStyle() {
        return positionConfigItem.getAdPositionTypeName();
    }

    public AdLoader getPairedAd() {
        // The next loader is returned only while a show callback is set; otherwise null.
        return showCallback != null ? next : null;
    }

    public int getPosition() {
        return position;
    }

    public String getSlotKey() {
        return slotHolder.getSlotKey();
    }

    public AdRequest getSourceConfig() {
        return adRequest;
    }

    /** 加载器在广告链中的位置 */
    // ---- the listener: platform loaders call adListener directly, so it keeps the loader's state too ----

    private AdCallback2 outerListener;

    /** 设置外部监听；加载器经由它回报的加载、展示、关闭同时记入自身状态 */
    public void setAdListener(AdCallback2 listener) {
        // A new wrapper is built on each call, but every wrapper reads outerListener when a
        // callback fires, so an older wrapper still held by a platform SDK forwards to the newest
        // outer listener; null clears both fields.
        outerListener = listener;
        adListener = listener == null ? null : new StateCallback();
    }

    /** 外部传入的监听 */
    public AdCallback2 getOuterListener() {
        return outerListener;
    }

    /**
     * Keeps the loader's flags in step with platform reports whether a subclass calls finishLoad
     * or uses adListener directly.
     */
    private final class StateCallback implements AdCallback2 {
        @Override
        public void onAdLoaded() {
            // Timings are stamped only on the first success, so a repeated callback or the call
            // from finishLoad does not reset load time or cache age.
            if (!loadSuccess) {
                loadTime = SystemClock.uptimeMillis() - loadStartTime;
                cacheTime = System.currentTimeMillis();
            }
            loaded = true;
            completed = true;
            loadSuccess = true;
            state = STATE_LOADED;
            AdCallback2 l = outerListener;
            // With a chain attached, the chain's doLoad receives this loader and the outer
            // listener is not called here.
            if (slotChain != null) {
                slotChain.doLoad(AdLoader.this);
            } else if (l != null) {
                l.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            // cacheTime is left unchanged and the chain is not told of the failure.
            loaded = true;
            completed = true;
            loadSuccess = false;
            state = STATE_FAILED;
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdFailed(msg);
            }
        }

        @Override
        public void onAdShowed() {
            // Unlike onShown, useCount is not increased on this path.
            shown = true;
            displayed = true;
            state = STATE_SHOWN;
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdShowed();
            }
        }

        @Override
        public void onAdClicked() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdClicked();
            }
        }

        @Override
        public void onAdClosing() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdClosing();
            }
        }

        @Override
        public void onAdClosed() {
            // Only the state changes; shown stays true, so the loader is not ready again until
            // start runs.
            state = STATE_CLOSED;
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdClosed();
            }
        }

        @Override
        public void onShowFailed() {
            // This callback and the remaining ones carry no loader state and are forwarded as they
            // come.
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onShowFailed();
            }
        }

        @Override
        public void onShowError(AdFailure error) {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onShowError(error);
            }
        }

        @Override
        public void onAdFinished() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onAdFinished();
            }
        }

        @Override
        public void onVideoFinish() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onVideoFinish();
            }
        }

        @Override
        public void onRewardFinish() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onRewardFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            AdCallback2 l = outerListener;
            if (l != null) {
                l.onSkippedVideo();
            }
        }
    }

    // ---- hooks of the platform loaders ----

    /** 在 activity 上展示已加载的广告（平台加载器覆盖） */
    public void showAd(Activity activity) {
    }

    /** 参与竞价（按平台返回的价格排序） */
    public boolean isBiddingEnabled() {
        // Defaults to false; supportsBidding returns the same answer.
        return false;
    }

    /** 走服务端竞价（先向竞价服务要价，再带竞价 token 加载） */
    public boolean isAuctionEnabled() {
        // Defaults to false.
        return false;
    }

    public boolean supportsBidding() {
        return isBiddingEnabled();
    }

    /** 展示需要 activity 时，当前能否取到 */
    public boolean hasActivity() {
        // Defaults to true, so the base loader never blocks a show for lack of an activity.
        return true;
    }

    public boolean isVideoSupported() {
        return false;
    }

    public boolean isVideoCached() {
        // By default the video counts as cached exactly when the ad is ready.
        return isReady();
    }

    /** 竞价落败：winner 是胜者 */
    public void onBidWin(AdLoader winner) {
    }

    /** 竞价获胜：loser 是出价第二的加载器（可能为 null） */
    public void onBidLose(AdLoader loser) {
    }

    /** 先竞价再加载的平台在这里发起竞价；默认直接加载 */
    public void startBidding() {
        // Calls startLoad directly, skipping start, so state and loadStartTime are not updated on
        // this path.
        startLoad();
    }

    /** 竞价等广告源在请求、结果上加的一层；默认原样返回 */
    public AdPipelineStep wrapAdRequest(AdPipelineStep step) {
        // Returns the step unchanged, as wrapResult does with results.
        return step;
    }

    public AdPipelineResult wrapResult(AdPipelineResult result) {
        return result;
    }

    /** 把平台返回的竞价信息记入 {@link #getReporter()} */
    public void reportBidDetails() {
    }

    /** 平台 SDK 对象里的竞价、素材信息（JSON），没有时为 null */
    public Object getResponseJson() throws Throwable {
        // Declared to throw Throwable, so callers must catch it; the default result is null.
        return null;
    }

    /** 所属广告平台 */
    public AdRequest getRequest() {
        return adRequest;
    }

    public AdRequest getSourceInfo() {
        return adRequest;
    }

    /** 平台侧广告类型编号 */
    public int getSourceCode() {
        // Same value as getAdType: the configured ad position type.
        return positionConfigItem.getAdPositionType();
    }

    /** 展示失败（不经由展示控制器） */
    public void reportShowError(String msg) {
        // Reports through the current owner, which may be null.
        onShowFailed(owner, msg);
    }

    /**
     * Mutable box that lets the final slotHolder field have its key replaced.
     */
    public static class SlotHolder {
        private String slotKey;

        public String getSlotKey() {
            return slotKey;
        }

        public void setSlotKey(String slotKey) {
            this.slotKey = slotKey;
        }
    }
}
