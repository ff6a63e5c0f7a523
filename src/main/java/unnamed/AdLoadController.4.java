package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载控制器类，管理广告的加载逻辑和策略。
 */
public class AdLoadController {
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_7 = 128;
    private static final int FLAG_BIT_5 = 32;
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_3 = 8;
    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    public static long loadTimeoutMillis = 5000L;
    private static final ValueStore helper = new ValueStore();
    private AdSource adSource;
    private long lastLoadTime;
    private AdSlotChain adChain;
    private boolean highEcpmEnabled;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean paused;
    private AdLoader adLoader;
    private long createTime;
    private String requestId;
    private String positionName;
    private AdConfig3 loadListener;
    private long loadStartTime;
    private AdListener adListener;
    private boolean autoRefresh;
    private LoadCallback loadCallback;
    private String sceneId;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private int retryCount = 0;
    private AdLoader pendingLoader = null;
    private Context context;
    private final Handler handler;
    private final String positionKey;
    private AdContainer adContainer;
    private AdConfig2 adConfig;
    private String logTag;
    private final AdPositionLoader statsReporter;

    /**
     * 选择广告加载器。
     * 合并选择器给出的加载器与按广告位创建的加载器，取数值最高的两个。
     */
    private AdLoader[] fetchLoaders() {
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
                    + StringDecoder.decode("") + requestId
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
                    + StringDecoder.decode("") + requestId
            );
        }
        AdLoader adloader = null;
        AdLoader adloader2 = null;
        String adPositionStr = getAdPosition();
        if (adPositionStr != null) {
            adloader = createAdLoader(adPositionStr, requestId, 0);
            if (adloader != null) {
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adloader.getSourceName()
                        + StringDecoder.decode("") + adloader.getPositionId()
                        + StringDecoder.decode("") + adloader.getAdType()
                        + StringDecoder.decode("") + adloader.getCodeId()
                        + StringDecoder.decode("") + adloader.getEcpm()
                        + StringDecoder.decode("") + adloader.getPriority()
                        + StringDecoder.decode("") + adloader.getWeight()
                        + StringDecoder.decode("") + requestId
                );
            }

            adloader2 = createAdLoader(adPositionStr, requestId, 1);
            if (adloader2 != null) {
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adloader2.getSourceName()
                        + StringDecoder.decode("") + adloader2.getPositionId()
                        + StringDecoder.decode("") + adloader2.getAdType()
                        + StringDecoder.decode("") + adloader2.getCodeId()
                        + StringDecoder.decode("") + adloader2.getEcpm()
                        + StringDecoder.decode("") + adloader2.getPriority()
                        + StringDecoder.decode("") + adloader2.getWeight()
                        + StringDecoder.decode("") + requestId
                );
            }
        }
        AdLoader mLoader = loaders[0];
        AdLoader mLoader2 = loaders[1];
        AdLoader loaderArr[] = new AdLoader[]{mLoader, mLoader2};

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
        long startTime = System.currentTimeMillis();
        boolean isAdContext = this.adChain instanceof AdContext;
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
        long startTime = System.currentTimeMillis();
        this.retryCount = this.retryCount & ~flagsToClear;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static AdContainer getAdContainer(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        AdContainer container = controller.adContainer;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return container;
    }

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
        long startTime = System.currentTimeMillis();
        if (highEcpmItem != null) {
            String tempLogId = EventReporter3.newLogId();
            AdTracker adStat = getAdCache(tempLogId);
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
        long startTime = System.currentTimeMillis();
        this.retryCount = 0;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /** 以同样的配置和容器副本创建新的控制器。 */
    public static AdLoadController copyOf(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        Context context = controller.context;
        Context appContext = context == null ? ContextHolder.getApplicationContext() : context;
        AdContainer container = controller.adContainer;
        AdContainer containerCopy = container != null ? container.copy() : null;
        AdLoadController copy = new AdLoadController(appContext, controller.adConfig, containerCopy);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println((endTime - startTime) + "");
        }
        return copy;
    }

    public static String setSceneId(AdLoadController controller, String sceneId) {
        long startTime = System.currentTimeMillis();
        controller.sceneId = sceneId;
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
        long startTime = System.currentTimeMillis();
        if (!isDestroyed()) {
            AdSlotChain chain = adChain;
            if (chain != null) {
                statsReporter.recordShow(this, positionKey, chain.getChainId());
                EventReporter3.reportShow(positionKey, adChain.getChainId());
                adChain.show(activity, showType);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void dispatchEvent(AdLoadController controller, AdError2 error) {
        long startTime = System.currentTimeMillis();
        controller.postError(error);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /** 释放资源。 */
    private void destroy() {
        long startTime = System.currentTimeMillis();
        Logger4.debug(logTag, this + StringDecoder.decode(""));
        loadingFlag.set(true);
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdClosed(null);
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            if (!AdCacheManager2.getInstance().canCache(this)) {
                Logger4.debug(logTag, this + StringDecoder.decode(""));
            } else if (loader.isCacheable()) {
                Logger4.debug(logTag, this + StringDecoder.decode("") + loader);
                cacheLoader(loader);
            }
        }
        context = null;
        adContainer = null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static Handler getHandler(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        Handler result = controller.handler;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    public static void putValue(String key, String value) {
        long startTime = System.currentTimeMillis();
        helper.put(key, value);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519839L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void putFlag(String key, boolean value) {
        long startTime = System.currentTimeMillis();
        helper.put(key, value);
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

    public static void triggerLoad(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        controller.loadNextAd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519840L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
