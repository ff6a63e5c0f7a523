package unnamed;
import android.os.SystemClock;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载控制器
 */
public class AdLoadController {

    private int adPositionType;
    private AdChain adChain;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;
    private boolean loadFinished;
    private AdLoader cachedLoader;
    public String adRequestId;
    private boolean loadRequested;
    private AdTracker adCache;
    private final Map<String, AdConfigItem> itemCache = new ConcurrentHashMap<>();
    private boolean adShown = false;
    private AdLoader pendingLoader = null;
    private final String positionKey;
    private final AdPositionLoader statsReporter;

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

    public String getStateString() {
        long startTime = System.currentTimeMillis();
        String state = String.valueOf(this.adPositionType);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }
        return state;
    }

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

    public boolean isLoadRequested() {
        long startTime = System.currentTimeMillis();
        boolean requested = this.loadRequested;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }
        return requested;
    }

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
        localAdEvent.setRegion(this.statsReporter.getSessionToken());
        boolean isShowed;
        if (!isPrepared) {
            AdLoader loader = this.getCurrentLoader();
            long eventClickTime = localAdEvent.getOffset();
            long eventReadyTime = SystemClock.uptimeMillis();
            if (this.pendingLoader != null && this.pendingLoader.getKey().equals(key)) {
                if (loader == null || loader.getEcpm() < this.pendingLoader.getEcpm()) {
                    loader = this.pendingLoader;
                    AdLogger.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode("") + loader.getAdUnitId());
                }
            }

            if (loader != null) {
                SessionSettings reportSettings;
                if (loader.isSharedLoader() && !loader.getKey().equals(key)) {
                    StringDecoder.decode("");
                    AdLogger.logWarn(StringDecoder.decode("") + this.positionKey, StringDecoder.decode(""));
                    if (this.isFlagBit4()) {
                        localAdEvent.setTag(localAdEvent.getReferrer());
                        localAdEvent.setExtension(localAdEvent.getHost3());
                        localAdEvent.setScale(localAdEvent.getProgress());
                        localAdEvent.setRedirect(localAdEvent.getRedirect());
                        localAdEvent.setElapsed(SystemClock.elapsedRealtime() - adCache.getCreateTime());
                    }
                    reportSettings = localAdEvent;
                } else {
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
                AdLogger.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode("") + reportSettings.getReferrer() + StringDecoder.decode("") + reportSettings.getPlatform() + StringDecoder.decode("") + reportSettings.getProgress());

                this.fillReportState(reportSettings, this.getReportData());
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
                    reportSettings.setPriority(loader.getAdObject().hashCode());
                }
                reportSettings.setCacheEnabled(localAdEvent.getFallbackUrl());
                reportSettings.setRetryLimit(slotType);
                reportSettings.setMode2(sortIndex);
                reportSettings.setDepth(depth);
                reportSettings.setCookie2(sourceName);
                reportSettings.setQuota(priority);
                reportSettings.setDirty(ready2);
                reportSettings.setPath(subject);
                long minusCloseTime = localCache.getStartTime();
                long loadDelay = eventReadyTime - minusCloseTime;
                if (loadDelay <= 0L) {
                    loadDelay = SystemClock.uptimeMillis() - minusCloseTime;
                }

                this.statsReporter.recordLoadTime(loadDelay);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + reportSettings.getReferrer() + StringDecoder.decode("") + loadDelay);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

                AdLoadReporter.reportTimed(reportSettings, minusCloseTime, eventReadyTime, loadDelay);
                localCache.setLoaded(true);
                if (localCache.isReported()) {
                    localCache.setPending(false);
                    this.statsReporter.attachChain(this.adChain);
                }
                SessionSettings loaderSettings = loader.getSettings();
                AdShowRecorder.getInstance()
                        .recordShow(true, loaderSettings.getSessionId(), loader.getSourceId(),
                        loaderSettings.getPlatform(), loader.getAdUnitId(), loader.getAdType(),
                        loaderSettings.getExtraInfo(), loaderSettings.getHost3(), false, System.currentTimeMillis());
            } else {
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

                AdLoadReporter.reportTimed(localAdEvent, eventClickTime, eventReadyTime, localAdEvent.getElapsed());
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.positionKey + StringDecoder.decode("") + localAdEvent.getElapsed());
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                this.statsReporter.recordLoadTime(localAdEvent.getElapsed());
                localCache.setLoaded(true);
                if (localCache.isReported()) {
                    localCache.setPending(false);
                    this.statsReporter.attachChain(this.adChain);
                }
            }
            isShowed = true;
        } else {
            AdLogger.log(StringDecoder.decode("") + this.positionKey, StringDecoder.decode(""));
            isShowed = false;
        }

        this.reportEvent(this.adRequestId);
        if (isShowed) {
            this.bindAndLoad(null);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }
    }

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

    public boolean isPaused() {
        long startTime = System.currentTimeMillis();
        boolean paused = this.hasFlag(32);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return paused;
    }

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

    public int getItemPriority(String key) {
        long startTime = System.currentTimeMillis();
        int itemPriority = this.getAdCache(key).getDepth();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }

        return itemPriority;
    }

    public boolean isExpired() {
        long startTime = System.currentTimeMillis();
        boolean expired = this.hasFlag(64);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519836L) {
            System.out.println(endTime - startTime + "");
        }

        return expired;
    }

    public AdEventData getReportData() {
        long startTime = System.currentTimeMillis();
        AdEventData eventData = this.statsReporter.getEventData();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519837L) {
            System.out.println(endTime - startTime + "");
        }

        return eventData;
    }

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

            AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + this.positionKey + StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + limit);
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

    public String getItemId(String key) {
        long startTime = System.currentTimeMillis();
        String itemId = this.getAdCache(key).getSourceName();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816519838L) {
            System.out.println(endTime - startTime + "");
        }

        return itemId;
    }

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

}
