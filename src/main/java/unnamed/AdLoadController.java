/*
 * Loads and shows ads for one ad position key, with the int field retryCount used as a bit mask
 * that selects the load mode. Most public mode setters clear that mask, set one or two bits, store
 * their input and call startAdLoad. startAdLoad checks initialisation, destruction and the blocked
 * list, then routes by bits: bit 64 to notifyResult, bit 1024 to handleAdResponse, bit 1 to
 * pooled-loader reuse, bit 8 and bit 128 to short-cuts, otherwise to a position-config request.
 * That request answers through AdPositionLoadTask, which builds the AdSlotChain with
 * startAdRequest and schedules its start on mainHandler. The showAd overloads, loadAndShowAd and
 * the AdListener from setAdCallback then share adChain, pendingLoader, enabled, paused, the
 * request guard loadingFlag2 and itemCache, a map of per-key AdConfigItem records.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public class AdLoadController {
    /**
     * Public and non-final, so any caller can change it at runtime; 1000 * 5 gives 5000 ms, the
     * same value that loadTimeoutMillis starts with.
     */
    public static long TIMEOUT_MS = 1000 * 5;
    public static long loadTimeoutMillis = 5000L;
    /**
     * Single-bit masks: bit k has the value 2 to the power k, so FLAG_1024 is 1 << 10. addLoadFlag
     * ORs them into retryCount and hasFlag tests them. Many methods below pass the plain numbers
     * (2, 4, 16, 32, 64, 128, 256, 512, 1024, 2048) instead of these names, so searching for a
     * constant does not find every use of its bit.
     */
    private static final int FLAG_1 = 0x1 << 0;
    private static final int FLAG_2 = 0x1 << 1;
    private static final int FLAG_4 = 0x1 << 2;
    private static final int FLAG_8 = 0x1 << 3;
    private static final int FLAG_16 = 0x1 << 4;
    private static final int FLAG_32 = 0x1 << 5;
    private static final int FLAG_64 = 0x1 << 6;
    private static final int FLAG_128 = 0x1 << 7;
    private static final int FLAG_256 = 0x1 << 8;
    private static final int FLAG_512 = 0x1 << 9;
    private static final int FLAG_1024 = 0x1 << 10;
    private static final int FLAG_2048 = 0x1 << 11;

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    @Deprecated
    public static final String DECODED_VALUE = StringDecoder.decode("");
    @Deprecated
    public static final String DEPRECATED_VALUE = StringDecoder.decode("");
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    @Deprecated
    static final public String LEGACY_TEXT  = StringDecoder.decode("");

    /**
     * Static, so one store is shared by every controller in the process; recordMessage,
     * saveLogEntry, putValue, putFlag, getStats and the static ConfigFacade methods all read or
     * write it.
     */
    private static final ValueStore helper = new ValueStore();

    /** 传给加载链的回调 */
    private AdPosition adConfig2;
    /** 传给加载器的广告容器 */
    private AdContainer adEnvironment;
    /** 选中广告所用的标识 */
    public String adRequestId;

    /** 广告位 key */
    private final String positionKey;
    /**
     * Holds the incoming key only when ConfigManager knows that key, and positionKey then becomes
     * the resolved key. Otherwise it stays null and getStatusString falls back to positionKey.
     */
    private final String adPosName;

    /**
     * 广告位类型代码
     */
    private int adPositionType;
    /**
     * 广告位类型名称
     */
    private String adPositionTypeName;
    // 状态位，由 hasFlag 按位检查
    private int retryCount = 0;

    /**
     * Set from the third argument of setHighEcpmConfig and read through getExpiredAt, which
     * AdPositionLoadTask writes as the report size when bit 64 is set.
     */
    private long expireTime;
    /**
     * 起始时间（uptimeMillis）
     */
    private long expireTime2;
    /**
     * Set from the second argument of setHighEcpmConfig; notifyResult copies it into the
     * AdConfigItem load time before it hands on the high-ecpm result.
     */
    private long lastLoadTime;
    /**
     * Read through getLoadDuration as the report size in AdPositionLoadTask.onError when bit 64 is
     * set. loadAndShowAd declares a local variable of the same name, so its computed delay does
     * not land here; as a long field this starts at 0.
     */
    private long loadDelay;
    /**
     * 请求上下文标识
     */
    private String adResultId;

    /**
     * Only destroy sets this, to true, and nothing in this class clears it. isLoading, isDestroyed
     * and isFinished read it, so once destroy has run the show methods, startAdLoad and both
     * AdPositionLoadTask callbacks all return early.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Request guard: startAdLoad flips it from false to true with compareAndSet and gives up if it
     * was already true. cancelPendingLoad and clearPendingRetry flip it back. handleLoaderRetry
     * raises error 500 while it is set, and ConfigFacade.isBusy exposes it.
     */
    private final AtomicBoolean loadingFlag2;

    /**
     * Supplied by setCurrentLoader together with bit 8. In that mode startAdLoad and
     * AdPositionLoadTask.loadPosition wrap this loader with dispatchLoaded instead of selecting
     * one.
     */
    private AdLoader adLoader;
    /** 广告位 id（vAdPosId） */
    private String positionName;

    /**
     * Filled lazily by getAdSource on first use and kept afterwards, so the pool kind picked from
     * the bits at that moment, and the adRequestId passed to it, stay fixed for this controller.
     */
    private AdCacheBase adSource;
    /**
     * Tracker stored by setAdConfig(AdTracker) along with bit 4. getEcpmValue reads its ecpm, and
     * loadAndShowAd reads its creation time and placement fields whenever bit 4 is set, so that
     * mode needs it non-null.
     */
    private AdTracker adCache;

    /**
     * 按 key 缓存的广告配置项
     */
    private final Map<String, AdConfigItem> itemCache = new ConcurrentHashMap<>();

    /**
     * 是否已开始展示
     */
    private boolean enabled = false;
    /** 是否已暂停 */
    private boolean paused;
    /**
     * handleLoadedAd sets this to true both on this controller and on the controller that owns the
     * chosen loader.
     */
    private boolean autoRefresh;
    private boolean loadRequested;
    /**
     * startAdRequest clears this whenever it releases an existing chain; while it is true the
     * debug toast for replacing a chain with a usable loader is skipped.
     */
    private boolean highEcpmEnabled;
    /**
     * The high-ecpm config item from setHighEcpmConfig. notifyResult routes on its success flag
     * and getBidLimitEcpm returns its bidLimitEcpm, or null when no item is set.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread built the
     * controller. loadPosition schedules the delayed refreshLoader here, and cancelPendingLoad
     * removes every callback, which drops that scheduled start.
     */
    private final Handler mainHandler;
    /** 广告监听器 */
    private AdListener adListener;
    /**
     * 已开始展示的加载器
     */
    private AdLoader pendingLoader = null;
    /**
     * A CopyOnWriteArrayList, so addListener can append while the AdListener iterates the list
     * without a ConcurrentModificationException; the same list instance is handed to that
     * AdListener in setAdCallback.
     */
    private List<AdCallback2> listeners = new CopyOnWriteArrayList<>();

    /** 事件上报器 */
    private final AdPositionLoader statsReporter;
    /**
     * Only showAd2 sets this, when no position config is cached. AdPositionLoadTask forwards
     * onError and loadPosition to it, so a config that arrives later resumes the show through
     * loadWithPositionConfig.
     */
    private PositionConfigCallback loadListener;
    /** 广告资源链 */
    private AdSlotChain adChain;
    /** 上下文 */
    private Context context;
    /** 日志标签 */
    private String logTag;

    /**
     * Created lazily by appendLog or getLogText. It only grows while AppManager.isLogEnabled() is
     * true, and this class never clears it.
     */
    private StringBuilder logBuilder;

    /**
     * Bottom-pool config stored by setAdConfig(BottomPoolAdConfig) together with bit 1024;
     * handleAdResponse reads its response.
     */
    private BottomPoolAdConfig adConfig;

    /**
     * Volatile so a value written from a listener callback on another thread is seen by later
     * reads. startAdLoad clears it, onAdFailed sets it for one reason string, and
     * shouldCacheLoader refuses to cache a loaded ad while it is true.
     */
    public volatile boolean isCancelled;




    /**
     * Delegates with no container and no callback. The four-argument constructor still calls
     * setAdCallback, so adListener is non-null after any constructor.
     */
    public AdLoadController(Context context, @NonNull AdPosition adInfo) {
        this(context, adInfo, null, null);
    }


    /**
     * Sends a failure report with code 701 for this position. Container fields are copied only
     * when adEnvironment is set. Position fields come from the given bean or, when that is null,
     * from AdConfigCache for positionKey; if both are missing, only the container fields and the
     * report data are sent.
     */
    private void reportAdEvent(PositionConfigBean bean, int currentESC) {
        SessionSettings qn = new SessionSettings();
        AdContainer container = adEnvironment;
        if (container != null) {
            qn.setContainerId(container.getContainerId());
            qn.setPositionKey(positionKey);
            qn.setContainerKey(adEnvironment.getContainerId());
            qn.setTypeName(adEnvironment.getStatus());
        }
        if (bean == null) {
            bean = AdConfigCache.getPositionConfig(positionKey);
        }
        if (bean != null) {
            qn.setCpAdPosId(bean.getCpAdPosId());
            qn.setVAdPosId(bean.getVAdPosId());
            qn.setVadPosName(bean.getVadPosName());
            qn.setAdPosName(bean.getAdPosName());
            qn.setAdPositionType(bean.getAdPositionType());
            qn.setAdPositionTypeName(bean.getAdPositionTypeName());
            qn.setUrl(StringDecoder.decode(""));
            // currentESC is written as text; the showAd callers pass the ad container id here.
            qn.setIndexText(String.valueOf(currentESC));
            qn.setCallbackUrl(StringDecoder.decode(""));
            qn.setStgId(bean.getStgId());
            qn.setEndpoint(bean.getStgName());
            qn.setSubtitle(bean.getCrowdId());
            qn.setSource(bean.getModuleId());
            qn.setRegion2(bean.getModuleName());
            qn.setMinValue(bean.getEcpmLimit());
            qn.setLabel(adResultId);
        }
        AdSessionEventReporter.reportAdResult(qn, getReportData(), 701, StringDecoder.decode(""));
    }


    /**
     * True only when every bit of flag is set. Example: retryCount 66 (bits 64 and 2) with flag 64
     * gives 66 & 64 = 64, so true; with flag 4 it gives 0, so false.
     */
    private boolean hasFlag(int flag) {
        return (retryCount & flag) == flag;
    }


    /**
     * Cancels before destroying; a null loader is ignored. closeAd calls this only for a loader
     * that has already been shown.
     */
    private void releaseLoader(AdLoader loader) {
        if (loader == null) return;
        loader.cancelLoad();
        loader.destroy();
    }


    /**
     * Releases the request guard and, unless the controller is marked paused, registers it in
     * AdControllerCache. refreshLoader runs this right before it starts the chain.
     */
    private void clearPendingRetry() {
        loadingFlag2.compareAndSet(true, false);
        if (!paused) {
            AdControllerCache.getInstance().saveInterceptor(this);
        }
    }


    /**
     * Drops every pending callback on mainHandler, including the delayed chain start from
     * loadPosition, releases the request guard and marks the controller paused, which isClosed
     * reports. The listener's onAdLoaded and onAdFailed both call this, so any load result stops a
     * start that has not run yet.
     */
    private void cancelPendingLoad() {
        mainHandler.removeCallbacksAndMessages(null);

        loadingFlag2.compareAndSet(true, false);
        paused = true;
    }


    /**
     * Posting through ThreadHelper makes the listener's onAdLoaded run later rather than inside
     * the caller's stack.
     */
    private void postLoadFinished() {
        ThreadHelper.post(() -> onLoadFinished());
    }


    /**
     * The error goes to statsReporter together with whatever getCurrentLoader returns at delivery
     * time, not when the error was raised.
     */
    private void deliverError(AdFailure error) {
        statsReporter.onLoadError(this, getCurrentLoader(), error);
    }


    private void postAdResponse() {
        ThreadHelper.post(() -> handleAdResponse());
    }


    private void postError(AdFailure error) {
        ThreadHelper.post(() -> deliverError(error));
    }


    /**
     * Wraps a loader supplied from outside (bit 8 mode) in a new adChain. ViewState2 carries this
     * controller, the listener, context and container, and AdSlotController2.create builds the
     * chain from it; the field now points to the new chain. Stats receive the config before
     * onRelease runs on that chain.
     */
    private void dispatchLoaded(PositionConfigBean posConfig, AdLoader adLoader) {
        ViewState2 viewState2 = new ViewState2();
        viewState2.setAccount(this);
        viewState2.setTitle(positionKey);
        viewState2.setOptions(adListener);
        viewState2.setContext(context);
        viewState2.setRenderer(adEnvironment);
        viewState2.setLabel(posConfig.getStgId());
        viewState2.setCount(posConfig.getAdPositionType());
        // Load mode 0 maps to index 0 and any other mode, for example 2, maps to 1.
        viewState2.setIndex(adLoader.getLoadMode() == 0 ? 0 : 1);
        viewState2.setSummary(adLoader.getLoadInfo());


        adChain = AdSlotController2.create(viewState2, adLoader);
        appendLog(StringDecoder.decode("") + adLoader.getSource().getName());
        appendLog(StringDecoder.decode("") + adLoader.getLoadMode());
        appendLog(StringDecoder.decode("") + adLoader.getLoadState());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adLoader.getTag());
        statsReporter.applyConfig(posConfig);

        adChain.onRelease();
    }


    /**
     * Runs the bit-1024 mode through postFinishLoad. With a stored response it stamps a start time
     * on the item for a fresh channel id and hands the response to a new AdPositionLoadTask:
     * success goes to loadPosition, failure to onError with code -1. Without a config or response
     * the listener gets onAdFailed.
     */
    private void handleAdResponse() {

        Logger4.log(logTag, StringDecoder.decode(""));
        BottomPoolAdConfig config = adConfig;
        if (config != null && config.getResponse() != null) {
            // The fresh channel id is both the item key and the task's adPosId, so the time
            // stamped here is what loadPosition and onError later read back through getAdCache.
            String channelId = AdSessionEventReporter.getChannelId();
            getAdCache(channelId).setStartTime(SystemClock.uptimeMillis());
            // 如果请求成功，调用loadPosition方法加载广告位置
            if (adConfig.getResponse().isSuccess()) {
                AdPositionLoadTask mConfigLoadControl = new AdPositionLoadTask(this, channelId);
                mConfigLoadControl.loadPosition(adConfig.getResponse());
            } else {
                AdPositionLoadTask mConfigLoadControl = new AdPositionLoadTask(this, channelId);
                mConfigLoadControl.onError(-1, adConfig.getResponse().errorMsg);
            }
        } else {
            // 没有响应时回调广告加载失败
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailed(StringDecoder.decode(""));
            }
        }
    }


    /**
     * Copies the region and writes a mode code into timeoutMillis; the first match wins. Bit 4
     * gives 3, bit 64 gives 4, neither bit 2 nor bit 32 gives 0, bit 256 gives 1, bit 512 or 2048
     * gives 2, anything else 0. Example: updateStatusA leaves 258 (256 + 2); bits 4 and 64 are
     * clear, bit 2 skips the third test, and bit 256 yields 1.
     */
    private void fillReportState(SessionSettings qn, AdEventData kn) {
        qn.setRegion(kn.getRegion());
        if (isFlagBit4()) {
            qn.setTimeoutMillis(3);
        } else if (isExpired()) {
            qn.setTimeoutMillis(4);
        } else if (!isRetryAllowed() && !isPaused()) {
            qn.setTimeoutMillis(0);
        } else if (isCacheEnabled()) {
            qn.setTimeoutMillis(1);
        } else if (isReady3()) {
            qn.setTimeoutMillis(2);
        } else if (isFlagBit2048()) {
            qn.setTimeoutMillis(2);
        } else {
            qn.setTimeoutMillis(0);
        }
    }


    /**
     * statsReporter processes the response first; error 500 is then posted only if a request is
     * still marked in flight. refreshAd is the caller.
     */
    private void handleLoaderRetry(AdLoader loader) {
        statsReporter.processResponse(this);
        if (loadingFlag2.get()) {
            postError(new AdFailure(500, StringDecoder.decode("")));
        }
    }


    /**
     * Removes the key from the store shared by all controllers.
     */
    public static void recordMessage(String key) {
        helper.removeValue(key);
    }


    /**
     * Writes into the store shared by all controllers, so the value is visible through
     * ConfigFacade.getConfigMap.
     */
    public static void saveLogEntry(String key, int value) {
        helper.putInt(key, value);
    }


    /**
     * 选择广告。从多个渠道获取候选并择优：
     * <ol>
     *   <li>预加载池</li>
     *   <li>事件索引中已就绪或请求中的广告</li>
     *   <li>缓存（配置开启时）</li>
     * </ol>
     */
    private AdLoader selectAdLoader(PositionConfigBean config, boolean isForOther) {
        // The three keys drive the lookups: tagName is positionName or, when empty, positionKey;
        // sdkApi is the position type as text; cacheKey is adPosName or positionKey. The key that
        // matches the winner's kind later becomes adRequestId.
        long startTime = System.currentTimeMillis();
        String tagName = getResolvedPositionId();
        String sdkApi = getState2();
        String cacheKey = getStatusString();

        // Step 1: 从预加载池拿取
        AdLoader poolResult = null;

        // The pool is skipped when a container exists and reports itself available.
        boolean handled = getListener() != null && getListener().isAvailable();
        if (!handled) {
            // 检查预加载器是否允许从池中复用广告（配置驱动）
            boolean poolAllowed = AdPositionPreloader.getInstance()
                    .isSourceAllowed(positionKey, config);
            if (poolAllowed) {
                Logger4.d(logTag, StringDecoder.decode(""));
                // The pool is keyed by the position type string, for example "3" for type 3.
                poolResult = AdCachePool.getDefaultSource().takeLoader(sdkApi, false);
                if (poolResult != null) {
                    Logger4.d(logTag, StringDecoder.decode("") + poolResult.getLoaderName());
                    Logger4.d(logTag, StringDecoder.decode("") + poolResult.getPrice());
                } else {
                    Logger4.d(logTag, StringDecoder.decode(""));
                    // An empty pool only triggers a preload for that type; the current selection
                    // carries on without a pool candidate.
                    AdPositionPreloader.getInstance().loadPosition(sdkApi);
                }
            } else {
                Logger4.d(logTag, StringDecoder.decode(""));
            }
        } else {
            Logger4.d(logTag, StringDecoder.decode(""));
        }

        // Step 2: 从事件索引中获取已就绪 / 请求中的广告
        AdLoader eventResult = AdCachePool.getEventLog().findLoader(
                cacheKey, getOwnerName(), getSessionId(), false);
        // Tells whether the event log holds a loader for tagName and cacheKey; it is used only in
        // the empty-result check below.
        boolean hasPending = AdCachePool.getEventLog().hasLoaderFor(tagName, cacheKey);
        if (eventResult != null) {
            Logger4.d(logTag, StringDecoder.decode("") + eventResult.getLoaderName());
            Logger4.d(logTag, StringDecoder.decode("") + eventResult.getPrice());
        } else {
            Logger4.d(logTag, StringDecoder.decode(""));
        }

        // Step 3: 查询缓存（配置驱动）
        AdLoader cacheResult = null;
        if (config.isEnableCache()) {
            Logger4.d(logTag, StringDecoder.decode(""));
            cacheResult = AdCachePool.getGlobalCache().peekLoader(tagName);
            if (cacheResult != null) {
                Logger4.d(logTag, StringDecoder.decode("") + cacheResult.getLoaderName());
                Logger4.d(logTag, StringDecoder.decode("") + cacheResult.getPrice());
            } else {
                Logger4.d(logTag, StringDecoder.decode(""));
            }
        } else {
            Logger4.d(logTag, StringDecoder.decode(""));
        }

        // Step 4: 在候选中两两择优
        AdLoader bestResult = pickBetterLoader(poolResult, eventResult);
        // pickBetterLoader keeps its first argument on equal ecpm, so the call order sets who wins
        // ties: the pool beats the event log, and the cache beats both. Example: pool 5.0, event
        // 2.0, cache 4.0 gives the pool loader; with all three at 3.0 the cache loader wins.
        bestResult = pickBetterLoader(cacheResult, bestResult);

        // 预加载池和缓存均无结果，且事件索引中没有对应加载器时，返回 null
        if (poolResult == null && cacheResult == null && !hasPending) {
            Logger4.w(logTag, StringDecoder.decode(""));
            bestResult = null;
        }

        // 最终的选择广告结果
        AdLoader selectedLoader = bestResult;

        // Step 5: 标记最终结果
        if (selectedLoader != null) {
            // 池中广告未被选中时，记录其原价与最优价
            if (poolResult != null && selectedLoader != poolResult) {
                poolResult.getEcpmInfo().setEcpm(poolResult.getPrice());
                double selectedPrice = selectedLoader.getPrice();
                poolResult.getEcpmInfo().setEcpmValue(selectedPrice);
            }

            Logger4.d(logTag, StringDecoder.decode("") + selectedLoader.getLoaderName());
            // isForOther is true on the bit-128 path in startAdLoad and the bit-16/256 path in
            // loadPosition, where only readiness is reported and the loader is not marked as
            // showing.
            if(!isForOther) {
                selectedLoader.markShowing();
            }
            // adRequestId follows the winner's kind: cache-only uses the type string, bidding-only
            // uses adPosName or positionKey, others use positionName or positionKey. onAdLoaded
            // and cacheLoader later cache loaders under this key.
            if (selectedLoader.isCacheOnly()) {
                adRequestId = sdkApi;
            } else if (selectedLoader.isBiddingOnly()) {
                adRequestId = cacheKey;
            } else {
                adRequestId = tagName;
            }
        }
        long end = System.currentTimeMillis();
        if ((end - startTime) > 1733816519837L) {
            System.out.println((end - startTime) + "");
        }
        return selectedLoader;
    }


    /**
     * 增加加载标志
     */
    private void addLoadFlag(int flag) {
        // ORs bits in, so calls add up; the mode setters clear the mask first so only their own
        // bits remain. Example: updateStatusA goes 0, then 256, then 258.
        long startTime = System.currentTimeMillis();
        retryCount |= flag;
        long end = System.currentTimeMillis();
        if ((end - startTime) > 1733816519836L) {
            System.out.println((end - startTime) + "");
        }
    }


    /**
     * 播放广告
     */
    private void showAd(Activity activity, int adContainerId, PositionConfigBean dbConfig) {
        // Show path used when the position config is known, reached from showAd2 directly or
        // through loadListener once a config arrives.
        long startMs = System.currentTimeMillis();
        Logger4.d(StringDecoder.decode(""),
                StringDecoder.decode("") + positionKey + StringDecoder.decode("") + (adChain != null) +
                        StringDecoder.decode("") + paused +
                        StringDecoder.decode("") + this);

        // ===== Guard 1: 请求状态检查 =====
        if (isLoading() || retryCount == 0 || dbConfig == null) {
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519838L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

        // ===== Guard 2: 已暂停且有当前加载器时直接展示 =====
        AdLoader currentLoader = getCurrentLoader();
        // A paused controller with a current loader reuses it: enabled and pendingLoader are set,
        // and loadAdWithPriority shows the existing chain on the main thread instead of selecting
        // again.
        if (paused && currentLoader != null) {
            enabled = true;
            pendingLoader = currentLoader;
            loadAdWithPriority(activity, adContainerId);
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519838L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

        // ===== 初始化 =====
        positionName = dbConfig.getVAdPosId();
        adPositionType = dbConfig.getAdPositionType();
        adPositionTypeName = dbConfig.getAdPositionTypeName();
        AdLoader[] adInstances = fetchLoaders();
        AdLoader realBestLoader = adInstances[0];
        Logger4.d(StringDecoder.decode(""),
                StringDecoder.decode("") + realBestLoader);

        // ===== Guard 3: 广告可用性检查 =====
        if (realBestLoader == null || realBestLoader.isFailed() ||
                isBelowEcpmLimit(dbConfig, realBestLoader)) {
            reportAdEvent(dbConfig, adContainerId);
            if (adListener != null) {
                AdFailure error = new AdFailure();
                error.setCode(701);
                error.setMessage(StringDecoder.decode(""));
                adListener.onError(error);
            }
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519839L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

        Logger4.d(StringDecoder.decode(""),
                StringDecoder.decode("") +
                        realBestLoader.getSdkName() + StringDecoder.decode("") +
                        realBestLoader.getLoaderName() + StringDecoder.decode("") +
                        realBestLoader.getTag() + StringDecoder.decode("") +
                        realBestLoader.needsRequest() + StringDecoder.decode("") +
                        realBestLoader.getPrice() + StringDecoder.decode("") +
                        realBestLoader.getPriority() + StringDecoder.decode("") +
                        realBestLoader.getStatus() + StringDecoder.decode("") + adResultId);

        // ===== Step 1: 按需调用 loadWithListener =====
        if (realBestLoader.needsRequest()) {
            realBestLoader = realBestLoader.loadWithListener(
                    activity, this, adEnvironment, adResultId, adListener);
            // 给当前的广告加载器绑定广告链
            if (realBestLoader != null && adChain != null) {
                realBestLoader.bindChain(adChain);
            }
        }

        // ===== 失败检查（loadWithListener 可能返回 null） =====
        if (realBestLoader == null) {
            reportAdEvent(dbConfig, adContainerId);
            if (adListener != null) {
                AdFailure error = new AdFailure();
                error.setCode(701);
                error.setMessage(StringDecoder.decode(""));
                adListener.onError(error);
            }
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519839L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

        // ===== Step 2: 显示广告 =====
        statsReporter.logRequest(this, positionKey, adResultId);
        enabled = true;
        pendingLoader = realBestLoader;

        // The refresh id is the chain's slot id or, without a chain, adResultId from the latest
        // startAdLoad.
        String fIdForRefresh = adChain != null ? adChain.getSlotId() : getSceneId();
        AdSessionEventReporter.reportTwoValues(positionKey, fIdForRefresh);

        // 来源标识匹配时切换加载器
        if (realBestLoader.getAdInfo() != null &&
                StringDecoder.decode("").equals(realBestLoader.getAdInfo().getSourceId())) {
            AdLoaderSwitcher.switchLoader(realBestLoader, realBestLoader, adInstances[1]);
        }

        realBestLoader.show(activity, adContainerId, true);

        // 对应配置项可上报时继续处理该广告位配置
        AdConfigItem cacheItem = getAdCache(fIdForRefresh);
        // bindAndLoad attaches pendingLoader to adChain and copies the session id from the
        // loader's next loader; it runs only when the item for the refresh id is reportable.
        if (cacheItem != null && cacheItem.isReportable()) {
            bindAndLoad(dbConfig);
        }
        long end = System.currentTimeMillis();
        if ((end - startMs) > 1733816519839L) {
            System.out.println((end - startMs) + "");
        }
    }



    /**
     * 启动广告请求
     *
     * @param positionId     请求标识
     * @param positionConfig 广告位配置
     */
    private void startAdRequest(String positionId, PositionConfigBean positionConfig) {
        // Replaces adChain with a chain from AdLoaderHelper.buildLoaderChain. A config with
        // neither an ad config nor a bid strategy leaves the previous chain untouched.
        long startMs = System.currentTimeMillis();
        if (positionConfig.getAdConfig() == null && !positionConfig.isBidStrategy()) {
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519836L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

        // The old chain is released before a new one is built. The debug toast fires only with
        // logging on, a non-failed current loader and highEcpmEnabled false, that is, when a
        // usable ad is being dropped.
        if (adChain != null) {
            if(AppManager.isLogEnabled()){
                AdLoader loader = getCurrentLoader();
                if (loader != null && !loader.isFailed() && !highEcpmEnabled) {
                    Logger4.i(logTag, StringDecoder.decode(""));
                    Logger4.i(logTag, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }

            highEcpmEnabled = false;
            adChain.release();
        }

        // Age since startAdLoad stamped expireTime2. Example: stamped at 10000 ms uptime and
        // called at 10350 gives 350, passed as timeoutMillis. The bit-64 and bit-1024 paths return
        // before that stamp, so expireTime2 keeps an older value, or 0, which makes the age the
        // whole uptime.
        long adAge = SystemClock.uptimeMillis() - expireTime2;
        // waitForLoad is true when bit 64, 4, 32, 2 or 1024 is set. Example: 258 from
        // updateStatusA has bit 2, so true; destroy2 leaves only bit 1, so false.
        boolean bypassCache = isExpired() || isFlagBit4() ||
                isPaused() || needsRealtimeLoad() || isFlagBit1024();

        AdLoaderHelper.LoadArgs request = new AdLoaderHelper.LoadArgs();
        request.requestId = positionId;

        request.sourceTag = adPosName;
        request.waitForLoad = bypassCache;
        request.context = context;
        request.adParams = this;
        request.positionConfig = positionConfig;
        request.listener = adConfig2;
        request.timeoutMillis = adAge;

        // The result can be null; AdPositionLoadTask.loadPosition checks for that and reports
        // failure.
        adChain = AdLoaderHelper.buildLoaderChain(request);
        long end = System.currentTimeMillis();
        if ((end - startMs) > 1733816519836L) {
            System.out.println((end - startMs) + "");
        }
    }


    /**
     * Central dispatcher that every mode setter ends in; it tries the cheap paths first and only
     * then requests a position config.
     */
    private void startAdLoad() {
        long startTime = System.currentTimeMillis();

        // Before AppManager finishes initialising, the request fails at once through the listener.
        if (!AppManager.isInitDone()) {
            if (adListener != null) {
                adListener.onAdFailed(StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        // After destroy every call stops here with a warning and no callback.
        if (isLoading()) {
            Logger4.logWarn(logTag, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        // Clearing enabled stops getCurrentLoader from falling back to the old chain's first
        // loader during the new cycle.
        isCancelled = false;
        enabled = false;

        // 检查广告位是否在拒绝列表中
        List<String> blockedList = null;
        // A null config or an empty list blocks nothing; only a list that contains positionKey
        // fails the request.
        AdGlobalConfig config = AdConfigCache.loadAdConfig();
        if (config != null) {
            blockedList = config.blockedPositions;
        }
        if (blockedList != null && blockedList.size() > 0) {
            if (blockedList.contains(positionKey)) {
                StringDecoder.decode("");
                Logger4.logReject(logTag, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdFailed(StringDecoder.decode(""));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed>1733816519837L) {
                    System.out.println(elapsed+"");
                }
                return;
            }
        }

        // statsReporter is reset only after the block check, so a blocked request leaves the
        // previous stats in place.
        statsReporter.reset();

        // Bit 64 (setHighEcpmConfig) hands over to notifyResult on AsyncRunner; no request is made
        // and the guard is not touched.
        if (isExpired()) {
            Logger4.logDebug(logTag, StringDecoder.decode("") + positionKey);
            AsyncRunner.getInstance().post(() -> postLoadAttempt());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        // Bit 1024 (setAdConfig(BottomPoolAdConfig)) runs the stored response on AsyncRunner,
        // again before the guard.
        if (isFlagBit1024()) {
            Logger4.logDebug(logTag, StringDecoder.decode("") + positionKey);
            AsyncRunner.getInstance().post(() -> postFinishLoad());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        // Start stamp for the age that startAdRequest later passes as timeoutMillis.
        expireTime2 = SystemClock.uptimeMillis();
        final PositionConfigBean config2 = AdConfigCache.getPositionConfig(positionKey);
        // Strategy 0 is used when no position config is cached.
        int strategy = 0;
        if (config2 != null) {
            strategy = config2.getBidStrategyType();
        }
        Logger4.logDebug(logTag, StringDecoder.decode("") + getOwnerName()
                + StringDecoder.decode("") + AdRequestBuilder.describeStrategy(strategy));

        // Each cycle gets a new channel id; it becomes adResultId and the request id that keys the
        // item in itemCache.
        final String requestId = AdSessionEventReporter.getChannelId();
        adResultId = requestId;
        // Bit 1 (destroy2 or load) first reports user info and then tries to reuse what already
        // exists.
        if (isReady()) {
            SessionSettings userInfo = new SessionSettings();
            userInfo.setPositionKey(positionKey);
            userInfo.setRequestId(requestId);
            AdSessionEventReporter.reportUserInfo(userInfo);

            if (config2 != null) {
                positionName = config2.getVAdPosId();
                adPositionType = config2.getAdPositionType();
                adPositionTypeName = config2.getAdPositionTypeName();

                statsReporter.fillPosition(config2, requestId);

                adRequestId = getResolvedPositionId();

                // When AdControllerCache already holds an ad for this positionName for this
                // controller, the cycle ends with no request and no callback.
                if (!TextUtils.isEmpty(positionName)) {
                    AdControllerCache manager = AdControllerCache.getInstance();
                    if (manager.hasAdCache(positionName, this)) {
                        Logger4.logInfo(logTag, positionKey + " " + positionName + StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed>1733816519837L) {
                            System.out.println(elapsed+"");
                        }
                        return;
                    }
                    else {
                        Logger4.logInfo(logTag, positionKey + " " + positionName + StringDecoder.decode(""));
                    }
                }
            }

            // A second start while one is in flight only logs a warning; no callback fires.
            if (!loadingFlag2.compareAndSet(false, true)) {
                Logger4.logWarn(logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed>1733816519837L) {
                    System.out.println(elapsed+"");
                }
                return;
            }

            // An incomplete chain whose current loader is unused, within the ecpm limit and not
            // loadable by TimedAdLoader is reported as loaded without a new request. The
            // listener's onAdLoaded then calls cancelPendingLoad, which releases the guard taken
            // just above.
            if (!isChainComplete()) {
                AdLoader loader = getCurrentLoader();
                if (loader != null) {
                    if (!loader.isUsed() && !isBelowEcpmLimit(config2, loader) && !TimedAdLoader.isLoadable(loader)) {
                        Logger4.logWarn(logTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed>1733816519837L) {
                            System.out.println(elapsed+"");
                        }
                        return;
                    }
                }
            }

            String parentId = null;
            if (getListener() != null) {
                parentId = getListener().getContainerId();
            }
            // The container id, or null without a container, goes to statsReporter before any
            // loader is picked.
            statsReporter.storeKey(parentId);

            final PositionConfigBean positionConfig = config2;
            if (positionConfig != null) {
                positionName = positionConfig.getVAdPosId();
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();

                // A pooled, logged or cached loader within the limit goes straight to
                // handleLoadedAd. For non-bid strategies a config request is still dispatched,
                // built without setCallback.
                final AdLoader tempLoader = selectAdLoader(positionConfig, false);
                if (tempLoader != null && !isBelowEcpmLimit(positionConfig, tempLoader)) {
                    handleLoadedAd(positionConfig, tempLoader, requestId);
                    if (!AdRequestBuilder.isBidStrategy(strategy)) {
                        AdRequestBuilder.Builder builder = AdRequestBuilder.newBuilder()
                                .setPosName(adPosName)
                                .setPositionKey(positionKey)
                                .setAdPositionType(adPositionType)
                                .setRequestId(requestId)
                                .setEcpm(getEcpmValue())
                                .setStatusCode(getStatusCode())
                                .setBidStrategyType(strategy);
                        AdRequestBuilder request = builder.build();
                        AdRequestDispatcher.getInstance(context).loadPositionConfig(request);
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed>1733816519837L) {
                        System.out.println(elapsed+"");
                    }
                    return;
                }
            }
        }

        // Bit 8 (setCurrentLoader) wraps the supplied loader; with no loader it still returns and
        // no callback fires. Without a cached config the flow falls through to a normal request.
        if (isDisabled() && config2 != null){
            positionName = config2.getVAdPosId();
            adPositionType = config2.getAdPositionType();
            adPositionTypeName = config2.getAdPositionTypeName();

            adRequestId = getResolvedPositionId();

            if (adLoader != null) {
                dispatchLoaded(config2, adLoader);
                Logger4.logInfo(logTag, positionKey + " " + positionName + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        // Bit 128 (updateStatusB) only peeks (isForOther true) and reports loaded without building
        // a chain; when nothing fits it falls through to a normal request.
        if (isBlocked() && config2 != null) {
            positionName = config2.getVAdPosId();

            final AdLoader tempLoader = selectAdLoader(config2, true);
            if (tempLoader != null && !isBelowEcpmLimit(config2, tempLoader)) {
                Logger4.logDebug(logTag, positionKey + " " + positionName + StringDecoder.decode(""));
                statsReporter.applyConfig(config2);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed>1733816519837L) {
                    System.out.println(elapsed+"");
                }
                return;
            }
        }

        Logger4.logInfo(logTag, StringDecoder.decode("") + positionKey + StringDecoder.decode(""));

        // The start time is stored on the item keyed by requestId, the same key AdPositionLoadTask
        // receives as adPosId, so onError can measure how long the request took.
        getLoadRecord(requestId).setStartTime(SystemClock.uptimeMillis());
        if (config2 != null) {
            adPositionType = config2.getAdPositionType();
        } else {
            // Without a cached config the type goes out as 0.
            adPositionType = 0;
        }

        AdRequestBuilder.Builder builder = AdRequestBuilder.newBuilder()
                .setPosName(adPosName)
                .setPositionKey(positionKey)
                .setAdPositionType(adPositionType)
                .setRequestId(requestId)
                .setEcpm(getEcpmValue())
                .setStatusCode(getStatusCode())
                .setBidStrategyType(strategy)
                .setCallback(new AdPositionLoadTask(this, requestId));

        boolean resolvePreload = false;
        // Preload is requested only when a container exists and reports active.
        if (adEnvironment != null && adEnvironment.isActive()) {
            resolvePreload = true;
        }

        builder.setPreload(resolvePreload);
        AdRequestBuilder request = builder.build();
        AdRequestDispatcher.getInstance(context).loadPositionConfig(request);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519837L) {
            System.out.println(elapsed+"");
        }
    }


    /**
     * Wraps a loader reused from a pool or cache in a new adChain. It mirrors dispatchLoaded but
     * uses filterId as the summary and the loader's state for the index.
     */
    private void handleLoadedAd(PositionConfigBean positionconfig, AdLoader adloader, String filterId) {
        final long startTime = System.currentTimeMillis();

        ViewState2 state = new ViewState2();
        state.setAccount(this);
        state.setTitle(positionKey);
        state.setOptions(adListener);
        state.setContext(context);
        state.setRenderer(adEnvironment);
        state.setLabel(positionconfig.getStgId());
        state.setCount(positionconfig.getAdPositionType());
        state.setSummary(filterId);

        // State 0 maps to index 0 and any other state to 1.
        if (adloader.getState() == 0) {
            state.setIndex(0);
        }
        else {
            state.setIndex(1);
        }

        // The loader may belong to another controller, for example one taken from a shared pool.
        // Owners in bit 4 or 64 mode get position fields copied only for bit 64; other owners get
        // a reason that depends on whether the config is a local cache config.
        AdLoadController controller = adloader.getController();
        if (controller != null) {
            controller.autoRefresh = true;
            if (controller.isFlagBit4() || controller.isExpired()){
                if (controller.isExpired()) {
                    adloader.getReporter().setModuleId(positionconfig.getModuleId());
                    adloader.getReporter().setModuleName(positionconfig.getModuleName());
                    adloader.getReporter().setAdPosName(positionconfig.getAdPosName());
                    adloader.getReporter().setAdPositionType(positionconfig.getAdPositionType());
                    adloader.getReporter().setAdPositionTypeName(positionconfig.getAdPositionTypeName());
                }
            }
            else {
                if (positionconfig.isLocalCacheConfig()) {
                    adloader.getReporter().setReason(StringDecoder.decode(""));
                }
                else {
                    adloader.getReporter().setReason(StringDecoder.decode(""));
                }
            }
        }

        // The new chain replaces the field, and onRelease runs only after stats have the position
        // config.
        adChain = AdSlotController2.create(state, adloader);
        autoRefresh = true;

        appendLog(StringDecoder.decode("") + adloader.getConfigInfo().getAdSourceName());
        appendLog(StringDecoder.decode("") + adloader.getState());
        appendLog(StringDecoder.decode("") + adloader.getScore());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adloader.getNote());

        statsReporter.applyConfig(positionconfig);
        adChain.onRelease();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519838L) {
            System.out.println(elapsed+"");
        }
    }


    /**
     * Static accessors like this one let AdPositionLoadTask and the anonymous listener reach
     * private state.
     */
    public static Context getContext(AdLoadController controller) {
        final long startTime = System.currentTimeMillis();
        Context context = controller.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519840L) {
            System.out.println(elapsed+"");
        }
        return context;
    }


    /**
     * 选择广告加载器。
     * 合并选择器给出的加载器与按广告位创建的加载器，取数值最高的两个。
     */
    private AdLoader[] fetchLoaders() {
        // Merges the selector's two loaders with two from getAdSource for adRequestId (indexes 0
        // and 1) and keeps the highest two by ecpm; a newcomer wins ties. Example: selector gives
        // 5.0 and 3.0, the source gives 4.0 and 4.0. The first 4.0 replaces 3.0, then the second
        // 4.0 replaces the first, giving 5.0 and the second 4.0.
        long startTime = System.currentTimeMillis();
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(
                positionKey, this, null, true, false
        );
        if (loaders != null && loaders[0] != null) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[0].getSourceName()
                    + StringDecoder.decode("") + loaders[0].getPositionId()
                    + StringDecoder.decode("") + loaders[0].getAdType()
                    + StringDecoder.decode("") + loaders[0].getCodeId()
                    + StringDecoder.decode("") + loaders[0].getEcpm()
                    + StringDecoder.decode("") + loaders[0].getPriority()
                    + StringDecoder.decode("") + loaders[0].getWeight()
                    + StringDecoder.decode("") + adResultId
            );
        }
        if (loaders != null && loaders[1] != null) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + loaders[1].getSourceName()
                    + StringDecoder.decode("") + loaders[1].getPositionId()
                    + StringDecoder.decode("") + loaders[1].getAdType()
                    + StringDecoder.decode("") + loaders[1].getCodeId()
                    + StringDecoder.decode("") + loaders[1].getEcpm()
                    + StringDecoder.decode("") + loaders[1].getPriority()
                    + StringDecoder.decode("") + loaders[1].getWeight()
                    + StringDecoder.decode("") + adResultId
            );
        }
        AdLoader adloader = null;
        AdLoader adloader2 = null;
        // The source lookups run only when adRequestId is set.
        String adPositionStr = getAdPosition();
        if (adPositionStr != null) {
            adloader = createAdLoader(adPositionStr, adResultId, 0);
            if (adloader != null) {
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adloader.getSourceName()
                        + StringDecoder.decode("") + adloader.getPositionId()
                        + StringDecoder.decode("") + adloader.getAdType()
                        + StringDecoder.decode("") + adloader.getCodeId()
                        + StringDecoder.decode("") + adloader.getEcpm()
                        + StringDecoder.decode("") + adloader.getPriority()
                        + StringDecoder.decode("") + adloader.getWeight()
                        + StringDecoder.decode("") + adResultId
                );
            }

            adloader2 = createAdLoader(adPositionStr, adResultId, 1);
            if (adloader2 != null) {
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adloader2.getSourceName()
                        + StringDecoder.decode("") + adloader2.getPositionId()
                        + StringDecoder.decode("") + adloader2.getAdType()
                        + StringDecoder.decode("") + adloader2.getCodeId()
                        + StringDecoder.decode("") + adloader2.getEcpm()
                        + StringDecoder.decode("") + adloader2.getPriority()
                        + StringDecoder.decode("") + adloader2.getWeight()
                        + StringDecoder.decode("") + adResultId
                );
            }
        }
        AdLoader mLoader = loaders[0];
        AdLoader mLoader2 = loaders[1];
        AdLoader loaderArr[] = new AdLoader[]{mLoader, mLoader2};

        // An empty first slot takes the newcomer; a newcomer at or above the first moves the old
        // first down, which drops the old second. Example: 5.0 and 3.0 with a newcomer of 6.0
        // becomes 6.0 and 5.0.
        if (loaderArr[0] == null) {
            loaderArr[0] = adloader;
        } else if (adloader != null) {
            // 数值较高者排在前面
            if (adloader.getEcpm() >= loaderArr[0].getEcpm()) {
                loaderArr[1] = loaderArr[0];
                loaderArr[0] = adloader;
            } else {
                if (loaderArr[1] == null || adloader.getEcpm() >= loaderArr[1].getEcpm()) {
                    loaderArr[1] = adloader;
                }
            }
        }
        if (loaderArr[0] == null) {
            loaderArr[0] = adloader2;
        } else if (adloader2 != null) {
            // 数值较高者排在前面
            if (adloader2.getEcpm() >= loaderArr[0].getEcpm()) {
                loaderArr[1] = loaderArr[0];
                loaderArr[0] = adloader2;
            } else {
                if (loaderArr[1] == null || adloader2.getEcpm() >= loaderArr[1].getEcpm()) {
                    loaderArr[1] = adloader2;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
        return loaderArr;
    }


    /** 报告策略。 */
    private void reportStrategy(String channelId) {
        // Walks the chain nodes: any node with fewer than two loaders sets detailClose, any with
        // two or more sets detailCinfig, and the walk stops once both are seen. The label depends
        // on detailCinfig and on whether the head is an AbstractPositionAdPresenter, giving four
        // possible values. Example: nodes with 1 and 3 loaders set both flags, so the label
        // follows detailCinfig being true.
        long startTime = System.currentTimeMillis();
        boolean isAdContext = this.adChain instanceof AbstractPositionAdPresenter;
        boolean detailCinfig = false;
        boolean detailClose = false;
        for (AdSlotChain currentChain = this.adChain; currentChain != null; currentChain = currentChain.getChild()) {
            if (currentChain.countLoaders() < 2) {
                detailClose = true;
            } else {
                detailCinfig = true;
            }
            if (detailClose && detailCinfig) {
                break;
            }
        }
        getAdCache(channelId).setStrategy(detailCinfig ? isAdContext ? StringDecoder.decode("") : StringDecoder.decode("")
                : isAdContext ? StringDecoder.decode("") : StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /** 获取统计数据辅助类。 */
    public static ValueStore getStats() {
        // Returns the process-wide store, not a copy.
        long startTime = System.currentTimeMillis();
        ValueStore store = helper;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return store;
    }


    /**
     * 清除指定的状态标志位。
     */
    private void clearStateFlags(int flagsToClear) {
        // Clears only the given bits. Example: 258 with flagsToClear 2 becomes 256.
        long startTime = System.currentTimeMillis();
        this.retryCount = this.retryCount & ~flagsToClear;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    public static AdContainer getAdContainer(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        AdContainer container = controller.adEnvironment;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return container;
    }


    /**
     * Writes the paused field directly, bypassing cancelPendingLoad, and returns the value it was
     * given.
     */
    public static boolean setPaused(AdLoadController controller, boolean paused) {
        long startTime = System.currentTimeMillis();
        controller.paused = paused;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
        return paused;
    }


    /** 取排在首位的加载器。 */
    private AdLoader selectTopLoader() {
        // Runs the whole fetchLoaders merge just to return the top entry.
        long startTime = System.currentTimeMillis();
        AdLoader loader = fetchLoaders()[0];
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
        return loader;
    }


    public static AdListener getAdListener(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        AdListener listener = controller.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return listener;
    }


    /**
     * 分发高价广告位配置的结果。
     */
    private void notifyResult() {
        // Handles bit 64. With an item it stamps lastLoadTime on a fresh channel's record, then a
        // success goes through loadPosition with the item and a failure through onError with code
        // -1. Without an item the listener gets onAdFailed.
        long startTime = System.currentTimeMillis();
        if (highEcpmItem != null) {
            String tempLogId = AdSessionEventReporter.getChannelId();
            AdConfigItem adStat = getAdCache(tempLogId);
            adStat.setLoadTime(lastLoadTime);
            if (highEcpmItem.isSuccess()) {
                new AdPositionLoadTask(this, tempLogId).onHighEcpmLoaded(highEcpmItem);
            } else {
                new AdPositionLoadTask(this, tempLogId).onHighEcpmFailed(-1, highEcpmItem.errorMsg);
            }
        } else {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailed(StringDecoder.decode(""));
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * 重置状态标志。
     */
    private void resetStateFlags() {
        // Zero clears every mode bit; the show entry points treat 0 as not started.
        long startTime = System.currentTimeMillis();
        this.retryCount = 0;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /** 以同样的配置和容器副本创建新的控制器。 */
    public static AdLoadController copyOf(AdLoadController controller) {
        // Builds a new controller from the same AdPosition and a copy of the container, with no
        // callback; flags, chain and item records start empty. The application context is used
        // when the context is null, as it is after destroy.
        long startTime = System.currentTimeMillis();
        Context context = controller.context;
        Context appContext = context == null ? AppManager.getApplication() : context;
        AdContainer container = controller.adEnvironment;
        AdContainer containerCopy = container != null ? container.copy() : null;
        AdLoadController copy = new AdLoadController(appContext, controller.adConfig2, containerCopy);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
        return copy;
    }


    /**
     * Overwrites adResultId, which fetchLoaders logs and showAd passes to loadWithListener, and
     * returns the new value.
     */
    public static String setSceneId(AdLoadController controller, String sceneId) {
        long startTime = System.currentTimeMillis();
        controller.adResultId = sceneId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
        return sceneId;
    }


    public static String getPositionKey(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        String key = controller.positionKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
        return key;
    }


    /** 未销毁时展示当前广告链。 */
    private void showAd(Activity activity, int showType) {
        // Shows the current chain unless destroyed; without a chain nothing happens and nothing is
        // reported.
        long startTime = System.currentTimeMillis();
        if (!isDestroyed()) {
            AdSlotChain chain = adChain;
            if (chain != null) {
                statsReporter.logRequest(this, positionKey, chain.getChainId());
                AdSessionEventReporter.reportTwoValues(positionKey, adChain.getChainId());
                adChain.show(activity, showType);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * Posts the error through ThreadHelper so deliverError runs later.
     */
    public static void dispatchEvent(AdLoadController controller, AdFailure error) {
        long startTime = System.currentTimeMillis();
        controller.postError(error);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /** 释放资源。 */
    private void destroy() {
        // Teardown, run by refreshAsync. The flag is set first so other entry points see the
        // controller as destroyed while cleanup runs. When AdControllerCache allows it and the
        // current loader is cacheable, that loader goes into the default source under adRequestId.
        // Context and container are dropped last.
        long startTime = System.currentTimeMillis();
        Logger4.debug(logTag, this + StringDecoder.decode(""));
        loadingFlag.set(true);
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            if (!AdControllerCache.getInstance().canCache(this)) {
                Logger4.debug(logTag, this + StringDecoder.decode(""));
            } else if (loader.isCacheable()) {
                Logger4.debug(logTag, this + StringDecoder.decode("") + loader);
                cacheLoader(loader);
            }
        }
        // With context null, copyOf falls back to the application context.
        context = null;
        adEnvironment = null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    public static Handler getHandler(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        Handler result = controller.mainHandler;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }


    public static void putValue(String key, String value) {
        long startTime = System.currentTimeMillis();
        helper.putString(key, value);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    public static void putFlag(String key, boolean value) {
        long startTime = System.currentTimeMillis();
        helper.putBoolean(key, value);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    public static boolean isHighEcpmEnabled(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        boolean enabled = controller.highEcpmEnabled;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return enabled;
    }


    /** 将待用加载器绑定到当前广告链。 */
    private void bindPendingLoader(PositionConfigBean bean) {
        // Attaches pendingLoader to adChain; when the loader has a next loader, it takes over that
        // loader's session id. A missing loader or chain is only logged.
        long startTime = System.currentTimeMillis();
        AdLoader loader = pendingLoader;
        AdSlotChain chain;
        if (loader != null && (chain = adChain) != null) {
            loader.setAdChain(chain);
            if (pendingLoader.getNextLoader() != null) {
                AdLoader current = pendingLoader;
                current.setSessionId(current.getNextLoader().getSessionId());
            } else {
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("")
                    + pendingLoader + StringDecoder.decode("")
                    + adChain);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * Public entry to the private reportStrategy of the given controller.
     */
    public static void reportStrategy(AdLoadController controller, String channelId) {
        long startTime = System.currentTimeMillis();
        controller.reportStrategy(channelId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    public static AdLoader getAdLoader(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = controller.adLoader;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return loader;
    }


    /**
     * Restarts with the current bits without clearing them, so the last mode is repeated.
     */
    public static void triggerLoad(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        controller.loadNextAd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
    }


    /**
     * Returns whichever argument is non-null; when both are set the first wins ties because of >=.
     * Example: 2.0 against 2.0 returns the first, 1.5 against 2.0 returns the second.
     */
    private AdLoader pickBetterLoader(AdLoader adLoader, AdLoader adLoader1) {
        long startTime = System.currentTimeMillis();
        if (adLoader1 == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519837L) {
                System.out.println(elapsed + "");
            }
            return adLoader;
        } else if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519837L) {
                System.out.println(elapsed + "");
            }
            return adLoader1;
        } else {
            if (adLoader.getEcpm() >= adLoader1.getEcpm()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519837L) {
                    System.out.println(elapsed + "");
                }
                return adLoader;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519837L) {
                    System.out.println(elapsed + "");
                }
                return adLoader1;
            }
        }

    }


    /**
     * Public entry used by AdPositionLoadTask to build the chain for a config.
     */
    public static void requestAd(AdLoadController coreAdManager, String tag, PositionConfigBean adRequest) {
        long startTime = System.currentTimeMillis();
        coreAdManager.startAdRequest(tag, adRequest);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519840L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Maps the mode to a code sent with requests, first match wins. isTypeFour and isFlagBit4 both
     * test bit 4, so bit 4 yields 2. Then a fully ready chain gives 4, a shown-but-unrendered
     * pendingLoader 5, bit 1024 6, bit 2048 7, else -1.
     */
    public int getStatusCode() {
        long startTime = System.currentTimeMillis();
        if (isTypeFour()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 2;
        } else if (isFlagBit4()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 3;
        } else if (isLoadCompleted()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 4;
        } else if (isShowPending()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 5;
        } else if (isFlagBit1024()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 6;
        } else if (isFlagBit2048()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return 7;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return -1;
        }

    }



    /**
     * Bit 8, the mode set by setCurrentLoader.
     */
    public boolean isDisabled() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_8);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


    /**
     * Bit 128, the mode set by updateStatusB.
     */
    public boolean isBlocked() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_128);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


    /**
     * Runs destroy through ThreadHelper.runAsync, not a reload.
     */
    public void refreshAsync() {
        long startTime = System.currentTimeMillis();
        ThreadHelper.runAsync(this::destroy, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Delegates to statsReporter.traceUptime with the key.
     */
    public long getStatsValue(String key) {
        long startTime = System.currentTimeMillis();
        long value = statsReporter.traceUptime(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return value;
    }



    /**
     * True with no chain or when every node reports isAllReady. Example: ready head with an
     * unready child gives false.
     */
    public boolean isChainComplete() {
        long startTime = System.currentTimeMillis();
        AdSlotChain available = adChain;
        if (available == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        while (available != null) {
            if (!available.isAllReady()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519839L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
            available = available.getChild();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return true;
    }


    /**
     * Returns pendingLoader, the loader last handed to show.
     */
    public AdLoader getFallbackLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = pendingLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }



    /**
     * Null when there is no current loader.
     */
    public AdRequest getAdInfo() {
        long startTime = System.currentTimeMillis();
        AdLoader currentLoader = getCurrentLoader();
        AdRequest adRequest;
        if (currentLoader != null) {
            adRequest = currentLoader.getAdRequest();
        } else {
            adRequest = null;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return adRequest;
    }


    /**
     * True only when the chain is ready to show and the current loader is within the ecpm limit;
     * with no chain it is false.
     */
    public boolean needsFallback() {
        long startTime = System.currentTimeMillis();
        if (adChain != null) {
            if (adChain.isReadyToShow()) {
                boolean result = !isBelowEcpmLimit(null, getCurrentLoader());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519839L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519839L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }

        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return false;
    }



    /**
     * Creates the builder if needed, so the result is never null.
     */
    public String getLogText() {
        long startTime = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        String text = logBuilder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return text;
    }



    /**
     * Bit 1, the mode set by destroy2 and load.
     */
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }



    /**
     * Counts chain nodes from the head, or from the parent manager when the head is an
     * AdQueueManager. A null chain counts as 1. Example: three linked nodes give 3. loadPosition
     * multiplies the chain delay by this value.
     */
    public int getChainLength() {
        long startTime = System.currentTimeMillis();
        AdSlotChain adSlotChain = adChain;
        if (adSlotChain instanceof AdQueueManager) {
            AdQueueManager queueManager = (AdQueueManager) adSlotChain;
            adSlotChain = queueManager.getParentManager();
        }
        int result = 0;
        if (adSlotChain == null) {
            result++;
        }
        while (adSlotChain != null) {
            adSlotChain = adSlotChain.getChild();
            result++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519837L) {
            System.out.println(elapsed + "");
        }
        return result;
    }



    /**
     * Example: 258 gives "100000010"; failure reports include this text.
     */
    public String getFlagsBinary() {
        long startTime = System.currentTimeMillis();
        String binaryString = Integer.toBinaryString(retryCount);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return binaryString;
    }



    /**
     * Returns positionKey.
     */
    public String getOwnerName() {
        long startTime = System.currentTimeMillis();
        String name = positionKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return name;
    }


    /**
     * Bit 1024, the bottom-pool mode.
     */
    public boolean isFlagBit1024() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_1024);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }



    /**
     * Bit 4, the mode set by setAdConfig(AdTracker).
     */
    public boolean isFlagBit4() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_4);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


    /**
     * Wraps the callback, which may be null, and the shared listener list in an AdListener whose
     * overrides apply controller effects before delegating to the parent methods.
     */
    public void setAdCallback(AdCallback2 callback) {
        long startTime = System.currentTimeMillis();
        this.adListener = new AdListener(callback, listeners) {
            @Override
            public void onAdClosed() {
                long startTime = System.currentTimeMillis();
                // A close marks the controller paused.
                AdLoadController.setPaused2(AdLoadController.this, true);
                super.onAdClosed();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String reason) {
                long startTime = System.currentTimeMillis();
                Logger4.debug(AdLoadController.getRequestTag(AdLoadController.this),
                        AdLoadController.this + StringDecoder.decode(""));
                // The diagnostic goes out only in bit-1 mode. cancelPendingLoad then releases the
                // guard, drops a scheduled start and marks paused; one specific reason also sets
                // isCancelled, which blocks caching in onAdLoaded.
                if (AdLoadController.this.isReady()) {
                    SdkDiagnosticLog.reportPositionEvent(AdLoadController.getPositionKey(AdLoadController.this), reason);
                }
                AdLoadController.callCancelPendingLoad(AdLoadController.this);
                if (StringDecoder.decode("").equals(reason)) {
                    AdLoadController.this.isCancelled = true;
                }
                super.onAdFailed(reason);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                // The loader is read once and reported before the limit check.
                AdLoader currentLoader = AdLoadController.this.getCurrentLoader();
                LoaderManager.handleLoaderReport(AdLoadController.this, currentLoader);
                Logger4.debug(AdLoadController.getRequestTag(AdLoadController.this),
                        AdLoadController.this + StringDecoder.decode("")
                                + (currentLoader != null ? currentLoader.getLoadState() : -1));

                // A loader under the ecpm limit turns into onAdFailed on this listener, so the
                // controller effects of a failure run and the parent onAdLoaded does not.
                if (AdLoadController.this.isBelowEcpmLimit(null, currentLoader)) {
                    this.onAdFailed(StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1733816519831L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (AdLoadController.this.isReady()) {
                    SdkDiagnosticLog.reportLoader(AdLoadController.getPositionKey(AdLoadController.this),
                            AdLoadController.this.getCurrentLoader());
                }
                AdLoadController.callCancelPendingLoad(AdLoadController.this);
                super.onAdLoaded();
                // Caching needs bit 32 clear and isCancelled false, and the loader must be
                // unshown, not from a cache and have a non-zero cache duration. Bit 64 puts it in
                // the global cache, any other mode in the default source, keyed by adRequestId.
                if (AdLoadController.this.shouldCacheLoader()) {
                    if (currentLoader != null) {
                        if (!currentLoader.isShown() && !currentLoader.isFromCache() && currentLoader.getCacheDuration() != 0) {
                            if (AdLoadController.this.isExpired()) {
                                AdCachePool.getGlobalCache().addLoader(AdLoadController.this.adRequestId, currentLoader);
                            } else {
                                AdCachePool.getDefaultSource().cacheLoader(AdLoadController.this.adRequestId, currentLoader);
                            }
                        }

                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }


            // Hands the current loader to statsReporter.onRequestDone; onAdStart posts this to the
            // main thread.
            private void reportLoaderAsync() {
                long startTime = System.currentTimeMillis();
                AdPositionLoader tracker = AdLoadController.getLoadTracker(AdLoadController.this);
                AdLoadController controller = AdLoadController.this;
                tracker.onRequestDone(controller, controller.getCurrentLoader());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdStart() {
                long startTime = System.currentTimeMillis();
                SdkDiagnosticLog.reportMessage(AdLoadController.getPositionKey(AdLoadController.this));
                ThreadHelper.runOnMainThread(this::reportLoaderAsync);
                super.onAdStart();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }


            @Override
            public void onAdError(AdFailure error) {
                long startTime = System.currentTimeMillis();
                // The error is reported, then posted to deliverError, and only then passed to the
                // parent.
                SdkDiagnosticLog.reportWithExtra(AdLoadController.getPositionKey(AdLoadController.this), error);
                AdLoadController.dispatchEvent(AdLoadController.this, error);
                super.onAdError(error);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }
        };
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Bit 16, added by resetState; with bit 256 it opens the cache-only path in loadPosition.
     */
    public boolean isFlagBit16() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(16);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


    /**
     * Returns the chain's available loader. Once a show has started (enabled) and that loader is
     * missing or already shown, it falls back to the chain's first loader. Example: enabled false
     * and no chain gives null. Every call with a loader writes a log line.
     */
    public AdLoader getCurrentLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader adNoticeBase = null;
        if (adChain != null) {
            adNoticeBase = adChain.getAvailableLoader();
        }
        if (adNoticeBase != null) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("")
                    + adNoticeBase.getSourceName() + StringDecoder.decode("")
                    + adNoticeBase.getAdPositionId() + StringDecoder.decode("")
                    + adNoticeBase.getPriority() + StringDecoder.decode("")
                    + adNoticeBase.isFromCache() + StringDecoder.decode("")
                    + adNoticeBase.getEcpm() + StringDecoder.decode("")
                    + adNoticeBase.getWeight() + StringDecoder.decode("")
                    + adNoticeBase.getLoadCost() + StringDecoder.decode("")
                    + adChain.getChainInfo());
        }
        // fall back to the first loader when the chain has none or its loader was already shown
        if (enabled && (adNoticeBase == null || adNoticeBase.isShown())) {
            adNoticeBase = getFirstLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return adNoticeBase;
    }


    /**
     * Replaces the container only when one is given, then shows on the main thread.
     */
    public void showAd(Activity activity, int tag, AdContainer viewGroup) {
        long startTime = System.currentTimeMillis();
        if (viewGroup != null) {
            adEnvironment = viewGroup;
        }
        ThreadHelper.runOnMainThread(() -> showAd(activity, tag));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
    }


    public boolean isFlagBit2048() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_2048);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }



    /**
     * Null when there is no current loader.
     */
    public AdExtras getAdExtras() {
        long startTime = System.currentTimeMillis();
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            AdExtras adExtras = currentLoader.getExtras();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519839L) {
                System.out.println(elapsed + "");
            }
            return adExtras;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return null;
    }



    /**
     * Routes the event to the pool matching the mode, the same split as getAdSource: bit 64 to the
     * global cache, bit 1024 to the shared store, others to the default source.
     */
    public void reportEvent(String eventype) {
        long startTime = System.currentTimeMillis();
        AdCacheBase adSource = getAdSource();
        if (isExpired()) {
            AdCachePool.getGlobalCache().recordEvent(eventype, adSource);
        } else if (isFlagBit1024()) {
            AdCachePool.getSharedStore().recordEvent(eventype, adSource);
        } else {
            AdCachePool.getDefaultSource().recordEvent(eventype, adSource);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Mode with bit 32 only: startAdRequest then sets waitForLoad, and shouldCacheLoader refuses
     * caching.
     */
    public void reset() {
        long startTime = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(FLAG_32);
        startAdLoad();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519837L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Returns adEnvironment.
     */
    public AdContainer getListener() {
        long startTime = System.currentTimeMillis();
        AdContainer adEnvironment1 = adEnvironment;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return adEnvironment1;
    }



    /**
     * Creates the record for the key if missing, so an unknown key gives that new record's answer.
     */
    public boolean hasLoaders(String key3) {
        long startTime = System.currentTimeMillis();
        boolean result = getAdCache(key3).hasAvailableAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return result;
    }



    /**
     * Tests bit 4, the same as isFlagBit4.
     */
    public boolean isTypeFour() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(FLAG_4);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Bit 4 mode. The tracker is stored before startAdLoad because getEcpmValue reads it while the
     * request is built.
     */
    public void setAdConfig(AdTracker trackerInfo) {
        long startTime = System.currentTimeMillis();
        this.resetStateFlags();
        this.addLoadFlag(4);
        this.adCache = trackerInfo;
        this.startAdLoad();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * Type as text, for example 3 gives "3"; getState2 and getPositionTypeText return the same
     * value.
     */
    public String getStateString() {
        long startTime = System.currentTimeMillis();
        String state = String.valueOf(this.adPositionType);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }
        return state;
    }


    /**
     * Leaves bits 256 and 2 (258).
     */
    public void updateStatusA() {
        long startTime = System.currentTimeMillis();
        this.resetStateFlags();
        this.addLoadFlag(256);
        this.addLoadFlag(2);
        this.startAdLoad();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * Returns loadRequested.
     */
    public boolean isLoadRequested() {
        long startTime = System.currentTimeMillis();
        boolean requested = this.loadRequested;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }
        return requested;
    }


    /**
     * Leaves bits 2 and 128 (130), which sends startAdLoad down its peek-only branch.
     */
    public void updateStatusB() {
        long startTime = System.currentTimeMillis();
        this.resetStateFlags();
        this.addLoadFlag(2);
        this.addLoadFlag(128);
        this.startAdLoad();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }
    }


    public String getPositionTypeText() {
        long startTime = System.currentTimeMillis();
        String state = String.valueOf(this.adPositionType);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }
        return state;
    }


    /**
     * Leaves bits 2048 and 2 (2050).
     */
    public void updateStatusC() {
        long startTime = System.currentTimeMillis();
        this.resetStateFlags();
        this.addLoadFlag(2048);
        this.addLoadFlag(2);
        this.startAdLoad();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * 加载并显示广告
     *
     * @param key 子广告位key
     */
    synchronized public void loadAndShowAd(String key) {

        // Synchronized on the controller, so calls for different keys run one at a time. The
        // timing report is built only while the key's item is not yet valid; either way
        // reportEvent runs, and bindAndLoad only when a report was built.
        long startTime = System.currentTimeMillis();
        AdConfigItem localCache = getAdCache(key);
        boolean isPrepared = localCache.isValid();
        int slotType = localCache.getSlotType();
        int sortIndex = localCache.getSortIndex();
        int depth = localCache.getDepth();
        String sourceName = localCache.getSourceName();
        SessionSettings localAdEvent = localCache.getSessionSettings();
        int priority = localAdEvent.getPriority2();
        boolean ready2 = localAdEvent.isReady2();
        String subject = localAdEvent.getSubject();
        localAdEvent.setRegion(this.statsReporter.getSessionId());
        boolean isShowed;
        if (!isPrepared) {
            AdLoader loader = this.getCurrentLoader();
            long eventClickTime = localAdEvent.getOffset();
            long eventReadyTime = SystemClock.uptimeMillis();
            // pendingLoader replaces the current loader when its key matches and it has no rival
            // or a strictly higher ecpm. Example: current 2.0, pending 2.5 with the same key gives
            // the pending loader; at 2.0 each the current one stays.
            if (this.pendingLoader != null && this.pendingLoader.getKey().equals(key)) {
                if (loader == null || loader.getEcpm() < this.pendingLoader.getEcpm()) {
                    loader = this.pendingLoader;
                    Logger4.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode("") + loader.getAdUnitId());
                }
            }

            if (loader != null) {
                SessionSettings reportSettings;
                // A shared loader from another key does not give its settings; the item's own
                // settings are used, and in bit-4 mode the elapsed time is measured from the
                // tracker's creation.
                if (loader.isSharedLoader() && !loader.getKey().equals(key)) {
                    StringDecoder.decode("");
                    Logger4.logWarn(StringDecoder.decode("") + this.positionKey, StringDecoder.decode(""));
                    if (this.isFlagBit4()) {
                        localAdEvent.setTag(localAdEvent.getReferrer());
                        localAdEvent.setExtension(localAdEvent.getHost3());
                        localAdEvent.setScale(localAdEvent.getProgress());
                        localAdEvent.setRedirect(localAdEvent.getRedirect());
                        localAdEvent.setElapsed(SystemClock.elapsedRealtime() - adCache.getCreateTime());
                    }
                    reportSettings = localAdEvent;
                } else {
                    // Otherwise the loader's settings are used and stamped with its ad unit id; in
                    // bit-4 mode the elapsed time runs from tracker creation to the loader's load
                    // start.
                    reportSettings = loader.getSettings();
                    reportSettings.setAdUnitId(loader.getAdUnitId());
                    if (this.isFlagBit4()) {
                        reportSettings.setTag(loader.getAdUnitId());
                        reportSettings.setExtension(loader.getSourceConfig().getAppId());
                        reportSettings.setScale(loader.getEcpm());
                        reportSettings.setRedirect(loader.getSettings().getRedirect());
                        reportSettings.setElapsed(loader.getLoadStartTime() - adCache.getCreateTime());
                    }
                }
                Logger4.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode("") + reportSettings.getReferrer() + StringDecoder.decode("") + reportSettings.getPlatform() + StringDecoder.decode("") + reportSettings.getProgress());

                // Writes the mode code, see fillReportState.
                this.fillReportState(reportSettings, this.getReportData());
                // Hints follow bits 4, 64, 1024, 512 and 2048 in that order; isPreloadMode and
                // isReady3 both test bit 512, so the earlier branch takes that bit.
                if (this.isFlagBit4()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                    reportSettings.setPlacement(adCache.getPlacement());
                    reportSettings.setUnitId(adCache.getPlacementId());
                    reportSettings.setSourceLabel(adCache.getMaxRetry());
                    reportSettings.setPositionIndex(adCache.getPosition());
                } else if (this.isExpired()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                } else if (this.isFlagBit1024()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                } else if (this.isPreloadMode()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                } else if (this.isReady3()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                } else if (this.isFlagBit2048()) {
                    reportSettings.setHint(StringDecoder.decode(""));
                }

                if (loader.getAdObject() != null) {
                    // With an ad object, its hash code becomes the priority value.
                    reportSettings.setPriority(loader.getAdObject().hashCode());
                }
                reportSettings.setCacheEnabled(localAdEvent.isFallbackUrl());
                reportSettings.setRetryLimit(slotType);
                reportSettings.setMode2(sortIndex);
                reportSettings.setDepth(depth);
                reportSettings.setCookie2(sourceName);
                reportSettings.setQuota(priority);
                reportSettings.setDirty(ready2);
                reportSettings.setPath(subject);
                // Delay from the item's start time to the ready time; a result of zero or less is
                // recomputed with a fresh uptime. Example: start 5000, ready 5800 gives 800.
                long minusCloseTime = localCache.getStartTime();
                long loadDelay = eventReadyTime - minusCloseTime;
                if (loadDelay <= 0L) {
                    loadDelay = SystemClock.uptimeMillis() - minusCloseTime;
                }

                this.statsReporter.setTimeoutValue(loadDelay);
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + reportSettings.getReferrer() + StringDecoder.decode("") + loadDelay);
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));

                AdSessionEventReporter.reportTimingEvent(reportSettings, minusCloseTime, eventReadyTime, loadDelay);
                // Marks the item loaded; a reported item also clears its pending state and starts
                // recording the chain.
                localCache.setLoaded(true);
                if (localCache.isReported()) {
                    localCache.setPending(false);
                    this.statsReporter.startRecord(this.adChain);
                }
                SessionSettings loaderSettings = loader.getSettings();
                // Saves a successful bid record with the current wall-clock time.
                BidCache.getInstance()
                        .saveBid(true, loaderSettings.getSessionId(), loader.getSourceId(),
                        loaderSettings.getPlatform(), loader.getAdUnitId(), loader.getAdType(),
                        loaderSettings.getExtraInfo(), loaderSettings.getHost3(), false, System.currentTimeMillis());
            } else {
                // Without any loader, the item's own settings go out with this controller's hash
                // code as priority and the current uptime as size.
                this.fillReportState(localAdEvent, this.getReportData());
                if (this.isFlagBit4()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                } else if (this.isExpired()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                } else if (this.isFlagBit1024()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                } else if (this.isPreloadMode()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                } else if (this.isReady3()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                } else if (this.isFlagBit2048()) {
                    localAdEvent.setHint(StringDecoder.decode(""));
                }
                localAdEvent.setPriority(this.hashCode());
                localAdEvent.setRetryLimit(slotType);
                localAdEvent.setMode2(sortIndex);
                localAdEvent.setDepth(depth);
                localAdEvent.setCookie2(sourceName);
                localAdEvent.setSize(SystemClock.uptimeMillis());

                AdSessionEventReporter.reportTimingEvent(localAdEvent, eventClickTime, eventReadyTime, localAdEvent.getElapsed());
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + this.positionKey + StringDecoder.decode("") + localAdEvent.getElapsed());
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                this.statsReporter.setTimeoutValue(localAdEvent.getElapsed());
                localCache.setLoaded(true);
                if (localCache.isReported()) {
                    localCache.setPending(false);
                    this.statsReporter.startRecord(this.adChain);
                }
            }
            isShowed = true;
        } else {
            Logger4.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode(""));
            isShowed = false;
        }

        // Runs whether or not the report was built.
        this.reportEvent(this.adRequestId);
        if (isShowed) {
            this.bindAndLoad(null);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * Each new key gets a fresh record tokened with the position's config item, and later calls
     * return the same record until flush removes it.
     */
    public AdConfigItem getAdCache(String key) {
        long startTime = System.currentTimeMillis();
        AdConfigItem item;
        if (this.itemCache.containsKey(key)) {
            item = this.itemCache.get(key);
        } else {
            item = new AdConfigItem();
            item.setToken(ConfigManager.getInstance().getConfigItem(this.positionKey));
            this.itemCache.put(key, item);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return item;
    }


    public int getState() {
        long startTime = System.currentTimeMillis();
        int state = this.adPositionType;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return state;
    }


    /**
     * Tests bit 32, not the paused field; isClosed reads the field.
     */
    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean paused = this.hasFlag(32);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return paused;
    }


    /**
     * Leaves bits 512 and 32 (544).
     */
    public void markCancelled() {
        long startTime = System.currentTimeMillis();
        this.resetStateFlags();
        this.addLoadFlag(512);
        this.addLoadFlag(32);
        this.startAdLoad();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * Returns the record's depth.
     */
    public int getItemPriority(String key) {
        long startTime = System.currentTimeMillis();
        int itemPriority = this.getAdCache(key).getDepth();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }

        return itemPriority;
    }


    /**
     * Bit 64, the high-ecpm mode.
     */
    public boolean isExpired() {
        long startTime = System.currentTimeMillis();
        boolean expired = this.hasFlag(64);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return expired;
    }


    /**
     * Returns statsReporter's event data.
     */
    public AdEventData getReportData() {
        long startTime = System.currentTimeMillis();
        AdEventData eventData = this.statsReporter.getEventData();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }

        return eventData;
    }


    /**
     * Only a loader that reports isLoading is checked; anything else counts as within the limit. A
     * null bean is looked up by positionKey, and with no config the limit is -1.0. Example: limit
     * 3.0 with ecpm 2.5 gives true; ecpm 3.0 gives false because the test is strict.
     */
    public boolean isBelowEcpmLimit(PositionConfigBean bean, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean belowLimit = false;
        if (loader != null && (loader.isLoading())) {
            if (bean == null) {
                bean = AdConfigCache.getPositionConfig(this.positionKey);
            }
            double limit = -1.0;
            if (bean != null) {
                limit = bean.getBidEcpmLimit();
            }

            Logger4.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + this.positionKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + limit);
            if (loader.getEcpm() < limit) {
                belowLimit = true;
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1733816519839L) {
                System.out.println(endTime - startTime + "");
            }

            return belowLimit;
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println(endTime - startTime + "");
        }

        return false;
    }


    /**
     * Returns the record's source name.
     */
    public String getItemId(String key) {
        long startTime = System.currentTimeMillis();
        String itemId = this.getAdCache(key).getSourceName();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }

        return itemId;
    }


    /**
     * Copies loader settings into the record's settings when they exist; the loader must be
     * non-null.
     */
    public void updateItemInfo(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdConfigItem item = this.getAdCache(key);
        SessionSettings loaderSettings = loader.getSettings();
        SessionSettings itemSettings = item.getSessionSettings();
        if (itemSettings != null) {
            itemSettings.setCategory(loaderSettings.getScale());
            itemSettings.setGroup(loaderSettings.getLabel2());
            itemSettings.setNote(loaderSettings.getHost3());
            itemSettings.setAdUnitId(loaderSettings.getReferrer());
            itemSettings.setBidFloorValue(loaderSettings.getProgress());
            itemSettings.setRate(loaderSettings.getExtraInfo());
            itemSettings.setMaterialFlag(loaderSettings.getExpiry());
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }

    }


    /**
     * Sets the priority value on the record for the key.
     */
    public void setLoaderWeight(String str, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        getAdCache(str).setPriorityValue(i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * Replaces logTag, the tag the listener's debug lines use.
     */
    public void setLastMessage(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.logTag = str;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
    }


    /**
     * With logging off nothing is stored and the decoded constant is returned. Otherwise each line
     * gets a trailing newline and the whole text is returned.
     */
    public String appendLog(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            String decode = StringDecoder.decode("");
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519836L) {
                System.out.println(l + "");
            }
            return decode;
        }
        if (this.logBuilder == null) {
            this.logBuilder = new StringBuilder("");
        }
        this.logBuilder.append(str);
        this.logBuilder.append("\n");
        String sb = this.logBuilder.toString();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return sb;
    }


    /**
     * Shows with type -1 and keeps the current container.
     */
    public void loadAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, -1, (AdContainer) null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    public String getLastMessage() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str;
    }


    /**
     * Returns positionName, which stays null until a config supplies it.
     */
    public String getSessionId() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.positionName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str;
    }


    /**
     * Bit 512.
     */
    public boolean isReady3() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(512);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }


    /**
     * Shows with type -1 after putting in the given container, if any.
     */
    public void loadAdWithListener(Activity activity, AdContainer adContainer) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, -1, adContainer);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * True only when a chain exists and reports the loader as its head.
     */
    public boolean passesFilter(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotChain adSlotChain = this.adChain;
        if (adSlotChain != null) {
            boolean isHeadLoader = adSlotChain.isHeadLoader(adLoader);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519838L) {
                System.out.println(l + "");
            }
            return isHeadLoader;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return false;
    }


    /**
     * Bit 256.
     */
    public boolean isCacheEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }


    /**
     * Adds bit 16 without clearing or starting, so it joins the current mode for the next
     * startAdLoad or loadPosition.
     */
    public void resetState() {
        long currentTimeMillis = System.currentTimeMillis();
        addLoadFlag(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * Looks up in getAdSource, which is created on first use from the adRequestId of that moment.
     */
    public AdLoader createAdLoader(String str, String str2, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader createLoader = getAdSource().findLoader(str, str2, i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return createLoader;
    }


    /**
     * Returns adChain itself.
     */
    public AdSlotChain getLoaderFilter() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotChain adSlotChain = this.adChain;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adSlotChain;
    }


    /**
     * Bit 8 mode; the loader is stored before startAdLoad because that method's bit-8 branch reads
     * it.
     */
    public void setCurrentLoader(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(8);
        this.adLoader = adLoader;
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * Type as text.
     */
    public String getState2() {
        long currentTimeMillis = System.currentTimeMillis();
        String valueOf = String.valueOf(this.adPositionType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return valueOf;
    }


    /**
     * Leaves bits 256 and 32 (288).
     */
    public void reset2() {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(256);
        addLoadFlag(32);
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * Bit 2.
     */
    public boolean isRetryAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(2);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }


    /**
     * Returns adListener.
     */
    public AdListener getAdListener() {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = this.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return adListener;
    }


    /**
     * A null result is ignored. Max retries is set to 2, then to sortOrder2 when that is positive;
     * example: 0 gives 2, 5 gives 5.
     */
    public void applyAdParams(String str, RegionQuery.RegionResult regionResult) {
        long currentTimeMillis = System.currentTimeMillis();
        if (regionResult == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519838L) {
                System.out.println(l + "");
            }
            return;
        }
        SessionSettings eventRecord = getAdCache(str).getEventRecord();
        if (eventRecord != null) {
            eventRecord.setAlias3(regionResult.code);
            eventRecord.setAliasName(regionResult.label);
            eventRecord.setWeight2(regionResult.offset);
            eventRecord.setProgress(regionResult.minValue);
            eventRecord.setSourceUrl(regionResult.key);
            eventRecord.setMaxRetries(2);
            if (eventRecord.getSortOrder2() > 0) {
                eventRecord.setMaxRetries(eventRecord.getSortOrder2());
            } else {
                eventRecord.setMaxRetries(2);
            }
            AdBidStrategy.AdStrategySubItem adStrategySubItem = regionResult.source;
            if (adStrategySubItem != null) {
                eventRecord.setMaxRetries2(adStrategySubItem.getStrategyId());
                eventRecord.setSourcePair(regionResult.source.getValue(), regionResult.source.getCode());
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * handleLoaderRetry receives the current loader.
     */
    public void refreshAd() {
        long currentTimeMillis = System.currentTimeMillis();
        handleLoaderRetry(getCurrentLoader());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
    }


    // Collects candidate loaders from the pools and returns the first one after sorting.
    public AdLoader selectBestLoader(boolean z, boolean z2) {
        // Collects two to four candidates, any of which may be null, and sorts them with
        // AdLoaderComparator; the list always has at least two entries, so get(0) does not fail. z
        // adds the pool lookup, z2 is passed to every lookup, and the shared store is added only
        // when AdPolicyManager allows the position.
        long currentTimeMillis = System.currentTimeMillis();
        String resolvedPositionId = getResolvedPositionId();
        String state = getState2();
        String statusString = getStatusString();
        String stateText = getStateText();
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(AdCachePool.getDefaultSource().takeLoader(state, z2));
        }
        arrayList.add(AdCachePool.getEventLog().findLoader(statusString, getOwnerName(), getSessionId(), z2));
        arrayList.add(AdCachePool.getGlobalCache().obtainLoader(resolvedPositionId, z2));
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(this.positionKey);
        if (AdPolicyManager.getInstance().isAdAllowed(this.positionKey, positionConfig)) {
            arrayList.add(AdCachePool.getSharedStore().peek(stateText));
        }
        Collections.sort(arrayList, new AdLoaderComparator());
        AdLoader adLoader = (AdLoader) arrayList.get(0);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adLoader;
    }


    /**
     * Empty or null positionName falls back to positionKey.
     */
    public String getResolvedPositionId() {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(this.positionName)) {
            String str = this.positionKey;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519836L) {
                System.out.println(l + "");
            }
            return str;
        }
        String str2 = this.positionName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str2;
    }


    /**
     * Null without a high-ecpm item.
     */
    public Double getBidLimitEcpm() {
        long currentTimeMillis = System.currentTimeMillis();
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = this.highEcpmItem;
        if (item == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519836L) {
                System.out.println(l + "");
            }
            return null;
        }
        Double valueOf = item.bidLimitEcpm;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return valueOf;
    }


    /**
     * Returns adRequestId.
     */
    public String getAdPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adRequestId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str;
    }


    /**
     * Increases the record's show count by one.
     */
    public void incrementRequestCount(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfigItem adCache = getAdCache(str);
        adCache.setShowCount(adCache.getShowCount() + 1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * Bit 64 mode. The item and times are stored before startAdLoad because its bit-64 branch
     * posts notifyResult, which reads them.
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmPositionConfigItem, long j, long j2) {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(64);
        this.highEcpmItem = highEcpmPositionConfigItem;
        this.lastLoadTime = j;
        this.expireTime = j2;
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * True once destroy has run.
     */
    public boolean isLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.loadingFlag.get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return z;
    }


    /**
     * Increases the record's fail count by one.
     */
    public void incrementFailCount(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfigItem adCache = getAdCache(str);
        adCache.setFailCount(adCache.getFailCount() + 1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * Leaves bit 2 only.
     */
    public void resetFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(2);
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * Answer from the key's record, created if missing.
     */
    public boolean isCached(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isCached = getAdCache(str).isCached();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return isCached;
    }


    /**
     * Null without a tracker.
     */
    public Double getEcpmValue() {
        long currentTimeMillis = System.currentTimeMillis();
        AdTracker adTracker = this.adCache;
        if (adTracker == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519836L) {
                System.out.println(l + "");
            }
            return null;
        }
        Double ecpm = adTracker.getEcpm();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return ecpm;
    }


    /**
     * Appends to the list shared with the AdListener.
     */
    public void addListener(AdCallback2 adListener) {
        long currentTimeMillis = System.currentTimeMillis();
        this.listeners.add(adListener);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
    }


    /**
     * The record's event record must be non-null.
     */
    public void setAutoRefresh(String str, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        getAdCache(str).getEventRecord().setCacheEnabled(z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * The kind is chosen on the first call and kept. Example: a first call in bit-64 mode creates
     * a cache, and later modes keep using it.
     */
    public AdCacheBase getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        AdCacheBase cached = this.adSource;
        if (cached != null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519838L) {
                System.out.println(l + "");
            }
            return cached;
        }
        if (isExpired()) {
            this.adSource = AdCachePool.createCache(this.adRequestId);
        } else if (isFlagBit1024()) {
            this.adSource = AdCachePool.createSession(this.adRequestId);
        } else {
            this.adSource = AdCachePool.newLoaderCache(this.adRequestId);
        }
        AdCacheBase adCacheBase = this.adSource;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adCacheBase;
    }


    /**
     * The channel id of the latest startAdLoad that passed the bit-64 and bit-1024 checks, or the
     * value from setSceneId.
     */
    public String getSceneId() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adResultId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return str;
    }


    /**
     * The int is the show type passed on to adChain.show.
     */
    public void loadAdWithPriority(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, i, (AdContainer) null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }


    /**
     * Leaves bits 512 and 2 (514).
     */
    public void resetTransientState() {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        addLoadFlag(512);
        addLoadFlag(2);
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * Bit 1024 mode; the config is stored before startAdLoad so handleAdResponse finds it.
     */
    public void setAdConfig(BottomPoolAdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        this.adConfig = adConfig;
        addLoadFlag(1024);
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }


    /**
     * True when a current loader exists and reports its ad ready.
     */
    public boolean isReadyToShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = getCurrentLoader() != null && getCurrentLoader().isAdReady();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return z;
    }



    /**
     * Public show entry. A destroyed controller or one with no mode set does nothing. With a
     * cached config it shows at once; otherwise it installs loadListener so the next config
     * callback resumes the show, and a paused controller fails at once with 701 through that
     * listener.
     */
    public void showAd2(final Activity activity, final int positionId) {
        long s = System.currentTimeMillis();
        if (isLoading() || retryCount == 0) {
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519838L) {
                System.out.println(n + "");
            }
            return;
        }
        PositionConfigBean adPosConfig = AdConfigCache.getPositionConfig(positionKey);
        if (adPosConfig == null) {
            loadListener = new PositionConfigCallback() {
                @Override
                public void onError(int i, String s) {
                    long start = System.currentTimeMillis();
                    if (getAdListener(AdLoadController.this) != null) {
                        AdFailure adError2 = new AdFailure();
                        adError2.setCode(i);
                        adError2.setMessage(s);
                        getAdListener(AdLoadController.this).onAdFailedWithError(adError2);
                    }
                    long e = System.currentTimeMillis();
                    long n = e - start;
                    if (n > 1733816519832L) {
                        System.out.println(n + "");
                    }
                }


                @Override
                public void loadPosition(PositionConfigBean p) {
                    long s = System.currentTimeMillis();
                    AdLoadController.loadWithPositionConfig(AdLoadController.this, activity, positionId, p);
                    long e = System.currentTimeMillis();
                    long n = e - s;
                    if (n > 1733816519832L) {
                        System.out.println(n + "");
                    }
                }
            };
            if (paused) {
                Logger4.debug(logTag, StringDecoder.decode("") + positionKey);
                loadListener.onError(701, StringDecoder.decode(""));
            } else {
                Logger4.debug(logTag, StringDecoder.decode("") + positionKey);
            }
        } else {
            Logger4.debug(logTag, StringDecoder.decode("") + positionKey);
            showAd(activity, positionId, adPosConfig);
        }
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519838L) {
            System.out.println(n + "");
        }
    }


    /**
     * Returns the loader to the source under the code.
     */
    public void requestAd(String code, AdLoader mAdLoader) {
        long s = System.currentTimeMillis();
        getAdSource().returnLoader(code, mAdLoader);
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519838L) {
            System.out.println(n + "");
        }
    }


    /**
     * Bit 1 mode, which tries reuse before requesting; load calls this.
     */
    public void destroy2() {
        long s = System.currentTimeMillis();
        Logger4.debug(logTag, this + StringDecoder.decode(""));
        resetStateFlags();
        addLoadFlag(FLAG_1);
        startAdLoad();
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519837L) {
            System.out.println(n + "");
        }
    }


    /**
     * The close callback also marks the controller paused; the current loader is released only if
     * it was already shown.
     */
    public void closeAd() {
        long s = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdClosed();
        }
        final AdLoader adLoader = getCurrentLoader();
        if (adLoader != null && adLoader.isShown()) {
            releaseLoader(adLoader);
        }
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519839L) {
            System.out.println(n + "");
        }
    }


    @Deprecated
    public void showToast() {
        long s = System.currentTimeMillis();
        if (AppManager.isLogEnabled()) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        // The container key, or null without a container, goes to statsReporter.
        statsReporter.handleTag(adEnvironment != null ? adEnvironment.getKey() : null);
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519839L) {
            System.out.println(n + "");
        }
    }


    /**
     * Delegates with no callback.
     */
    public AdLoadController(Context context, @NonNull AdPosition adConfig, AdContainer adEnvironment) {
        this(context, adConfig, adEnvironment, null);
    }


    /**
     * Accepts any thread because mainHandler binds to the main looper explicitly. The listener is
     * created before logTag and statsReporter are set, which is fine because its methods read them
     * only when called.
     */
    public AdLoadController(Context context, @NonNull AdPosition adConfig, AdContainer adEnvironment, AdCallback2 listener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Example: an incoming key K known to ConfigManager gives adPosName K and positionKey
        // resolveKey(K); an unknown key gives adPosName null and positionKey K.
        if (ConfigManager.getInstance().containsKey(adConfig.getPositionKey())) {
            this.adPosName = adConfig.getPositionKey();
            this.positionKey = ConfigManager.getInstance().resolveKey(adPosName);
        } else {
            this.adPosName = null;
            this.positionKey = adConfig.getPositionKey();
        }
        this.adEnvironment = adEnvironment;
        this.setAdCallback(listener);
        this.adConfig2 = adConfig;
        this.logTag = StringDecoder.decode("") + positionKey;
        this.loadingFlag2 = new AtomicBoolean(false);
        statsReporter = new AdPositionLoader(positionKey);
        this.isCancelled = false;
    }


    // 各部分互相调用、但没有一处写出的成员

    private void loadNextAd() {
        // Starts again with the current bits; triggerLoad calls this.
        startAdLoad();
    }

    /**
     * Runs notifyResult on AsyncRunner for bit 64.
     */
    private void postLoadAttempt() {
        notifyResult();
    }

    private void postFinishLoad() {
        handleAdResponse();
    }

    private void onLoadFinished() {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Caches under adRequestId in the default source whatever the mode.
     */
    private void cacheLoader(AdLoader loader) {
        AdCachePool.getDefaultSource().cacheLoader(adRequestId, loader);
    }

    private void bindAndLoad(PositionConfigBean bean) {
        bindPendingLoader(bean);
    }

    /**
     * Bit 32 or a cancelled controller blocks caching in onAdLoaded.
     */
    private boolean shouldCacheLoader() {
        return !isPaused() && !isCancelled;
    }

    private boolean isLoadCompleted() {
        return adChain != null && adChain.isAllReady();
    }

    /**
     * True after a show started while the handed loader has not reported shown.
     */
    private boolean isShowPending() {
        return enabled && pendingLoader != null && !pendingLoader.isShown();
    }

    /**
     * Bit 2, the same bit as isRetryAllowed.
     */
    private boolean needsRealtimeLoad() {
        return hasFlag(FLAG_2);
    }

    /**
     * Bit 256 or bit 16.
     */
    private boolean isCacheLoadAllowed() {
        return isCacheEnabled() || isFlagBit16();
    }

    /**
     * Bit 8.
     */
    private boolean isLoaderReusable() {
        return isDisabled();
    }

    /**
     * Bit 512, the same bit as isReady3.
     */
    private boolean isPreloadMode() {
        return isReady3();
    }

    private AdLoader getFirstLoader() {
        return adChain != null ? adChain.firstLoader : null;
    }

    private AdConfigItem getLoadRecord(String key) {
        return getAdCache(key);
    }

    public AdConfigItem getRecord(String key) {
        return getAdCache(key);
    }

    public AdSlotChain getChain() {
        return adChain;
    }

    public AdContainer getContainer() {
        return adEnvironment;
    }

    public String getName() {
        return positionKey;
    }

    /**
     * adPosName when the constructor found it in ConfigManager, otherwise positionKey.
     */
    public String getStatusString() {
        return adPosName != null ? adPosName : positionKey;
    }

    public String getStateText() {
        return getSessionId();
    }

    public String getSourceKey() {
        return positionKey;
    }

    public AdCacheBase getLoaderCache() {
        return getAdSource();
    }

    public int getLoaderCount() {
        return adChain != null ? adChain.countLoaders() : 0;
    }

    /**
     * Same flag as isLoading.
     */
    public boolean isDestroyed() {
        return isLoading();
    }

    public boolean isShowing() {
        return enabled && !paused;
    }

    public boolean isClosed() {
        return paused;
    }

    /**
     * True when paused or destroyed.
     */
    public boolean isFinished() {
        return paused || isLoading();
    }

    /**
     * True with no chain.
     */
    public boolean isBiddingFinished() {
        return adChain == null || adChain.isAllReady();
    }

    public boolean isSlotLoaded(String slotId) {
        return getAdCache(slotId).isLoaded();
    }

    /**
     * Refresh needs a live, unpaused controller and a loader owned by another controller.
     */
    public boolean allowsRefresh(AdLoader loader) {
        return !isLoading() && !paused && loader != null && loader.getController() != this;
    }

    public boolean hasEcpmThreshold() {
        return getEcpmThreshold() != null;
    }

    /**
     * The high-ecpm bid limit first, then the tracker ecpm, else null. Example: no item and a
     * tracker at 1.2 gives 1.2.
     */
    public Double getEcpmThreshold() {
        Double limit = getBidLimitEcpm();
        return limit != null ? limit : getEcpmValue();
    }

    public void load() {
        destroy2();
    }

    public void loadVirtualAd() {
        updateStatusA();
    }

    public static AdLoadController copyLoader(AdLoadController controller) {
        return copyOf(controller);
    }

    private static void loadWithPositionConfig(AdLoadController controller, Activity activity, int positionId, PositionConfigBean config) {
        controller.showAd(activity, positionId, config);
    }

    private static void notifyDispatchLoaded(AdLoadController controller, PositionConfigBean config, AdLoader loader) {
        controller.dispatchLoaded(config, loader);
    }

    private static void onLoadResult(AdLoadController controller, PositionConfigBean config, AdLoader loader, String requestId) {
        controller.handleLoadedAd(config, loader, requestId);
    }

    private static AdLoader createAdLoader(AdLoadController controller, PositionConfigBean config, boolean forOther) {
        return controller.selectAdLoader(config, forOther);
    }

    private static void applyStrategyReport(AdLoadController controller, String channelId) {
        controller.reportStrategy(channelId);
    }

    private static AdSlotChain getAdRequestTask(AdLoadController controller) {
        return controller.adChain;
    }

    /**
     * Releases the guard and registers the controller, then starts the chain; loadPosition runs
     * this after a delay on mainHandler.
     */
    private static void refreshLoader(AdLoadController controller) {
        controller.clearPendingRetry();
        if (controller.adChain != null) {
            controller.adChain.verifyAndStart();
        }
    }

    private static void callCancelPendingLoad(AdLoadController controller) {
        controller.cancelPendingLoad();
    }

    private static void setPaused2(AdLoadController controller, boolean paused) {
        controller.paused = paused;
    }

    private static PositionConfigCallback getLoadListener(AdLoadController controller) {
        return controller.loadListener;
    }

    private static AdPositionLoader getLoadTracker(AdLoadController controller) {
        return controller.statsReporter;
    }

    private static Handler getMainHandler(AdLoadController controller) {
        return controller.mainHandler;
    }

    private static String getRequestTag(AdLoadController controller) {
        return controller.logTag;
    }

    private static String getPositionName(AdLoadController controller) {
        return controller.positionName;
    }

    private static String getPositionId(AdLoadController controller) {
        return controller.adPosName;
    }

    private static void setRequestId(AdLoadController controller, String positionName) {
        controller.positionName = positionName;
    }

    private static void setLoadIndex(AdLoadController controller, int adPositionType) {
        controller.adPositionType = adPositionType;
    }

    private static void setSourceTag(AdLoadController controller, String adPositionTypeName) {
        controller.adPositionTypeName = adPositionTypeName;
    }

    private static long getExpiredAt(AdLoadController controller) {
        return controller.expireTime;
    }

    private static long getLoadDuration(AdLoadController controller) {
        return controller.loadDelay;
    }

    private static AdContainer getParentConfig(AdLoadController controller) {
        return controller.adEnvironment;
    }

    private static boolean isRunning(AdLoadController controller) {
        return controller.loadingFlag2.get();
    }

    // 广告链各控制器对本控制器的调用

    public void notifyLoadSuccess(PositionConfigBean bean) {
        statsReporter.applyConfig(bean);
    }

    public void recordKey(String key) {
        incrementRequestCount(key);
    }

    public boolean shouldSwitch(PositionConfigBean bean, AdLoader loader) {
        return isBelowEcpmLimit(bean, loader);
    }

    public boolean isSlotBlocked(String slotId) {
        return isBlocked() && !isCached(slotId);
    }

    /**
     * loadAndShowAd measures its delay from this start time.
     */
    public void touch(String key) {
        getAdCache(key).setStartTime(SystemClock.uptimeMillis());
    }

    public void requestLoad(String key) {
        loadAndShowAd(key);
    }

    public String getGroupId() {
        return getStatusString();
    }

    public String getTraceId() {
        return adResultId;
    }

    /**
     * The next getAdCache for the key builds a fresh record.
     */
    public void flush(String key) {
        itemCache.remove(key);
    }

    public void refresh(String key) {
        touch(key);
    }

    public boolean hasCache(String key) {
        return isCached(key);
    }

    /**
     * True with no chain or when it finds no available loader.
     */
    public boolean isExhausted() {
        return adChain == null || adChain.findAvailable(false) == null;
    }

    public int getLoadCount() {
        return getLoaderCount();
    }

    public AdSlotChain getHead() {
        return adChain;
    }

    // 加载模式：竞价、高价池、兜底池、预加载
    public boolean isBidding() {
        return isFlagBit4();
    }

    public boolean isPreferred() {
        return isExpired();
    }

    public boolean isBackup() {
        return isFlagBit1024();
    }

    public boolean isFallback() {
        return isReady3();
    }

    public Double getMaxPrice() {
        return getBidLimitEcpm();
    }

    public Double getThreshold() {
        return getEcpmValue();
    }

    /**
     * The static methods reach the store shared by all controllers; the instance methods reach the
     * given controller's statsReporter.
     */
    public static final class ConfigFacade {
        private final AdLoadController manager;

        public ConfigFacade(AdLoadController manager) {
            this.manager = manager;
        }


        public static Map<String, String> getConfigMap() {
            long s = System.currentTimeMillis();
            Map<String, String> map = getStats().getValues();
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
            return map;
        }

        public static void setConfig(final JSONObject configData) {
            long s = System.currentTimeMillis();
            getStats().writeTo(configData);
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
        }


        public static boolean isEnabled() {
            long s = System.currentTimeMillis();
            boolean has = getStats().hasValues();
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
            return has;
        }

        public void clear() {
            long s = System.currentTimeMillis();
            getLoadTracker(manager).setPolicyOne();
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519832L) {
                System.out.println(n + "");
            }
        }

        /**
         * Writes the price into both progress and weight2 and the alias into both alias fields; a
         * missing record is skipped.
         */
        public void updatePrice(double price, String aliasName, String adPosId) {
            long s = System.currentTimeMillis();
            SessionSettings config = manager.getAdCache(adPosId).findRecord();
            if (config != null) {
                config.setProgress(price);
                config.setWeight2(price);
                config.setAliasName(aliasName);
                config.setAlias3(aliasName);
            }
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
        }

        public void refresh() {
            long s = System.currentTimeMillis();
            getLoadTracker(manager).setPolicyTwo();
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
        }

        public boolean isBusy() {
            long s = System.currentTimeMillis();
            boolean running = isRunning(manager);
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
            return running;
        }

        public void setPolicy(RegionQuery.RegionResult policy) {
            long s = System.currentTimeMillis();
            getLoadTracker(manager).applyRegionKey(policy);
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
        }
    }


    /**
     * Callback for one position-config request: adPosId is the channel id that keys the
     * AdConfigItem, and manager is the controller that asked.
     */
    public static class AdPositionLoadTask implements PositionConfigCallback, AdLoadTask {
        private final String adPosId;
        private final AdLoadController manager;

        public AdPositionLoadTask(AdLoadController manager, String adPosId) {
            this.adPosId = adPosId;
            this.manager = manager;
        }

        /**
         * In bit-4 mode loadAndShowAd runs first so the timing report still goes out, then the
         * listener gets the failure.
         */
        private void reportLoadFailed() {
            long s = System.currentTimeMillis();
            if (manager.isFlagBit4()) {
                Logger4.info(getRequestTag(manager), StringDecoder.decode(""));
                manager.loadAndShowAd(adPosId);
            }
            if (getAdListener(manager) != null) {
                getAdListener(manager).onAdFailed(StringDecoder.decode("") + getPositionId(manager) + StringDecoder.decode("") + getPositionKey(manager) + StringDecoder.decode(""));
            }
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519834L) {
                System.out.println(n + "");
            }
        }

        /**
         * The message is kept in the controller's log text before the listener sees it.
         */
        private void reportFailure(String errMsg) {
            long s = System.currentTimeMillis();
            manager.appendLog(errMsg);
            if (getAdListener(manager) != null) {
                getAdListener(manager).onAdFailed(errMsg);
            }
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519834L) {
                System.out.println(n + "");
            }
        }

        private void reportBeanFailure(PositionConfigBean pbean) {
            long s = System.currentTimeMillis();
            manager.appendLog(pbean.getAdPosName());
            if (getAdListener(manager) != null) {
                getAdListener(manager).onAdFailed(pbean.getAdPosName() + StringDecoder.decode(""));
            }
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519834L) {
                System.out.println(n + "");
            }
        }

        public void onHighEcpmLoaded(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
            loadPosition(item);
        }

        public void onHighEcpmFailed(int code, String errMsg) {
            onError(code, errMsg);
        }

        private void handleEmptyConfig(PositionConfigBean bean) {
            reportBeanFailure(bean);
        }

        @Override
        public void onError(int code, String errMsg) {
            long s = System.currentTimeMillis();
            // Ignored after destroy. Otherwise loadListener is told, then a failure report is
            // built and the listener is told asynchronously. Example: item start 12000, now 12450
            // gives a duration of 450 ms.
            if (manager == null || manager.isLoading()) {
                long e = System.currentTimeMillis();
                long n = e - s;
                if (n > 1733816519834L) {
                    System.out.println(n + "");
                }
                return;
            }
            if (getLoadListener(manager) != null) {
                getLoadListener(manager).onError(code, errMsg);
            }
            long startTime = manager.getAdCache(adPosId).getStartTime();
            // Code -2 gets a multi-line error banner, other codes a single line.
            if (code == -2) {
                Logger4.error(null, StringDecoder.decode(""));
                Logger4.error(null, StringDecoder.decode("") + AdLoadController.getPositionKey(manager) + StringDecoder.decode("") + code + " " + errMsg + StringDecoder.decode(""));
                Logger4.error(null, StringDecoder.decode(""));
                Logger4.error(null, StringDecoder.decode(""));
                Logger4.error(null, StringDecoder.decode(""));
                Logger4.error(null, StringDecoder.decode(""));
            } else {
                Logger4.error(null, AdLoadController.getPositionKey(manager) + StringDecoder.decode("") + code + " " + errMsg);
            }
            long duration = SystemClock.uptimeMillis() - startTime;
            Logger4.info(null, StringDecoder.decode("") + AdLoadController.getPositionKey(manager) + StringDecoder.decode("") + duration);
            SessionSettings config = new SessionSettings();
            config.setPriority(manager.hashCode());
            config.setPosId(adPosId);
            config.setPositionKey(AdLoadController.getPositionKey(manager));
            config.setLastUpdate(startTime);

            // Bit 64 reports loadDelay as the size, other modes the current uptime.
            if (manager.isExpired()) {
                config.setSize(getLoadDuration(manager));
            } else {
                config.setSize(SystemClock.uptimeMillis());
            }

            // Status follows bits 4, 64, 1024, 256, 512, 2048, else a default.
            if (manager.isFlagBit4()) {
                config.setStatus(StringDecoder.decode(""));
            } else if (manager.isExpired()) {
                config.setStatus(StringDecoder.decode(""));
            } else if (manager.isFlagBit1024()) {
                config.setStatus(StringDecoder.decode(""));
            } else if (manager.isCacheEnabled()) {
                config.setStatus(StringDecoder.decode(""));
            } else if (manager.isReady3()) {
                config.setStatus(StringDecoder.decode(""));
            } else if (manager.isFlagBit2048()) {
                config.setStatus(StringDecoder.decode(""));
            } else {
                config.setStatus(StringDecoder.decode(""));
            }

            config.setPosition(code);
            config.setFormat2(errMsg);
            config.setFlagsBinary(manager.getFlagsBinary());

            if (getParentConfig(manager) != null) {
                config.setMeta(getParentConfig(manager).getMeta());
            }

            AdSessionEventReporter.reportExtendedInfo(config);

            StatEventReporter.getInstance(getContext(manager)).reportTyped(3, AdLoadController.getPositionKey(manager), "", "", errMsg);

            ThreadHelper.runAsync(() -> reportFailure(errMsg));
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519834L) {
                System.out.println(n + "");
            }
        }

        @Override
        public void loadPosition(PositionConfigBean configBean) {
            long start = System.currentTimeMillis();
            if (manager != null && !manager.isLoading()) {
                if (AdLoadController.getLoadListener(manager) != null) {
                    AdLoadController.getLoadListener(manager).loadPosition(configBean);
                }
                AdLoadController.setRequestId(manager, configBean.getVAdPosId());
                AdLoadController.setLoadIndex(manager, configBean.getAdPositionType());
                AdLoadController.setSourceTag(manager, configBean.getAdPositionTypeName());
                AdLoadController.getLoadTracker(manager).fillPosition(configBean, adPosId);

                if (manager.isExpired() || manager.isFlagBit1024()) {
                    // Bits 64 and 1024 key by the type string, for example type 5 gives "5"; other
                    // modes use positionName or positionKey.
                    manager.adRequestId = String.valueOf(configBean.getAdPositionType());
                } else {
                    manager.adRequestId = manager.getResolvedPositionId();
                }

                // 广告自动策略 重新拉取广告配置
                if (configBean.isAutoStrategy() || configBean.isBidStrategy()) {
                    Logger4.info(AdSessionEventReporter.tag, manager.getOwnerName() + StringDecoder.decode(""));
                    ConfigManager.getInstance().reload();
                }


                // 广告缓存复用
                if (manager.isReady()) {
                    if (!TextUtils.isEmpty(AdLoadController.getPositionName(manager))) {
                        if (AdControllerCache.getInstance().hasCache(AdLoadController.getPositionName(manager), manager)) {
                            Logger4.debug(AdLoadController.getRequestTag(manager), StringDecoder.decode("")
                                    + AdLoadController.getPositionKey(manager) + StringDecoder.decode("") + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                            long etc = System.currentTimeMillis() - start;
                            if (etc > 1733816519833L) {
                                System.out.println(etc + "");
                            }
                            return;
                        } else {
                            Logger4.debug(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionKey(manager) + StringDecoder.decode("") +
                                    AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                        }
                    }
                    AdLoader adLoader = AdLoadController.createAdLoader(manager, configBean, false);
                    if (adLoader != null) {
                        AdLoadController.onLoadResult(manager, configBean, adLoader, adPosId);
                        long etc = System.currentTimeMillis() - start;
                        if (etc > 1733816519833L) {
                            System.out.println(etc + "");
                        }
                        return;
                    }
                }
                // Bit 8 with a supplied loader wraps it and stops.
                if ((manager.isLoaderReusable()) && AdLoadController.getAdLoader(manager) != null) {
                    AdLoader adLoader = AdLoadController.getAdLoader(manager);
                    AdLoadController.notifyDispatchLoaded(manager, configBean, adLoader);
                    Logger4.debug(AdLoadController.getRequestTag(manager), AdLoadController.getPositionKey(manager) + " " + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                    long etc = System.currentTimeMillis() - start;
                    if (etc > 1733816519834L) {
                        System.out.println(etc + "");
                    }
                    return;
                }
                // Bits 16 or 256: a peeked loader is reported as loaded without building a chain.
                if ((manager.isCacheLoadAllowed())) {
                    AdLoader adLoader = AdLoadController.createAdLoader(manager, configBean, true);
                    if (adLoader != null) {
                        Logger4.warn(AdLoadController.getRequestTag(manager), AdLoadController.getPositionKey(manager) + " " + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                        AdLoadController.getLoadTracker(manager).applyConfig(configBean);
                        if (AdLoadController.getAdListener(manager) != null) {
                            AdLoadController.getAdListener(manager).onAdLoaded();
                        }
                        long etc = System.currentTimeMillis() - start;
                        if (etc > 1733816519834L) {
                            System.out.println(etc + "");
                        }
                        return;
                    }
                }
                AdLoadController.getLoadTracker(manager).applyConfigAlt(configBean);


                // 该广告位当前最大广告缓存数
                int maxLoad = ConfigManager.getInstance().getConfigByType(configBean.getAdPositionType()).maxLoad;


                // The item's earlier start time is read before setRequestTime marks this request.
                AdConfigItem adCacheContainer = manager.getAdCache(adPosId);
                long adStartTime = adCacheContainer.getStartTime();
                /**
                 * 配置为空，不发起广告
                 */
                if (configBean.isEmpty() && !TextUtils.isEmpty(configBean.getStgId())) {
                    SessionSettings record = SessionSettings.fromPositionConfigBean(configBean);
                    record.setPriority(manager.hashCode());
                    AdSessionEventReporter.applyPositionLimits(record, configBean);
                    record.setTag(adPosId);
                    record.setPositionKey(AdLoadController.getPositionKey(manager));
                    record.setLastUpdate(SystemClock.uptimeMillis());
                    if (manager.isFlagBit4()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else if (manager.isExpired()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else if (manager.isFlagBit1024()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else if (manager.isCacheEnabled()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else if (manager.isReady3()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else if (manager.isFlagBit2048()) {
                        record.setCallbackUrl(StringDecoder.decode(""));
                    } else {
                        record.setCallbackUrl(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    }
                    record.setDirty(configBean.isConfigFromCache());
                    if (manager.isExpired()) {
                        record.setSize(AdLoadController.getExpiredAt(manager));
                    } else {
                        record.setSize(SystemClock.uptimeMillis());
                    }
                    record.setPosition(0);
                    record.setUpdatedAt(maxLoad);
                    record.setFlagsBinary(manager.getFlagsBinary());
                    if(AdLoadController.getParentConfig(manager)!=null){
                        record.setParentTag(AdLoadController.getParentConfig(manager).getParentTag());
                    }
                    AdSessionEventReporter.reportExtendedInfo(record);
                    Logger4.debug(AdLoadController.getRequestTag(manager), AdLoadController.getPositionKey(manager) + " " + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                    ThreadHelper.runAsync(() -> handleEmptyConfig(configBean));
                    long etc = System.currentTimeMillis() - start;
                    if (etc > 1733816519834L) {
                        System.out.println(etc + "");
                    }
                    return;
                }

                // The request record joins the item, and a second report with the earlier start
                // time is sent.
                long startTime = SystemClock.uptimeMillis();
                adCacheContainer.setRequestTime(startTime);

                SessionSettings record = SessionSettings.fromPositionConfigBean(configBean);
                record.setTag(adPosId);
                record.setPositionKey(AdLoadController.getPositionKey(manager));
                record.setQuota(configBean.getFillAdTargetNum());
                record.setLastUpdate(startTime);
                if (manager.isFlagBit4()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isExpired()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isFlagBit1024()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isCacheEnabled()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isReady3()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isFlagBit2048()) {
                    record.setCallbackUrl(StringDecoder.decode(""));
                } else {
                    record.setCallbackUrl(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                record.setUpdatedAt(maxLoad);
                record.setDirty(configBean.isConfigFromCache());
                record.setEnabled(configBean.isUsePresetCache());
                record.setPath(configBean.getUseLocalStgReason());
                record.setFlagsBinary(manager.getFlagsBinary());
                if(AdLoadController.getParentConfig(manager)!=null){
                    record.setParentTag(AdLoadController.getParentConfig(manager).getParentTag());
                }
                record.setWeight(manager.getEcpmValue());
                AdSessionEventReporter.applyPositionLimits(record, configBean);
                adCacheContainer.addRecord(record);


                SessionSettings adReport = SessionSettings.fromPositionConfigBean(configBean);
                AdSessionEventReporter.applyPositionLimits(adReport,configBean);
                adReport.setTag(adPosId);
                adReport.setPriority(manager.hashCode());
                adReport.setPositionKey(AdLoadController.getPositionKey(manager));
                adReport.setLastUpdate(adStartTime);

                if (manager.isFlagBit4()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isExpired()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isFlagBit1024()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isCacheEnabled()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isReady3()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else if (manager.isFlagBit2048()) {
                    adReport.setCallbackUrl(StringDecoder.decode(""));
                } else {
                    adReport.setCallbackUrl(configBean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adReport.setDirty(configBean.isConfigFromCache());
                adReport.setPath(configBean.getUseLocalStgReason());
                if (manager.isExpired()) {
                    adReport.setSize(AdLoadController.getExpiredAt(manager));
                } else {
                    adReport.setSize(SystemClock.uptimeMillis());
                }
                adReport.setPosition(0);
                adReport.setUpdatedAt(maxLoad);
                adReport.setFlagsBinary(manager.getFlagsBinary());
                if(AdLoadController.getParentConfig(manager)!=null){
                    adReport.setParentTag(AdLoadController.getParentConfig(manager).getParentTag());
                }
                AdSessionEventReporter.reportExtendedInfo(adReport);


                manager.appendLog(StringDecoder.decode("") + AdLoadController.getPositionId(manager));
                manager.appendLog(StringDecoder.decode("") + AdLoadController.getPositionKey(manager));
                manager.appendLog(StringDecoder.decode("") + configBean.getCpAdPosId());
                manager.appendLog(StringDecoder.decode("") + configBean.getVAdPosId());
                manager.appendLog(StringDecoder.decode("") + configBean.getAdPosName());
                manager.appendLog(StringDecoder.decode("") + configBean.getStgId());


                Logger4.warn(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionId(manager) + StringDecoder.decode("") +
                        AdLoadController.getPositionKey(manager) + StringDecoder.decode(""));
                Logger4.warn(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionId(manager) + StringDecoder.decode("") + AdLoadController.getPositionKey(manager) +
                        StringDecoder.decode("") + configBean.getVAdPosId());
                // Builds the chain; a null chain fails asynchronously through reportLoadFailed.
                AdLoadController.requestAd(manager, adPosId, configBean);


                if (AdLoadController.getAdRequestTask(manager) == null) {
                    Logger4.error(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionId(manager) +
                            StringDecoder.decode("") + AdLoadController.getPositionKey(manager) + StringDecoder.decode(""));
                    ThreadHelper.runAsync(() -> reportLoadFailed());
                    long etc = System.currentTimeMillis() - start;
                    if (etc > 1733816519834L) {
                        System.out.println(etc + "");
                    }
                    return;
                }
                // The strategy label is recorded and the pause mark cleared before the chain is
                // cancelled and its start scheduled.
                AdLoadController.applyStrategyReport(manager, adPosId);
                Logger4.warn(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionKey(manager));
                AdLoadController.setPaused(manager, false);
                AdLoadController.getAdRequestTask(manager).cancel();

                int taskLength = manager.getChainLength();

                // Earlier scheduled starts are removed, so only one is pending. The delay is the
                // chain delay times the chain length; example: 200 ms and 3 nodes give 600 ms. A
                // load result before then calls cancelPendingLoad, which drops the start.
                AdLoadController.getMainHandler(manager).removeCallbacksAndMessages(null);
                AdLoadController.getMainHandler(manager).postDelayed(() -> {
                    long taskStart = System.currentTimeMillis();
                    AdLoadController.refreshLoader(manager);
                    long etc = System.currentTimeMillis() - taskStart;
                    if (etc > 1733816519834L) {
                        System.out.println(etc + "");
                    }
                }, AdLoadController.getAdRequestTask(manager).getDelay() * taskLength);
                long etc = System.currentTimeMillis() - start;
                if (etc > 1733816519834L) {
                    System.out.println(etc + "");
                }
                return;
            }
            long etc = System.currentTimeMillis() - start;
            if (etc > 1733816519833L) {
                System.out.println(etc + "");
            }
        }
    }
}
