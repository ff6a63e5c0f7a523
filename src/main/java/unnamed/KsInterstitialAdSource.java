/*
 * Wraps one KsAdSDK interstitial ad as a BidRewardAd source. applyLossState hands requestKsAd to
 * runWhenSdkReady, and the load listener keeps the first returned ad, builds an interaction
 * listener and sends onAdLoaded; showAd later displays that ad in an activity. SDK events become
 * calls on the inherited callback (click, show, close on page dismiss, skip), while load errors
 * and empty results go through notifyAdUnavailable followed by notifyLoadFailed. The static
 * accessors let the anonymous listeners read and write the ad, listener, tag and callback, and
 * many of them return the same field. getAdInfo reads the ad's internal template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手插屏广告源。
 */
public class KsInterstitialAdSource extends BidRewardAd {
    /**
     * Holds the first ad from the most recent non-empty load and is null until a load succeeds. An
     * error or empty result leaves any earlier ad in place. showAd and getAdInfo read it.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Set by the load callback, which attaches it to the ad right away; showAd attaches the same
     * field again before showing.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;
    /**
     * Prepended to the log messages written by the load and interaction listeners in requestKsAd;
     * showAd's debug log does not use it.
     */
    public String logPrefix = StringDecoder.decode("");

    /**
     * All arguments go straight to the BidRewardAd constructor; the callback and tag fields read
     * by the static accessors below are inherited from it.
     */
    public KsInterstitialAdSource(Context context,
                                  AdRequest request,
                                  PositionConfigBean.PositionConfigItem config,
                                  AdCallback2 callback,
                                  AdContainer adContainer,
                                  String slotType) {
        super(context, request, config, callback, adContainer, slotType);
    }

    /**
     * Returns the inherited callback. onPageDismiss calls onAdClosed on it after checking
     * getDelegateCallback, which reads the same field, so the check guards the call.
     */
    public static AdCallback2 getLoadCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the stored ad or null. The load callback calls it right after setInterstitialAd, so
     * at that point it yields the first ad of the list.
     */
    public static KsInterstitialAd getInterstitialAd(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        KsInterstitialAd ksInterstitialAd = source.interstitialAd; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return ksInterstitialAd;
    }

    /**
     * Returns the inherited tag, which onAdShow uses as its log tag.
     */
    public static String getLogTag(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited callback. onSkippedAd tests it for null before calling
     * getParentCallback, which reads the same field, so the test guards that call.
     */
    public static AdCallback2 getAdCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the inherited tag, which names the log entry for onAdClosed.
     */
    public static String getTagName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited tag, used as the log tag in onAdClicked.
     */
    public static String getSourceName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Forwards the tip to notifyLoadFailed. The empty-list branch calls it after
     * handleEmptyAdList, so an empty result is reported as unavailable first and as a failed load
     * second.
     */
    public static void reportEmptyLoad(KsInterstitialAdSource source, String tip) {
        long startTime = System.currentTimeMillis();

        source.notifyLoadFailed(tip); 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Returns the inherited tag, used as the log tag when the load reports an SDK error.
     */
    public static String getPlacementName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Calls notifyAdUnavailable, the same as handleAdError, but this is the one the empty-list
     * branch uses.
     */
    public static void handleEmptyAdList(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        source.notifyAdUnavailable(); 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Stores the listener and returns it unchanged. The stored field is what the load callback
     * attaches and what showAd attaches again later.
     */
    public static KsInterstitialAd.AdInteractionListener setInteractionListener(KsInterstitialAdSource source, KsInterstitialAd.AdInteractionListener listener) {
        long startTime = System.currentTimeMillis();

        source.interactionListener = listener; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return listener;
    }

    /**
     * Returns the inherited tag, used as the log tag in onVideoPlayError.
     */
    public static String getSlotName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited callback, which receives onAdLoaded once getCallbackTarget has found
     * the same field non-null.
     */
    public static AdCallback2 getRequestCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Calls notifyAdUnavailable on the SDK error path, before reportLoadError sends the failure
     * tip.
     */
    public static void handleAdError(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        source.notifyAdUnavailable(); 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Returns the inherited callback. The load callback checks it for null, so onAdLoaded is
     * skipped when no callback was supplied.
     */
    public static AdCallback2 getCallbackTarget(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the inherited callback, which onAdClicked checks for null before getCallbackRef is
     * used for the call.
     */
    public static AdCallback2 getListCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Forwards the tip to notifyLoadFailed. onError builds the tip by concatenating the SDK code,
     * a string from StringDecoder and the SDK message.
     */
    public static void reportLoadError(KsInterstitialAdSource source, String tip) {
        long startTime = System.currentTimeMillis();

        source.notifyLoadFailed(tip); 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * Returns the stored listener, which is null until a load has succeeded. The load callback
     * attaches it right after setInteractionListener.
     */
    public static KsInterstitialAd.AdInteractionListener getInteractionListener(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        KsInterstitialAd.AdInteractionListener adInteractionListener = source.interactionListener; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adInteractionListener;
    }

    /**
     * Returns the inherited callback, whose onAdClicked runs when the SDK reports a click.
     */
    public static AdCallback2 getCallbackRef(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the inherited callback, which onAdShow checks for null before getResultCallback is
     * used to report onAdShowed.
     */
    public static AdCallback2 getSourceCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the inherited tag, used when logging the ad count from onRequestResult.
     */
    public static String getTitle(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited tag, used as the log tag in onVideoPlayStart.
     */
    public static String getLabel(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited tag, used when logging the ad list received by onInterstitialAdLoad.
     */
    public static String getDisplayName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited callback, which receives onSkippedVideo when the SDK reports a skip.
     */
    public static AdCallback2 getParentCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Returns the inherited tag, used as the log tag in onPageDismiss.
     */
    public static String getKeyName(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Returns the inherited tag, used as the log tag in onSkippedAd.
     */
    public static String getIdentifier(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    /**
     * Stores the ad and returns it unchanged; a later successful load overwrites the previous ad
     * rather than keeping both.
     */
    public static KsInterstitialAd setInterstitialAd(KsInterstitialAdSource source, KsInterstitialAd adData) {
        long startTime = System.currentTimeMillis();

        source.interstitialAd = adData; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adData;
    }

    // ==================== 广告加载 ====================

    private void requestKsAd() {
        // Each call issues its own interstitial request through the KsAdSDK load manager, using
        // the scene from the inherited buildScene(). Results are handled later in the anonymous
        // listener, not in this method.
        long startTime = System.currentTimeMillis();

        KsAdSDK.getLoadManager().loadInterstitialAd(
                buildScene().build(),
                new KsLoadManager.InterstitialAdListener() {
 
                    @Override
                    public void onError(int code, String msg) {
                        long startTime = System.currentTimeMillis();

                        // Logs the SDK code and message, then reports the failure in two steps:
                        // notifyAdUnavailable first, then notifyLoadFailed with a tip made from
                        // the code and message. The stored ad is left as it was.
                        Logger4.logError(getPlacementName(KsInterstitialAdSource.this),
                                logPrefix + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                        handleAdError(KsInterstitialAdSource.this);
                        reportLoadError(KsInterstitialAdSource.this, code + StringDecoder.decode("") + msg);

                        long endTime = System.currentTimeMillis();
                        long elapsedTime = endTime - startTime;
                        if (elapsedTime > 1733816533273L) {
                            System.out.println(elapsedTime + "");
                        }
                    }
 
                    @Override
                    public void onRequestResult(int adNumber) {
                        long startTime = System.currentTimeMillis();

                        // Only logs the number of ads the SDK reports; the ads themselves are
                        // handled in onInterstitialAdLoad.
                        Logger4.logInfo(getTitle(KsInterstitialAdSource.this),
                                logPrefix + StringDecoder.decode("") + adNumber);

                        long endTime = System.currentTimeMillis();
                        long elapsedTime = endTime - startTime;
                        if (elapsedTime > 1733816533273L) {
                            System.out.println(elapsedTime + "");
                        }
                    }
 
                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                        long startTime = System.currentTimeMillis();

                        Logger4.logInfo(getDisplayName(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode("") + adList);
                        // A null or empty list takes the same two-step failure path as onError,
                        // with a tip from StringDecoder instead of an error code.
                        if (adList == null || adList.size() == 0) {
                            handleEmptyAdList(KsInterstitialAdSource.this);
                            reportEmptyLoad(KsInterstitialAdSource.this, StringDecoder.decode(""));
                        } else {
                            // 只取第一条广告
                            setInterstitialAd(KsInterstitialAdSource.this, adList.get(0));
                            // Passes the new ad's media extra info to the inherited onRewardExtra
                            // before any listener is attached or onAdLoaded is sent.
                            onRewardExtra(getInterstitialAd(KsInterstitialAdSource.this).getMediaExtraInfo());
                            // A fresh listener is built for each successful load and saved in the
                            // field, replacing the one from any earlier load.
                            setInteractionListener(KsInterstitialAdSource.this, new KsInterstitialAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    long startTime = System.currentTimeMillis();

                                    Logger4.logInfo(getSourceName(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));
                                    // A click is forwarded to the callback's onAdClicked only when
                                    // a callback exists; otherwise it is just logged.
                                    if (getListCallback(KsInterstitialAdSource.this) != null) {
                                        getCallbackRef(KsInterstitialAdSource.this).onAdClicked();
                                    }

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    long startTime = System.currentTimeMillis();

                                    Logger4.logInfo(getLogTag(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));
                                    // A show is forwarded as onAdShowed only when a callback
                                    // exists.
                                    if (getSourceCallback(KsInterstitialAdSource.this) != null) {
                                        getResultCallback(KsInterstitialAdSource.this).onAdShowed();
                                    }

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onAdClosed() {
                                    long startTime = System.currentTimeMillis();

                                    // This event only logs. The close reaches the callback through
                                    // onPageDismiss instead, so moving the onAdClosed call would
                                    // change when callers see the ad as closed.
                                    Logger4.logInfo(getTagName(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onPageDismiss() {
                                    long startTime = System.currentTimeMillis();

                                    Logger4.logInfo(getKeyName(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));
                                    // Page dismissal is the event that reports onAdClosed to the
                                    // callback, when one exists.
                                    if (getDelegateCallback(KsInterstitialAdSource.this) != null) {
                                        getLoadCallback(KsInterstitialAdSource.this).onAdClosed();
                                    }

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    long startTime = System.currentTimeMillis();

                                    // A playback error is only logged with its code and extra
                                    // value; no callback or failure notification is sent.
                                    Logger4.logInfo(getSlotName(KsInterstitialAdSource.this),
                                            logPrefix + StringDecoder.decode("") + code + StringDecoder.decode("") + extra);

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    long startTime = System.currentTimeMillis();

                                    // The end of playback is only logged and does not reach the
                                    // callback.
                                    Logger4.logInfo(getPlayEndTag(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    long startTime = System.currentTimeMillis();

                                    // The start of playback is only logged and does not reach the
                                    // callback.
                                    Logger4.logInfo(getLabel(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }

                                @Override
                                public void onSkippedAd() {
                                    long startTime = System.currentTimeMillis();

                                    Logger4.logInfo(getIdentifier(KsInterstitialAdSource.this), logPrefix + StringDecoder.decode(""));
                                    // A skip is forwarded as onSkippedVideo only when a callback
                                    // exists.
                                    if (getAdCallback(KsInterstitialAdSource.this) != null) {
                                        getParentCallback(KsInterstitialAdSource.this).onSkippedVideo();
                                    }

                                    long endTime = System.currentTimeMillis();
                                    long elapsedTime = endTime - startTime;
                                    if (elapsedTime > 1733816533273L) {
                                        System.out.println(elapsedTime + "");
                                    }
                                }
                            });
                            // Attaches the just-built listener to the ad now; showAd attaches the
                            // same field again before showing.
                            getInterstitialAd(KsInterstitialAdSource.this).setAdInteractionListener(getInteractionListener(KsInterstitialAdSource.this));
                            // onAdLoaded is sent last, after the ad and listener are stored, so a
                            // caller that reacts by calling showAd finds both set.
                            if (getCallbackTarget(KsInterstitialAdSource.this) != null) {
                                getRequestCallback(KsInterstitialAdSource.this).onAdLoaded();
                            }

                        }

                        long endTime = System.currentTimeMillis();
                        long elapsedTime = endTime - startTime;
                        if (elapsedTime > 1733816533273L) {
                            System.out.println(elapsedTime + "");
                        }
                    }
                }
        );

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

    }

    public static String getPlayEndTag(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        String str = source.tag; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return str;
    }

    public static AdCallback2 getResultCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    public static AdCallback2 getDelegateCallback(KsInterstitialAdSource source) {
        long startTime = System.currentTimeMillis();

        AdCallback2  adCallback2 = source.callback; 

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adCallback2;
    }

    /**
     * Always reports INTERACTION as the source type.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();

        AdSourceType adSourceType = AdSourceType.INTERACTION;

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adSourceType;
    }

    /**
     * Uses reflection to read an AdTemplate from a declared field of the ad's runtime class, then
     * returns its first AdInfo. It returns null when the template is null or its list is empty.
     * getDeclaredField searches only that exact class, so a missing field or a null interstitialAd
     * throws to the caller, and a field of another type fails the cast.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        // 通过反射读取广告对象内部的模板，取其第一条广告信息
        Class<?> clazz = interstitialAd.getClass();
        Field field = clazz.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);
        AdInfo adInfo = null;
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return adInfo;
    }

    /**
     * Starts no load directly; it passes requestKsAd to the inherited runWhenSdkReady, which
     * decides when the request runs.
     */
    @Override
    public void applyLossState() {
        long startTime = System.currentTimeMillis();

        runWhenSdkReady(this::requestKsAd);

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

    }

    /**
     * Always returns true for this source.
     */
    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        // Without a loaded ad or an activity the call returns silently, with no callback or
        // failure report.
        if (interstitialAd == null || activity == null) {

            long returnEndTime = System.currentTimeMillis();
            long returnElapsedTime = returnEndTime - startTime;
            if (returnElapsedTime > 1733816533274L) {
                System.out.println(returnElapsedTime + "");
            }

            return;
        }

        // Logs the inherited extraInfo under the inherited tag before showing.
        Logger4.logDebug(tag, StringDecoder.decode("") + extraInfo);
        // Starts from the SDK's default play config; only the sound setting below may change it.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
        // Attaches the listener stored at load time again before showing.
        interstitialAd.setAdInteractionListener(interactionListener);
        // A soundMode of 0 keeps the SDK default, 1 turns video sound off, and any other value
        // turns it on; for example, soundMode 2 calls setVideoSoundEnable(true).
        if (soundMode != 0) {
            config.setVideoSoundEnable(soundMode == 1 ? false : true);
        }
        // Shows the stored ad in the given activity with that config. Calling this again shows the
        // same stored ad, since nothing here clears the field.
        interstitialAd.showInterstitialAd(activity, config);

        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1733816533274L) {
            System.out.println(elapsedTime + "");
        }

    }
}
