/*
 * Wraps a rewarded-video ad object from the com.qq.e SDK so that it fits the host framework's
 * RewardVideoSource contract. applyLossState builds an SDK listener, creates the RewardVideoAD
 * through the inherited createRewardVideoAd and starts loading it. The listener's callbacks set
 * the loaded and ready flags, feed the SDK's price and extra info back to the parent class, and
 * forward click, show, reward, completion and close events to adListener. showAd registers the
 * instance as showing in the shared AdShowSessionTracker under cacheKey, and that entry is cleared
 * by onADShow or by an error that arrives after loading. Bid outcomes go to the SDK through
 * applyPlatformCode and handleBidLoss, and a long run of static accessors exposes private and
 * inherited fields to other classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdAdapter extends RewardVideoSource {
    /**
     * Key under which this adapter registers and clears itself in AdShowSessionTracker. It is
     * fixed at construction, so the markShowing call in showAd and the clearShowing calls in the
     * listener always use the same string.
     */
    private String cacheKey;
    /**
     * Set once, by the first onADLoad. It stops later onADLoad calls from running, and it decides
     * in onError whether a failure counts as a show failure or a load failure. Nothing in this
     * class resets it except the static setLoaded.
     */
    private boolean loaded = false;
    private RewardVideoAD rewardVideoAD;
    /**
     * Holds four fixed entries built in the constructor. The list is handed to
     * AdShowSessionTracker.markShowing together with cacheKey when the ad is shown.
     */
    private ArrayList<String> keywords;
    /**
     * Set to true by showAd just before the SDK's showAD call, and never cleared in this class.
     * isShown and the guard at the top of showAd therefore treat the ad as used even before the
     * SDK's own hasShown turns true.
     */
    private boolean showing = false;

    public RewardVideoAdAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem slotConfig, AdCallback2 callback, AdContainer container, String bidId) {
        super(context, request, slotConfig, callback, container, bidId);
        // The key is a decoded prefix, then the slot's position type, then this object's hashCode
        // in decimal. For position type T and hashCode 12345 it is the prefix followed by T12345.
        // Because of the hashCode suffix, two adapters for the same position type normally get
        // different keys.
        cacheKey = StringDecoder.decode("") + slotConfig.getAdPositionType() + hashCode();
        keywords = new ArrayList<>();
        // The four keywords are decoded once, here, and the same list object is passed on every
        // markShowing call.
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
        keywords.add(StringDecoder.decode(""));
    }

    @Override
    public void applyPlatformCode(String secondPrice, int secondPriceEcpmLevel) {
        if (rewardVideoAD != null) {
            Logger4.logInfo(logTag, StringDecoder.decode("") + getAdRequest().getSourceName() + StringDecoder.decode("") + adTypeName + StringDecoder.decode("") + secondPrice + StringDecoder.decode("") + secondPriceEcpmLevel);
            rewardVideoAD.sendLossNotification(secondPriceEcpmLevel, 1, secondPrice);
        }
    }

    @Override
    public Object getResponseJson() throws Throwable {
        return buildBidJson();
    }

    @Override
    public void handleBidLoss() {
        if (rewardVideoAD != null) {
            rewardVideoAD.sendWinNotification(lossPrice);
        }
    }

    @Override
    public void applyLossState() {
        RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
            @Override
            public void onADClick() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // The current show session id is stored on the reporter before the click is
                    // forwarded, so that any reporting the listener triggers already carries that
                    // session.
                    bidReporter.setSessionId(AdShowSessionTracker.getInstance().getSessionId());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClose() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    // The closing notice goes out first, then the session id is refreshed, and
                    // only then does the closed notice go out. Listeners can rely on onAdClosing
                    // arriving before onAdClosed.
                    adListener.onAdClosing();
                    bidReporter.setSessionId(AdShowSessionTracker.getInstance().getSessionId());
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExpose() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString()
                        + StringDecoder.decode("") + adPosId + StringDecoder.decode("")
                        + adTypeName);
            }

            @Override
            public void onADLoad() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString()
                        + StringDecoder.decode("") + adPosId
                        + StringDecoder.decode("") + adTypeName);
                // Guards against a second load callback from the SDK. Without it, price, extras
                // and onAdLoaded would be applied and sent twice.
                if (loaded) {
                    return;
                }
                loaded = true;
                // The SDK's eCPM and eCPM level are pushed to the parent before ready is set and
                // before the listener hears about the load. Anything reacting to onAdLoaded
                // therefore already sees the bid price and extras.
                applyBidPrice(rewardVideoAD.getECPM(), rewardVideoAD.getECPMLevel());
                handleExtras(rewardVideoAD.getExtraInfo());
                // ready turns true only after the price and the extra info have been applied.
                ready = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode(""));
                // The reward map is read with a decoded key, and the value is only logged. If the
                // SDK passed a null map, this call would throw before onRewardFinish is forwarded.
                Object transId = map.get(StringDecoder.decode(""));
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + transId);
                if (adListener != null) {
                    adListener.onRewardFinish();
                }
            }

            @Override
            public void onVideoComplete() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onError(AdError error) {
                // When error is null, resultCode stays 500 and msg stays empty, but neither branch
                // below runs. A null error therefore only produces the log line.
                int resultCode = 500;
                String msg = "";
                if (error != null) {
                    resultCode = error.getErrorCode();
                    msg = error.getErrorMsg();
                }
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode("") + adPosId + StringDecoder.decode("") + adTypeName + StringDecoder.decode("") + (error != null ? error.getErrorMsg() : ""));
                if (error != null) {
                    // an error after loading means showing failed, otherwise loading failed
                    if (loaded) {
                        AdShowSessionTracker.getInstance().clearShowing(cacheKey);
                        reportShowError(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                        notifyAdError(resultCode, msg);
                    } else {
                        // On the pre-load path, a bid report with an empty string, 0 and 3 is sent
                        // before failLoad. The failLoad text is the SDK error code joined to its
                        // message by a decoded separator.
                        sendBidReport("", 0, 3);
                        failLoad(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                    }
                }
            }

            @Override
            public void onVideoCached() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onADShow() {
                Logger4.logInfo(logTag, RewardVideoAdAdapter.this.toString() + StringDecoder.decode("") + adPosId + StringDecoder.decode("") + adTypeName);
                // Clearing the entry that showAd registered tells whether it was still present.
                // That result is recorded on the reporter, together with the tracker's checkShowed
                // answer for this reporter's source id.
                boolean removed = AdShowSessionTracker.getInstance().clearShowing(cacheKey);
                bidReporter.setCacheCleared(removed);
                boolean isShowed = AdShowSessionTracker.getInstance().checkShowed(StringDecoder.decode(""), bidReporter.getSourceId());
                bidReporter.setShowed(isShowed);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }
        };
        // The ad object exists only from this point on. Before it, showAd, isShown,
        // applyPlatformCode and handleBidLoss all see null and skip their SDK calls.
        rewardVideoAD = createRewardVideoAd(context, getCodeId(), rewardVideoADListener, bidId);
        rewardVideoAD.loadAD();
    }

    @Override
    public boolean isBiddingEnabled() {
        // Always true, so this source always takes part in bidding.
        return true;
    }

    public JSONObject buildBidJson() throws Throwable {
        // The JSON comes from the parent's fetchResponseJson, given the current SDK object. That
        // object may be null if applyLossState has not run yet.
        return fetchResponseJson(rewardVideoAD);
    }

    @Override
    public boolean isShown() {
        // Reports true as soon as either the local flag or the SDK says the ad has been shown. The
        // null check lets this be called before applyLossState.
        return showing || (rewardVideoAD != null && rewardVideoAD.hasShown());
    }

    @Override
    public boolean hasActivity() {
        // Always true.
        return true;
    }

    @Override
    public boolean isValid() {
        // Always true; this class adds no validity check of its own.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (showing) {
            Logger4.logError(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                showing = true;
                AdShowSessionTracker.getInstance().markShowing(cacheKey, keywords);
                rewardVideoAD.showAD();
            } else {
                Logger4.logError(null, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Every static accessor below follows the same pattern. It reads or writes one field of the
     * given adapter, times that step with currentTimeMillis, and prints the elapsed milliseconds
     * only if they exceed the fixed constant. This one returns adListener.
     */
    public static AdCallback2 getAdConfig(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the inherited logTag. getLogPrefix, getLogSuffix, getLogScope, getLogLabel,
     * getDebugTag, getTraceTag, getLogKey, getLogGroup and getLogName return the same field.
     */
    public static String getLogTag(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the inherited adPosId, the same value the listener writes into its expose, load,
     * error and show log lines.
     */
    public static String getPlacementId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adPosId;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogPrefix(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the inherited bidReporter, the object that the click, close and show callbacks
     * update.
     */
    public static SessionSettings getTracker(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        SessionSettings result = rewardVideoAdAdapter.bidReporter;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns adListener, the same object as getAdConfig, which the listener callbacks forward
     * events to.
     */
    public static AdCallback2 getConfigBean(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getPositionConfig(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogSuffix(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getBidConfig(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns bidReporter, the same object as getTracker.
     */
    public static SessionSettings getReporter(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        SessionSettings result = rewardVideoAdAdapter.bidReporter;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static SessionSettings getStatsTracker(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        SessionSettings result = rewardVideoAdAdapter.bidReporter;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Writes loaded and returns the value it was given. Setting it to true before a load callback
     * makes onADLoad return early. It also switches onError to the show-failure branch.
     */
    public static boolean setLoaded(RewardVideoAdAdapter rewardVideoAdAdapter, boolean z) {
        long beginTimeMillis = System.currentTimeMillis();
        rewardVideoAdAdapter.loaded = z;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return z;
    }

    /**
     * Returns adListener, like the other AdCallback2 accessors in this class.
     */
    public static AdCallback2 getAdParams(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getAdSettings(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getAdOptions(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns adListener.
     */
    public static AdCallback2 getAdSpec(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getAdDefinition(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns logTag.
     */
    public static String getLogScope(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogLabel(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the SDK ad object. It is null until applyLossState has run.
     */
    public static RewardVideoAD getRewardVideoAD(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        RewardVideoAD result = rewardVideoAdAdapter.rewardVideoAD;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getAdProfile(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns adPosId, like getPlacementId, getPlacementName and getPlacementTag.
     */
    public static String getPlacementCode(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adPosId;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the inherited adTypeName. getAdSlotName, getAdSlotLabel and getAdSlotCode return the
     * same field.
     */
    public static String getAdSlotId(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adTypeName;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Writes the inherited ready flag and returns the value it was given. This bypasses the order
     * kept in onADLoad, where ready becomes true only after the price and extras are applied.
     */
    public static boolean setReady(RewardVideoAdAdapter rewardVideoAdAdapter, boolean z) {
        long beginTimeMillis = System.currentTimeMillis();
        rewardVideoAdAdapter.ready = z;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return z;
    }

    public static String getDebugTag(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getAdSlotName(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adTypeName;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static AdCallback2 getAdSource(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Forwards the given text to reportShowError, the same call onError makes for a failure after
     * loading. Unlike that path, it does not clear the tracker entry or notify the listener.
     */
    public static void reportError(RewardVideoAdAdapter rewardVideoAdAdapter, String str) {
        long beginTimeMillis = System.currentTimeMillis();
        rewardVideoAdAdapter.reportShowError(str);
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
    }

    public static String getTraceTag(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns adListener.
     */
    public static AdCallback2 getAdHolder(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Forwards the given text to failLoad, the same call onError makes for a failure before
     * loading. Unlike that path, no bid report is sent first.
     */
    public static void reportFailure(RewardVideoAdAdapter rewardVideoAdAdapter, String str) {
        long beginTimeMillis = System.currentTimeMillis();
        rewardVideoAdAdapter.failLoad(str);
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
    }

    public static String getAdSlotLabel(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adTypeName;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns bidReporter.
     */
    public static SessionSettings getExposureTracker(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        SessionSettings result = rewardVideoAdAdapter.bidReporter;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getAdSlotCode(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adTypeName;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns adListener.
     */
    public static AdCallback2 getCallback(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        AdCallback2 result = rewardVideoAdAdapter.adListener;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogKey(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getPlacementName(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adPosId;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the loaded flag that onADLoad sets and onError reads.
     */
    public static boolean isLoaded(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        boolean result = rewardVideoAdAdapter.loaded;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogGroup(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getPlacementTag(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.adPosId;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    public static String getLogName(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.logTag;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Returns the key this adapter uses with AdShowSessionTracker. Callers can use it to inspect
     * or clear the entry that showAd registered.
     */
    public static String getCacheKey(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        String result = rewardVideoAdAdapter.cacheKey;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }

    /**
     * Only takes and compares the two timestamps. It reads and changes nothing on the adapter, and
     * it leaves the SDK object as it is.
     */
    public static void releaseAd(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
    }

    /**
     * Returns bidReporter, the same object onADClick stamps with the session id.
     */
    public static SessionSettings getClickTracker(RewardVideoAdAdapter rewardVideoAdAdapter) {
        long beginTimeMillis = System.currentTimeMillis();
        SessionSettings result = rewardVideoAdAdapter.bidReporter;
        long endTimeMillis = System.currentTimeMillis();
        long consumingTimeMillis = endTimeMillis - beginTimeMillis;
        if (consumingTimeMillis > 1733816525830L) {
            System.out.println(consumingTimeMillis + "");
        }
        return result;
    }
}
