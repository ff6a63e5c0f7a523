package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    /** 日志标签 */
    private String logTag;
    private AdLoader adLoader;
    /** 传给加载器的广告容器 */
    private AdContainer adEnvironment;
    /** 上下文 */
    private Context context;
    private boolean autoRefresh;
    /** 加载标志位 */
    private int retryCount = 0;
    /** 广告监听器 */
    private AdListener adListener;
    /** 广告资源链 */
    private AdSlotChain adChain;
    /** 是否已暂停 */
    private boolean paused;
    /** 传给加载链的回调 */
    private AdInfo2 adConfig2;
    /** 选中广告所用的标识 */
    public String adRequestId;
    /** 事件上报器 */
    private final EventReporter2 statsReporter;
    /** 广告位 id（vAdPosId） */
    private String positionName;
    private final AtomicBoolean loadingFlag2;
    private boolean highEcpmEnabled;
    /**
     * 广告位类型代码
     */
    private int adPositionType;
    private final String adPosName;
    /** 广告位 key */
    private final String positionKey;
    /**
     * 广告位类型名称
     */
    private String adPositionTypeName;

    /**
     * 按 key 缓存的广告配置项
     */
    private final Map<String, AdConfigItem> itemCache = new ConcurrentHashMap<String, AdConfigItem>();

    /**
     * 起始时间（uptimeMillis）
     */
    private long expireTime2;

    /**
     * 请求上下文标识
     */
    private String adResultId;

    /**
     * 是否已开始展示
     */
    private boolean enabled = false;

    /**
     * 已开始展示的加载器
     */
    private AdLoader pendingLoader = null;

    /**
     * 选择广告。从多个渠道获取候选并择优：
     * <ol>
     *   <li>预加载池</li>
     *   <li>事件索引中已就绪或请求中的广告</li>
     *   <li>缓存（配置开启时）</li>
     * </ol>
     */
    private AdLoader selectAdLoader(PositionConfigBean config, boolean isForOther) {
        long startTime = System.currentTimeMillis();
        String tagName = getResolvedPositionId();
        String sdkApi = getState2();
        String cacheKey = getStatusString();

        // Step 1: 从预加载池拿取
        AdLoader poolResult = null;

        boolean handled = getListener() != null && getListener().isAvailable();
        if (!handled) {
            // 检查预加载器是否允许从池中复用广告（配置驱动）
            boolean poolAllowed = AdPositionPreloader.getInstance()
                    .isAdPoolAllowed(positionKey, config);
            if (poolAllowed) {
                Logger4.d(logTag, StringDecoder.decode(""));
                poolResult = AdCachePool.getDefaultSource().getLoader(sdkApi, false);
                if (poolResult != null) {
                    Logger4.d(logTag, StringDecoder.decode("") + poolResult.getLoaderName());
                    Logger4.d(logTag, StringDecoder.decode("") + poolResult.getPrice());
                } else {
                    Logger4.d(logTag, StringDecoder.decode(""));
                    AdPositionPreloader.getInstance().loadPosition(sdkApi);
                }
            } else {
                Logger4.d(logTag, StringDecoder.decode(""));
            }
        } else {
            Logger4.d(logTag, StringDecoder.decode(""));
        }

        // Step 2: 从事件索引中获取已就绪 / 请求中的广告
        AdLoader eventResult = AdCachePool.getEventLog().findLoaderFull(
                cacheKey, getOwnerName(), getSessionId(), false);
        boolean hasPending = AdCachePool.getEventLog().hasLoader(tagName, cacheKey);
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
            cacheResult = AdCachePool.getGlobalCache().getCachedLoader(tagName);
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
            if(!isForOther) {
                selectedLoader.markShowing();
            }
            if (selectedLoader.isCacheOnly()) {
                adRequestId = sdkApi;
            }
            if (selectedLoader.isBiddingOnly()) {
                adRequestId = cacheKey;
            }
            adRequestId = tagName;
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
                AdError2 error = new AdError2();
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
                AdError2 error = new AdError2();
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
        statsReporter.report(this, positionKey, adResultId);
        enabled = true;
        pendingLoader = realBestLoader;

        String fIdForRefresh = adChain != null ? adChain.getSlotId() : getSceneId();
        EventReporter3.reportStringPair(positionKey, fIdForRefresh);

        // 来源标识匹配时切换加载器
        if (realBestLoader.getAdInfo() != null &&
                StringDecoder.decode("").equals(realBestLoader.getAdInfo().getSourceId())) {
            AdLoaderSwitcher.switchLoader(realBestLoader, realBestLoader, adInstances[1]);
        }

        realBestLoader.show(activity, adContainerId, true);

        // 对应配置项可上报时继续处理该广告位配置
        AdConfigItem cacheItem = getAdCache(fIdForRefresh);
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
        long startMs = System.currentTimeMillis();
        if (positionConfig.getAdConfig() == null && !positionConfig.isBidStrategy()) {
            long end = System.currentTimeMillis();
            if ((end - startMs) > 1733816519836L) {
                System.out.println((end - startMs) + "");
            }
            return;
        }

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

        long adAge = SystemClock.uptimeMillis() - expireTime2;
        boolean bypassCache = isExpired() || isFlagBit4() ||
                isPaused() || needsRealtimeLoad() || isFlagBit1024();

        AdLoaderHelper.AdRequest request = new AdLoaderHelper.AdRequest();
        request.requestId = positionId;

        request.sourceTag = adPosName;
        request.waitForLoad = bypassCache;
        request.context = context;
        request.adParams = this;
        request.positionConfig = positionConfig;
        request.listener = adConfig2;
        request.timeoutMillis = adAge;

        adChain = AdLoaderHelper.buildLoaderChain(request);
        long end = System.currentTimeMillis();
        if ((end - startMs) > 1733816519836L) {
            System.out.println((end - startMs) + "");
        }
    }

}
