package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    public static long TIMEOUT_MS = 1000 * 5;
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

    private static final PrefsHelper helper = new PrefsHelper();

    private AdInfo2 adConfig2;
    private AdContainer adEnvironment;
    public String adRequestId;

    private final String positionKey;

    private int adPositionType;
    private String adPositionTypeName;
    // 状态位，由 hasFlag 按位检查
    private int retryCount = 0;

    private long expireTime;
    private long expireTime2;
    private long lastRequestTime;
    private long lastLoadTime;
    private String adResultId;

    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final AtomicBoolean loadingFlag2;

    private AdLoader adLoader;
    private String positionName;

    private AdCacheBase adSource;

    private final Map<String, AdConfigItem> itemCache = new ConcurrentHashMap<>();

    private boolean enabled = false;
    private boolean paused;
    private boolean autoRefresh;
    private boolean highEcpmEnabled;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    private final Handler mainHandler;
    private AdListener adListener;
    private AdLoader pendingLoader = null;
    private List<AdCallback2> listeners = new CopyOnWriteArrayList<>();

    private final AdPositionLoader statsReporter;
    private AdConfig3 loadListener;
    private AdTracker adCache;
    private AdSlotChain adChain;
    private Context context;
    private String logTag;
    private final String adPosName;

    private StringBuilder logBuilder;

    private AdConfig5 adConfig;


    public AdLoadController(Context context, @NonNull AdInfo2 adInfo) {
        this(context, adInfo, null, null);
    }

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");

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
            bean = ConfigAdCache.getPositionConfig(positionKey);
        }
        if (bean != null) {
            qn.setCpAdPosId(bean.getCpAdPosId());
            qn.setVAdPosId(bean.getVAdPosId());
            qn.setVadPosName(bean.getVadPosName());
            qn.setAdPosName(bean.getAdPosName());
            qn.setAdPositionType(bean.getAdPositionType());
            qn.setAdPositionTypeName(bean.getAdPositionTypeName());
            qn.setUrl(StringDecoder.decode(""));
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
        EventReporter3.reportFullEvent(qn, getReportData(), 701, StringDecoder.decode(""));
    }

    private boolean hasFlag(int flag) {
        return (retryCount & flag) == flag;
    }

    private void releaseLoader(AdLoader loader) {
        if (loader == null) return;
        loader.cancelLoad();
        loader.destroy();
    }

    private void clearPendingRetry() {
        loadingFlag2.compareAndSet(true, false);
        if (!paused) {
            AdCacheManager2.getInstance().saveInterceptor(this);
        }
    }

    public volatile boolean isCancelled;

    private void cancelPendingLoad() {
        mainHandler.removeCallbacksAndMessages(null);

        loadingFlag2.compareAndSet(true, false);
        paused = true;
    }

    private void postLoadFinished() {
        ThreadHelper.post(() -> onLoadFinished());
    }

    private void deliverError(AdError2 error) {
        statsReporter.reportError(this, getCurrentLoader(), error);
    }

    private void postAdResponse() {
        ThreadHelper.post(() -> handleAdResponse());
    }

    private void postError(AdError2 error) {
        ThreadHelper.post(() -> deliverError(error));
    }

    private void dispatchLoaded(PositionConfigBean posConfig, AdLoader adLoader) {
        ViewState2 viewState2 = new ViewState2();
        viewState2.setAccount(this);
        viewState2.setTitle(positionKey);
        viewState2.setOptions(adListener);
        viewState2.setContext(context);
        viewState2.setRenderer(adEnvironment);
        viewState2.setLabel(posConfig.getStgId());
        viewState2.setCount(posConfig.getAdPositionType());
        viewState2.setIndex(adLoader.getLoadMode() == 0 ? 0 : 1);
        viewState2.setSummary(adLoader.getLoadInfo());


        adChain = AdSlotController2.create(viewState2, adLoader);
        appendLog(StringDecoder.decode("") + adLoader.getSource().getName());
        appendLog(StringDecoder.decode("") + adLoader.getLoadMode());
        appendLog(StringDecoder.decode("") + adLoader.getLoadState());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + adLoader.getTag());
        statsReporter.reportLoadBean(posConfig);

        adChain.onRelease();
    }

    private void handleAdResponse() {

        Logger4.log(logTag, StringDecoder.decode(""));
        AdConfig5 config = adConfig;
        if (config != null && config.getResponse() != null) {
            String channelId = EventReporter3.getChannelId();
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

    private void handleLoaderRetry(AdLoader loader) {
        statsReporter.reportRetry(this);
        if (loadingFlag2.get()) {
            postError(new AdError2(500, StringDecoder.decode("")));
        }
    }

    public static void recordMessage(String key) {
        helper.removeValue(key);
    }

    public static void saveLogEntry(String key, int value) {
        helper.putInt(key, value);
    }

}
