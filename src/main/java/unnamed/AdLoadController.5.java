package unnamed;

import android.app.Activity;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    @Deprecated
    public static final String DECODED_VALUE = StringDecoder.decode("");
    public String adRequestId;
    private static final int FLAG_1 = 0x1;
    private static final int FLAG_2 = 0x2;
    private static final int FLAG_4 = 0x4;
    private static final int FLAG_8 = 0x8;
    private static final int FLAG_32 = 0x20;
    private static final int FLAG_128 = 0x80;
    private static final int FLAG_512 = 0x200;
    private static final int FLAG_1024 = 0x400;
    private static final int FLAG_2048 = 0x800;
    private AdSlotChain adChain;
    private AdConfig3 loadListener;
    private AdListener adListener;
    private AdContainer adEnvironment;
    private AdLoader adLoader;
    public volatile boolean isCancelled;
    private boolean enabled = false;
    private AdLoader pendingLoader = null;

    private final AtomicBoolean loadingFlag2;
    private final String positionKey;
    private StringBuilder logBuilder;

    private int retryCount = 0;
    private boolean paused;
    private final AdPositionLoader statsReporter;
    private final Handler mainHandler;
    private long lastLoadTime;
    private String adResultId;
    private long expireTime2;
    private List<AdCallback2> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, AdCacheEntry> adCacheMap = new ConcurrentHashMap<>();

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

    public static void requestAd(AdLoadController coreAdManager, String tag, PositionConfigBean adRequest) {
        long startTime = System.currentTimeMillis();
        coreAdManager.startAdRequest(tag, adRequest);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519840L) {
            System.out.println(elapsed + "");
        }
    }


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


    public boolean isDisabled() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_8);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    public boolean isBlocked() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_128);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    public void refreshAsync() {
        long startTime = System.currentTimeMillis();
        ThreadHelper.runAsync(this::destroy, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
    }


    public long getStatsValue(String key) {
        long startTime = System.currentTimeMillis();
        long value = statsReporter.getStatValue(key);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return value;
    }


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

    public AdLoader getFallbackLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = pendingLoader;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return loader;
    }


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


    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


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


    public String getFlagsBinary() {
        long startTime = System.currentTimeMillis();
        String binaryString = Integer.toBinaryString(retryCount);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return binaryString;
    }


    public String getOwnerName() {
        long startTime = System.currentTimeMillis();
        String name = positionKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    public boolean isFlagBit1024() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_1024);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }


    public boolean isFlagBit4() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(FLAG_4);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

    public void setAdCallback(AdCallback2 callback) {
        long startTime = System.currentTimeMillis();
        this.adListener = new AdListener(callback, listeners) {
            @Override
            public void onAdClosed() {
                long startTime = System.currentTimeMillis();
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
                if (AdLoadController.this.isReady()) {
                    ReportHelper2.reportLoadFailed(AdLoadController.getPositionKey(AdLoadController.this), reason);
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
                AdLoader currentLoader = AdLoadController.this.getCurrentLoader();
                LoaderManager.handleLoaderReport(AdLoadController.this, currentLoader);
                Logger4.debug(AdLoadController.getRequestTag(AdLoadController.this),
                        AdLoadController.this + StringDecoder.decode("")
                                + (currentLoader != null ? currentLoader.getLoadState() : -1));

                if (AdLoadController.this.isBelowEcpmLimit(null, currentLoader)) {
                    this.onAdFailed(StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1733816519831L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (AdLoadController.this.isReady()) {
                    ReportHelper2.reportLoadSuccess(AdLoadController.getPositionKey(AdLoadController.this),
                            AdLoadController.this.getCurrentLoader());
                }
                AdLoadController.callCancelPendingLoad(AdLoadController.this);
                super.onAdLoaded();
                if (AdLoadController.this.shouldCacheLoader()) {
                    if (currentLoader != null) {
                        if (!currentLoader.isShown() && !currentLoader.isFromCache() && currentLoader.getCacheDuration() != 0) {
                            if (AdLoadController.this.isExpired()) {
                                AdCachePool.getPrimaryPool().addLoader(AdLoadController.this.adRequestId, currentLoader);
                            } else {
                                AdCachePool.getDefaultPool().cacheLoader(AdLoadController.this.adRequestId, currentLoader);
                            }
                        }

                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }


            private void reportLoaderAsync() {
                long startTime = System.currentTimeMillis();
                AdPositionLoader tracker = AdLoadController.getLoadTracker(AdLoadController.this);
                AdLoadController controller = AdLoadController.this;
                tracker.trackLoader(controller, controller.getCurrentLoader());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdStart() {
                long startTime = System.currentTimeMillis();
                ReportHelper2.reportShow(AdLoadController.getPositionKey(AdLoadController.this));
                ThreadHelper.runOnMainThread(this::reportLoaderAsync);
                super.onAdStart();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519831L) {
                    System.out.println(elapsed + "");
                }
            }


            @Override
            public void onAdError(AdError2 error) {
                long startTime = System.currentTimeMillis();
                ReportHelper2.reportError(AdLoadController.getPositionKey(AdLoadController.this), error);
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


    public boolean isFlagBit16() {
        long startTime = System.currentTimeMillis();
        boolean b = hasFlag(16);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return b;
    }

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

    public void showAd(Activity activity, int tag, AdContainer viewGroup) {
        long startTime = System.currentTimeMillis();
        if (viewGroup != null) {
            adEnvironment = viewGroup;
        }
        ThreadHelper.runOnMainThread(() -> doShowAd(activity, tag));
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


    public void reportEvent(String eventype) {
        long startTime = System.currentTimeMillis();
        AdCacheBase adSource = getAdSource();
        if (isExpired()) {
            AdCachePool.getPrimaryPool().recordEvent(eventype, adSource);
        } else if (isFlagBit1024()) {
            AdCachePool.getSecondaryPool().recordEvent(eventype, adSource);
        } else {
            AdCachePool.getDefaultPool().recordEvent(eventype, adSource);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
    }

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


    public AdContainer getListener() {
        long startTime = System.currentTimeMillis();
        AdContainer adEnvironment1 = adEnvironment;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519839L) {
            System.out.println(elapsed + "");
        }
        return adEnvironment1;
    }


    public boolean hasLoaders(String key3) {
        long startTime = System.currentTimeMillis();
        boolean result = getAdCache(key3).hasAvailableAd();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519838L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public boolean isTypeFour() {
        long startTime = System.currentTimeMillis();
        boolean result = hasFlag(FLAG_4);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519836L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
