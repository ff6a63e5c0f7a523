package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    static final private int FLAG_1 = 1;
    static final private int FLAG_2 = 2;
    static final private int FLAG_4 = 4;
    static final private int FLAG_8 = 8;
    static final private int FLAG_16 = 16;
    static final private int FLAG_32 = 32;
    static final private int FLAG_64 = 64;
    static final private int FLAG_128 = 128;
    static final private int FLAG_256 = 256;
    static final private int FLAG_512 = 512;
    static final private int FLAG_1024 = 1024;
    static final private int FLAG_2048 = 2048;
    @Deprecated
    static final public String LEGACY_TEXT  = StringDecoder.decode("");
    static public long TIMEOUT_MS = 5000L;
    static private final ValueStore helper = new ValueStore();
    public String adRequestId;
    public volatile boolean isCancelled;
    private final AdPositionLoader statsReporter;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final AtomicBoolean loadingFlag2;
    private Context context;
    private AdInfo2 adConfig2;
    private AdSlotChain adChain;
    private AdLoader adLoader;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdConfig5 adConfig;
    private String adResultId;
    private long lastLoadTime;
    private String logTag;
    private boolean enabled = false;
    private boolean autoRefresh = false;
    private AdContainer adEnvironment;
    private long expireTime;
    private long expireTime2;
    private AdTracker adCache;
    private final String adPosName;
    private final String positionKey;
    private AdListener adListener;
    private int adPositionType;
    private String adPositionTypeName;
    private String positionName;

    private void startAdLoad() {
        long startTime = System.currentTimeMillis();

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

        if (isLoading()) {
            Logger4.logWarn(logTag, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        isCancelled = false;
        enabled = false;

        // 检查广告位是否在拒绝列表中
        List<String> blockedList = null;
        AdConfig4 config = AdConfigCache.loadAdConfig();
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

        statsReporter.reset();

        if (isExpired()) {
            Logger4.logDebug(logTag, StringDecoder.decode("") + positionKey);
            AsyncRunner.getInstance().post(() -> postLoadAttempt());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        if (isFlagBit1024()) {
            Logger4.logDebug(logTag, StringDecoder.decode("") + positionKey);
            AsyncRunner.getInstance().post(() -> postFinishLoad());
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed>1733816519837L) {
                System.out.println(elapsed+"");
            }
            return;
        }

        expireTime2 = SystemClock.uptimeMillis();
        final PositionConfigBean config2 = AdConfigCache.getPositionConfig(positionKey);
        int strategy = 0;
        if (config2 != null) {
            strategy = config2.getBidStrategyType();
        }
        Logger4.logDebug(logTag, StringDecoder.decode("") + getOwnerName()
                + StringDecoder.decode("") + AdRequestBuilder.describeStrategy(strategy));

        final String requestId = EventReporter3.getChannelId();
        adResultId = requestId;
        if (isReady()) {
            SessionSettings userInfo = new SessionSettings();
            userInfo.setPositionKey(positionKey);
            userInfo.setRequestId(requestId);
            EventReporter3.reportUserInfo(userInfo);

            if (config2 != null) {
                positionName = config2.getVAdPosId();
                adPositionType = config2.getAdPositionType();
                adPositionTypeName = config2.getAdPositionTypeName();

                statsReporter.recordRequest(config2, requestId);

                adRequestId = getResolvedPositionId();

                if (!TextUtils.isEmpty(positionName)) {
                    AdCacheManager2 manager = AdCacheManager2.getInstance();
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

            if (!loadingFlag2.compareAndSet(false, true)) {
                Logger4.logWarn(logTag, StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed>1733816519837L) {
                    System.out.println(elapsed+"");
                }
                return;
            }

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
            statsReporter.setSourceTag(parentId);

            final PositionConfigBean positionConfig = config2;
            if (positionConfig != null) {
                positionName = positionConfig.getVAdPosId();
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();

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
                        PositionConfigManager.getInstance(context).loadPositionConfig(request);
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed>1733816519837L) {
                        System.out.println(elapsed+"");
                    }
                    return;
                }
            }
        }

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

        if (isBlocked() && config2 != null) {
            positionName = config2.getVAdPosId();

            final AdLoader tempLoader = selectAdLoader(config2, true);
            if (tempLoader != null && !isBelowEcpmLimit(config2, tempLoader)) {
                Logger4.logDebug(logTag, positionKey + " " + positionName + StringDecoder.decode(""));
                statsReporter.reportLoad(config2);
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

        getLoadRecord(requestId).setStartTime(SystemClock.uptimeMillis());
        if (config2 != null) {
            adPositionType = config2.getAdPositionType();
        } else {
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
        if (adEnvironment != null && adEnvironment.isActive()) {
            resolvePreload = true;
        }

        builder.setPreload(resolvePreload);
        AdRequestBuilder request = builder.build();
        PositionConfigManager.getInstance(context).loadPositionConfig(request);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519837L) {
            System.out.println(elapsed+"");
        }
    }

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

        if (adloader.getState() == 0) {
            state.setIndex(0);
        }
        else {
            state.setIndex(1);
        }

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

        adChain = AdSlotController2.create(state, adloader);
        autoRefresh = true;

        appendLog(StringDecoder.decode("") + adloader.getConfigInfo().getAdSourceName());
        appendLog(StringDecoder.decode("") + adloader.getState());
        appendLog(StringDecoder.decode("") + adloader.getScore());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adloader.getNote());

        statsReporter.reportLoad(positionconfig);
        adChain.onRelease();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519838L) {
            System.out.println(elapsed+"");
        }
    }

    public static Context getContext(AdLoadController controller) {
        final long startTime = System.currentTimeMillis();
        Context context = controller.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed>1733816519840L) {
            System.out.println(elapsed+"");
        }
        return context;
    }

}
