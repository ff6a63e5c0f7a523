package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 1 << 1;
    private static final int FLAG_4 = 1 << 2;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_512 = 1 << 9;
    private static final int FLAG_1024 = 1 << 10;
    private static final int FLAG_2048 = 1 << 11;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    public static long TIMEOUT_MS = 5000;
    private static final ValueStore helper = new ValueStore();
    private int adPositionType;

    private AdSlotChain adChain;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();

    private AdLoader adLoader;
    private Context context;
    private boolean paused;
    public volatile boolean isCancelled;
    private long lastRequestTime;
    public String adRequestId;
    private long expireTime;
    private long expireTime2;
    private List<AdListener> listeners = new CopyOnWriteArrayList<>();
    private String positionName;
    private final String positionKey;
    private final String requestKey;

    public static class AdPositionLoadTask implements AdLoadTask {
        private final AdLoadController manager;
        private final String adPosId;

        public AdPositionLoadTask(AdLoadController manager, String adPosId) {
            this.manager = manager;
            this.adPosId = adPosId;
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
                AdLoadController.getLoadTracker(manager).recordRequest(configBean, adPosId);

                if (manager.isExpired() || manager.isFlagBit1024()) {
                    manager.adRequestId = String.valueOf(configBean.getAdPositionType());
                } else {
                    manager.adRequestId = manager.getResolvedPositionId();
                }

                // 广告自动策略 重新拉取广告配置
                if (configBean.isAutoStrategy() || configBean.isBidStrategy()) {
                    Logger4.info(EventReporter3.tag, manager.getOwnerName() + StringDecoder.decode(""));
                    ConfigManager.getInstance().reload();
                }


                // 广告缓存复用
                if (manager.isReady()) {
                    if (!TextUtils.isEmpty(AdLoadController.getPositionName(manager))) {
                        if (AdCacheManager2.getInstance().hasCache(AdLoadController.getPositionName(manager), manager)) {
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
                if ((manager.isCacheLoadAllowed())) {
                    AdLoader adLoader = AdLoadController.createAdLoader(manager, configBean, true);
                    if (adLoader != null) {
                        Logger4.warn(AdLoadController.getRequestTag(manager), AdLoadController.getPositionKey(manager) + " " + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                        AdLoadController.getLoadTracker(manager).recordLoad(configBean);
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
                AdLoadController.getLoadTracker(manager).recordStart(configBean);


                // 该广告位当前最大广告缓存数
                int maxLoad = ConfigManager.getInstance().getConfigByType(configBean.getAdPositionType()).maxLoad;


                AdConfigItem adCacheContainer = manager.getAdCache(adPosId);
                long adStartTime = adCacheContainer.getStartTime();
                /**
                 * 配置为空，不发起广告
                 */
                if (configBean.isEmpty() && !TextUtils.isEmpty(configBean.getStgId())) {
                    SessionSettings record = SessionSettings.fromPositionConfigBean(configBean);
                    record.setPriority(manager.hashCode());
                    EventReporter3.fillExtraData(record, configBean);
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
                    EventReporter3.reportExtendedInfo(record);
                    Logger4.debug(AdLoadController.getRequestTag(manager), AdLoadController.getPositionKey(manager) + " " + AdLoadController.getPositionName(manager) + StringDecoder.decode(""));
                    ThreadHelper.runAsync(() -> handleEmptyConfig(configBean));
                    long etc = System.currentTimeMillis() - start;
                    if (etc > 1733816519834L) {
                        System.out.println(etc + "");
                    }
                    return;
                }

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
                EventReporter3.fillExtraData(record, configBean);
                adCacheContainer.addRecord(record);


                SessionSettings adReport = SessionSettings.fromPositionConfigBean(configBean);
                EventReporter3.fillExtraData(adReport,configBean);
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
                EventReporter3.reportExtendedInfo(adReport);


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
                AdLoadController.applyStrategyReport(manager, adPosId);
                Logger4.warn(AdLoadController.getRequestTag(manager), StringDecoder.decode("") + AdLoadController.getPositionKey(manager));
                AdLoadController.setPaused(manager, false);
                AdLoadController.getAdRequestTask(manager).cancel();

                int taskLength = manager.getChainLength();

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
