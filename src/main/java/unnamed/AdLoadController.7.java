package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    private AdCacheBase adCache;
    private AdConfig4 adConfig;
    private AdConfig5 adConfig2;
    private AdListener adListener;
    private AdLoader adLoader;
    private AdSlotChain adChain;
    private AdTracker adSource;
    public String adRequestId;
    private String adResultId;
    private int adPositionType;
    private final String positionKey;
    private final AdPositionLoader statsReporter;
    private String logTag;
    private StringBuilder logBuilder;
    private String positionName;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long lastLoadTime;
    private long expireTime;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private int retryCount = 0;
    private boolean enabled = false;
    private List<AdCallback2> listeners = new CopyOnWriteArrayList();
    public volatile boolean released;

    public void setLoaderWeight(String str, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        getAdCache(str).setPriorityValue(i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

    public void setLastMessage(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.logTag = str;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
    }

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

    public void loadAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, -1, null);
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

    public String getSessionId() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.positionName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str;
    }

    public boolean isReady3() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(512);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }

    public void loadAdWithListener(Activity activity, AdContainer adContainer) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, -1, adContainer);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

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

    public boolean isCacheEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }

    public void resetState() {
        long currentTimeMillis = System.currentTimeMillis();
        addLoadFlag(16);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }

    public AdLoader createAdLoader(String str, String str2, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader createLoader = getAdSource().createLoader(str, str2, i);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return createLoader;
    }

    public AdSlotChain getLoaderFilter() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotChain adSlotChain = this.adChain;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adSlotChain;
    }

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

    public String getState2() {
        long currentTimeMillis = System.currentTimeMillis();
        String valueOf = String.valueOf(this.adPositionType);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return valueOf;
    }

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

    public boolean isRetryAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean hasFlag = hasFlag(2);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return hasFlag;
    }

    public AdEventListener getAdListener() {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener = this.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return adListener;
    }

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
            AdStrategy2.AdStrategySubItem adStrategySubItem = regionResult.source;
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
        long currentTimeMillis = System.currentTimeMillis();
        String resolvedPositionId = getResolvedPositionId();
        String state = getState2();
        String statusString = getStatusString();
        String stateText = getStateText();
        ArrayList arrayList = new ArrayList();
        if (z) {
            arrayList.add(AdLoaderPools.typePool().acquireLoader(state, z2));
        }
        arrayList.add(AdLoaderPools.groupPool().fetchLoader(statusString, getOwnerName(), getSessionId(), z2));
        arrayList.add(AdLoaderPools.positionPool().selectLoader(resolvedPositionId, z2));
        PositionConfigBean positionConfig = PositionConfigStore.getPositionConfig(this.positionKey);
        if (AdPolicyManager.getInstance().isAdAllowed(this.positionKey, positionConfig)) {
            arrayList.add(AdLoaderPools.sharedPool().findLoader(stateText));
        }
        Collections.sort(arrayList, new AdLoaderComparator());
        AdLoader adLoader = (AdLoader) arrayList.get(0);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adLoader;
    }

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

    public String getAdPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adRequestId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return str;
    }

    public void incrementRequestCount(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfigItem adCache = getAdCache(str);
        adCache.setShowCount(adCache.getShowCount() + 1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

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

    public boolean isLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.loadingFlag.get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void incrementFailCount(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfigItem adCache = getAdCache(str);
        adCache.setFailCount(adCache.getFailCount() + 1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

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

    public boolean isCached(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isCached = getAdCache(str).isCached();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
        return isCached;
    }

    public Double getEcpmValue() {
        long currentTimeMillis = System.currentTimeMillis();
        AdTracker adTracker = this.adSource;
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

    public void addListener(AdCallback2 adListener) {
        long currentTimeMillis = System.currentTimeMillis();
        this.listeners.add(adListener);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519836L) {
            System.out.println(l + "");
        }
    }

    public void setAutoRefresh(String str, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        getAdCache(str).getEventRecord().setCacheEnabled(z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

    public AdCacheBase getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        AdCacheBase cached = this.adCache;
        if (cached != null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1733816519838L) {
                System.out.println(l + "");
            }
            return cached;
        }
        if (isExpired()) {
            this.adCache = AdLoaderPools.createExpiredSource(this.adRequestId);
        } else if (isFlagBit1024()) {
            this.adCache = AdLoaderPools.createFlaggedSource(this.adRequestId);
        } else {
            this.adCache = AdLoaderPools.createDefaultSource(this.adRequestId);
        }
        AdCacheBase adCacheBase = this.adCache;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
        return adCacheBase;
    }

    public String getSceneId() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adResultId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return str;
    }

    public void loadAdWithPriority(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        showAd(activity, i, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519838L) {
            System.out.println(l + "");
        }
    }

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

    public void setAdConfig(AdConfig5 adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        resetStateFlags();
        this.adConfig2 = adConfig;
        addLoadFlag(1024);
        startAdLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519837L) {
            System.out.println(l + "");
        }
    }

    public boolean isReadyToShow() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = getCurrentLoader() != null && getCurrentLoader().isAdReady();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1733816519839L) {
            System.out.println(l + "");
        }
        return z;
    }

}
