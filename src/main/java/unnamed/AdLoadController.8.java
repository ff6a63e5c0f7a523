package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * AdLoadController - 广告加载控制器
 */
public class AdLoadController {

    // ==================== 常量定义 ====================

    @Deprecated
    public static final String DEPRECATED_VALUE = StringDecoder.decode("");

    private static final int FLAG_1 = 0x0001;
    private static final int FLAG_2 = 0x0002;
    private static final int FLAG_4 = 0x0004;
    private static final int FLAG_8 = 0x0008;
    private static final int FLAG_16 = 0x0010;
    private static final int FLAG_32 = 0x0020;
    private static final int FLAG_64 = 0x0040;
    private static final int FLAG_128 = 0x0080;
    private static final int FLAG_256 = 0x0100;
    private static final int FLAG_2048 = 0x0800;

    // ==================== 成员变量 ====================

    private Context context;
    private AdContainer adEnvironment;

    private final String adPosName;
    private final String positionKey;
    public String adRequestId;
    private AdInfo2 adConfig2;

    public volatile boolean isCancelled;

    private final AtomicBoolean loadingFlag2;
    private final AdPositionLoader statsReporter;

    private AdSlotChain adChain;
    private AdCacheBase adSource;
    private AdTracker adCache;
    private AdLoader adLoader;

    private int retryCount = 0;

    private int adPositionType;
    private String adPositionTypeName;
    private long expireTime;

    private final Handler mainHandler;
    private String logTag;
    private StringBuilder logBuilder;

    private List<AdCallback2> listeners = new CopyOnWriteArrayList<>();
    private AdListener adListener;
    private AdConfig3 loadListener;
    private boolean paused;

    private static final ValueStore helper = new ValueStore();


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
            loadListener = new AdConfig3() {
                @Override
                public void onError(int i, String s) {
                    long start = System.currentTimeMillis();
                    if (getAdListener(AdLoadController.this) != null) {
                        AdError2 adError2 = new AdError2();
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

    public void requestAd(String code, AdLoader mAdLoader) {
        long s = System.currentTimeMillis();
        getAdSource().load(code, mAdLoader);
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519838L) {
            System.out.println(n + "");
        }
    }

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

    public void closeAd() {
        long s = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdClosed();
        }
        final AdLoader adLoader = getCurrentLoader();
        if (adLoader != null && adLoader.转畅玩畅想畅()) {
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
        statsReporter.setTag(adEnvironment != null ? adEnvironment.getKey() : null);
        long e = System.currentTimeMillis();
        long n = e - s;
        if (n > 1733816519839L) {
            System.out.println(n + "");
        }
    }

    public AdLoadController(Context context, @NonNull AdInfo2 adConfig, AdContainer adEnvironment) {
        this(context, adConfig, adEnvironment, null);
    }

    public AdLoadController(Context context, @NonNull AdInfo2 adConfig, AdContainer adEnvironment, AdCallback2 listener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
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
            getLoadTracker(manager).clear();
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519832L) {
                System.out.println(n + "");
            }
        }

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
            getLoadTracker(manager).reload();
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
            getLoadTracker(manager).setPolicy(policy);
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519833L) {
                System.out.println(n + "");
            }
        }
    }

    public static class AdPositionLoadTask implements AdConfig3 {
        private final String adPosId;
        private final AdLoadController manager;

        public AdPositionLoadTask(AdLoadController manager, String adPosId) {
            this.adPosId = adPosId;
            this.manager = manager;
        }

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

        @Override
        public void onError(int code, String errMsg) {
            long s = System.currentTimeMillis();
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

            if (manager.isExpired()) {
                config.setSize(getLoadDuration(manager));
            } else {
                config.setSize(SystemClock.uptimeMillis());
            }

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

            EventReporter3.reportExtendedInfo(config);

            StatEventReporter.getInstance(getContext(manager)).reportAdData(3, AdLoadController.getPositionKey(manager), "", "", errMsg);

            ThreadHelper.runAsync(() -> reportFailure(errMsg));
            long e = System.currentTimeMillis();
            long n = e - s;
            if (n > 1733816519834L) {
                System.out.println(n + "");
            }
        }

    }

}
