/*
 * Wraps the KsAdSDK reward-video ad in the BidRewardAd bidding base class. applyLossState starts a
 * load once the SDK is ready. The load listener stores the first returned ad and reports success
 * or failure through the inherited callback. showAd then attaches an interaction listener that
 * forwards playback, reward, click and close events to that callback and to the shared session.
 * Before showing, it registers this instance's tags with AdShowSessionTracker under positionKey,
 * and the play-start and play-error handlers later look the same key up again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The anonymous listeners reach inherited fields and private state only through the static
 * accessors at the end of the class, which take the wrapper as an argument.
 */
public class RewardVideoAdWrapper extends BidRewardAd {
    /**
     * Key under which tags are registered with AdShowSessionTracker in showAd and queried in
     * onVideoPlayStart and onVideoPlayError. Appending hashCode usually gives wrappers of the same
     * position type different keys.
     */
    private String positionKey;
    /**
     * Holds exactly one entry, added in the constructor; showAd hands the whole list to the
     * tracker.
     */
    private ArrayList<String> tags;
    /**
     * Stays null until a load succeeds. showAd checks for null, but getAdInfo does not.
     */
    private KsRewardVideoAd rewardVideoAd;

    /* 构造器 */
    public RewardVideoAdWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adCallback, AdContainer adContainer, String adSource) {
        super(context, adRequest, positionConfigItem, adCallback, adContainer, adSource);
        // The key is the decoded prefix, then the position type, then hashCode; for position type
        // 3 and hash code 12345 it ends in "312345".
        StringBuilder keyBuilder = (new StringBuilder()).append(StringDecoder.decode("")).append(positionConfigItem.getAdPositionType());
        this.positionKey = keyBuilder.append(this.hashCode()).toString();
        this.tags = new ArrayList<>();
        this.tags.add(StringDecoder.decode(""));
    }

    /**
     * Asynchronous: the scene from buildScene is sent to the SDK, and the outcome arrives later in
     * exactly one of the listener methods below.
     */
    private void loadRewardVideo() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(this.buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The log line joins the SDK error code and message. Resources are cleared before
                // the error is reported, so observers of reportError see the wrapper already
                // released.
                Logger4.log(RewardVideoAdWrapper.getSlotTag(RewardVideoAdWrapper.this), StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                RewardVideoAdWrapper.releaseResources(RewardVideoAdWrapper.this);
                RewardVideoAdWrapper.setPlayError(RewardVideoAdWrapper.this, code + StringDecoder.decode("") + message);
            }

            // Left empty; this wrapper acts only on onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> ads) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads) {
                Logger4.log(RewardVideoAdWrapper.getSourceTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                // Only the first ad is kept. A null list, an empty list or a null first element
                // all fall through to the failure branch.
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    RewardVideoAdWrapper.setRewardVideoAd(RewardVideoAdWrapper.this, ads.get(0));
                    // Media extra info reaches the base class before the loaded notification, so
                    // it is available when onAdLoaded runs.
                    RewardVideoAdWrapper.this.onRewardExtra(RewardVideoAdWrapper.getRewardVideoAd(RewardVideoAdWrapper.this).getMediaExtraInfo());
                    // getStartCallback and getLoadCallback both return the same callback field, so
                    // this is just a null guard on the callback.
                    if (RewardVideoAdWrapper.getStartCallback(RewardVideoAdWrapper.this) != null) {
                        RewardVideoAdWrapper.getLoadCallback(RewardVideoAdWrapper.this).onAdLoaded();
                    }
                } else {
                    // An empty load is handled like onError: resources are cleared, then
                    // reportError is called.
                    RewardVideoAdWrapper.clearCache(RewardVideoAdWrapper.this);
                    RewardVideoAdWrapper.setLoadError(RewardVideoAdWrapper.this, StringDecoder.decode(""));
                }

            }
        });
    }

    /**
     * Always true, so this ad always takes part in bidding.
     */
    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // reads the SDK's internal ad info via reflection
        Field field = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // setAccessible lets the read succeed even when the field is not public. A missing field,
        // a non-AdInfo value or a null rewardVideoAd surfaces as the thrown Throwable.
        field.setAccessible(true);
        return (AdInfo) field.get(this.rewardVideoAd);
    }

    /**
     * Returns true whether or not rewardVideoAd is set; showAd does its own readiness check.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    /**
     * A callback implementing AdEventListener2 gets the code and message wrapped in an AdFailure.
     * Any other callback only gets onAdShowFailed, and a null callback gets nothing.
     */
    public void notifyPlayError(int code, String message) {
        if (this.callback != null) {
            if (this.callback instanceof AdEventListener2) {
                ((AdEventListener2)this.callback).onAdShowError(new AdFailure(code, message));
            } else {
                this.callback.onAdShowFailed();
            }
        }

    }

    /**
     * Loading is deferred through runWhenSdkReady rather than called directly, so the SDK load
     * manager is used only after the base class reports the SDK ready.
     */
    @Override
    public void applyLossState() {
        this.runWhenSdkReady(this::loadRewardVideo);
    }

    @Override
    public void showAd(Activity activity) {
        // If there is no loaded ad, the ad is no longer enabled or the activity is null, showAd
        // returns silently and fires no callback.
        if (this.rewardVideoAd != null && this.rewardVideoAd.isAdEnable() && activity != null) {
            // The listener is installed before showRewardVideoAd, so events from this show reach
            // it.
            this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    Logger4.logEvent(RewardVideoAdWrapper.getTimingTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    // As with the other pairs, both accessors read the same callback field, so
                    // this only guards against a null callback.
                    if (RewardVideoAdWrapper.getSkipCallback(RewardVideoAdWrapper.this) != null) {
                        RewardVideoAdWrapper.getListener(RewardVideoAdWrapper.this).onSkippedVideo();
                    }

                }

                @Override
                public void onRewardVerify() {
                    Logger4.logEvent(RewardVideoAdWrapper.getFlowTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    if (RewardVideoAdWrapper.getResultCallback(RewardVideoAdWrapper.this) != null) {
                        RewardVideoAdWrapper.getPlayCallback(RewardVideoAdWrapper.this).onRewardVerify();
                    }

                }

                @Override
                public void onVideoPlayStart() {
                    Logger4.logEvent(RewardVideoAdWrapper.getLogTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    // The tracker result for this positionKey, registered by putTags before the
                    // show, is recorded on the session as its checked state.
                    boolean checked = AdShowSessionTracker.getInstance().handleState(RewardVideoAdWrapper.getPositionKey(RewardVideoAdWrapper.this));
                    RewardVideoAdWrapper.getSession(RewardVideoAdWrapper.this).setChecked(checked);
                    // The flag check runs against the session's details, and its result is stored
                    // back on the same session.
                    boolean flagEnabled = AdShowSessionTracker.getInstance().checkFlag(StringDecoder.decode(""), RewardVideoAdWrapper.getMaterialSession(RewardVideoAdWrapper.this).getDetails());
                    RewardVideoAdWrapper.getBidSession(RewardVideoAdWrapper.this).setFlagEnabled(flagEnabled);
                    if (RewardVideoAdWrapper.getStepCallback(RewardVideoAdWrapper.this) != null) {
                        RewardVideoAdWrapper.getErrorCallback(RewardVideoAdWrapper.this).onAdStarted();
                    }

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Play errors also consume the tracker state for positionKey, just like a
                    // normal start, so the registration is handled on both paths.
                    AdShowSessionTracker.getInstance().handleState(RewardVideoAdWrapper.getPositionKey(RewardVideoAdWrapper.this));
                    Logger4.logEvent(RewardVideoAdWrapper.getSceneTag(RewardVideoAdWrapper.this), StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                    RewardVideoAdWrapper.setShowError(RewardVideoAdWrapper.this, code + StringDecoder.decode("") + extra);
                    // The code is passed separately, so the message carries only the decoded
                    // prefix and the extra value.
                    RewardVideoAdWrapper.this.notifyPlayError(code, StringDecoder.decode("") + extra);
                }

                @Override
                public void onPageDismiss() {
                    Logger4.logEvent(RewardVideoAdWrapper.getPageTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    if (RewardVideoAdWrapper.getCloseCallback(RewardVideoAdWrapper.this) != null) {
                        // The tracker's secure flag is copied onto the session before the dismiss
                        // and close callbacks run, so listeners see the updated session.
                        // onPageDismissed always precedes onAdClosed.
                        RewardVideoAdWrapper.getReportSession(RewardVideoAdWrapper.this).setSecureFlag(AdShowSessionTracker.getInstance().getSecureFlag());
                        RewardVideoAdWrapper.getDismissCallback(RewardVideoAdWrapper.this).onPageDismissed();
                        RewardVideoAdWrapper.getShowCallback(RewardVideoAdWrapper.this).onAdClosed();
                    }

                }

                @Override
                public void onVideoPlayEnd() {
                    Logger4.logEvent(RewardVideoAdWrapper.getRequestTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    if (RewardVideoAdWrapper.getCompleteCallback(RewardVideoAdWrapper.this) != null) {
                        RewardVideoAdWrapper.getVideoCallback(RewardVideoAdWrapper.this).onVideoPlayEnd();
                    }

                }

                @Override
                public void onAdClicked() {
                    Logger4.logEvent(RewardVideoAdWrapper.getEventTag(RewardVideoAdWrapper.this), StringDecoder.decode(""));
                    if (RewardVideoAdWrapper.getClickCallback(RewardVideoAdWrapper.this) != null) {
                        // Clicks refresh the session's secure flag from the tracker in the same
                        // way as page dismissal, before onAdClicked.
                        RewardVideoAdWrapper.getAdSession(RewardVideoAdWrapper.this).setSecureFlag(AdShowSessionTracker.getInstance().getSecureFlag());
                        RewardVideoAdWrapper.getAdCallback(RewardVideoAdWrapper.this).onAdClicked();
                    }

                }

                @Override
                public void onRewardVerify(Map<String, Object> extraInfo) {
                    // Two entries of extraInfo are joined into one log line; a missing key shows
                    // up as "null" in the text. No callback is fired here.
                    String details = StringDecoder.decode("") + extraInfo.get(StringDecoder.decode("")) + StringDecoder.decode("") + extraInfo.get(StringDecoder.decode("")) + StringDecoder.decode("");
                    Logger4.logEvent(RewardVideoAdWrapper.getReportTag(RewardVideoAdWrapper.this), StringDecoder.decode("") + details);
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                    Logger4.logEvent(RewardVideoAdWrapper.getStageTag(RewardVideoAdWrapper.this), StringDecoder.decode("") + extraRewardType);
                    // Only extra reward type 1 is forwarded. Any other value is logged as a
                    // warning and dropped.
                    if (extraRewardType == 1) {
                        // The callback must be non-null and implement AdEventListener2, because
                        // onExtraReward exists only on that interface.
                        if (RewardVideoAdWrapper.getRewardCallback(RewardVideoAdWrapper.this) != null && RewardVideoAdWrapper.getVerifyCallback(RewardVideoAdWrapper.this) instanceof AdEventListener2) {
                            ((AdEventListener2)RewardVideoAdWrapper.getMediaCallback(RewardVideoAdWrapper.this)).onExtraReward(new RewardVerifyEvent());
                        }
                    } else {
                        Logger4.logWarn(RewardVideoAdWrapper.getTraceTag(RewardVideoAdWrapper.this), StringDecoder.decode("") + extraRewardType + StringDecoder.decode(""));
                    }

                }

                // Step verification events are accepted and ignored.
                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                }
            });
            Logger4.logInfo(this.tag, StringDecoder.decode("") + this.adPositionId);
            // showLandscape(false) makes the play config portrait.
            KsVideoPlayConfig config = (new KsVideoPlayConfig.Builder()).showLandscape(false).build();
            int soundMode = this.muteType;
            // 0 keeps the SDK default, 1 mutes the video
            if (soundMode != 0) {
                // With muteType 1 sound is disabled; with 2 (or any other non-zero value) it is
                // enabled; 0 never reaches this line.
                config.setVideoSoundEnable(soundMode != 1);
            }

            // Registration must come before showRewardVideoAd, because onVideoPlayStart queries
            // the tracker with the same positionKey.
            AdShowSessionTracker.getInstance().putTags(this.positionKey, this.tags);
            this.rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }

    /**
     * Every static accessor below reads or writes a single field or calls a single base method.
     * All callback getters return the same callback field, all tag getters the same tag, and all
     * session getters the same session.
     */
    public static AdCallback2 getPlayCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    /**
     * Assigns the loaded ad and returns it; only the load listener calls this.
     */
    public static KsRewardVideoAd setRewardVideoAd(RewardVideoAdWrapper wrapper, KsRewardVideoAd ad) {
        return wrapper.rewardVideoAd = ad;
    }

    public static AdCallback2 getResultCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    /**
     * Show failures go to reportShowError, while setLoadError and setPlayError both route to
     * reportError.
     */
    public static void setShowError(RewardVideoAdWrapper wrapper, String message) {
        wrapper.reportShowError(message);
    }

    public static AdCallback2 getLoadCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static String getPositionKey(RewardVideoAdWrapper wrapper) {
        return wrapper.positionKey;
    }

    public static String getSceneTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static SessionSettings getReportSession(RewardVideoAdWrapper wrapper) {
        return wrapper.session;
    }

    public static KsRewardVideoAd getRewardVideoAd(RewardVideoAdWrapper wrapper) {
        return wrapper.rewardVideoAd;
    }

    public static String getRequestTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static AdCallback2 getShowCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getErrorCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getCompleteCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getVerifyCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static SessionSettings getMaterialSession(RewardVideoAdWrapper wrapper) {
        return wrapper.session;
    }

    public static AdCallback2 getSkipCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    /**
     * clearCache and releaseResources both delegate to clearResources; the load listener uses the
     * first on an empty result and the second on onError.
     */
    public static void clearCache(RewardVideoAdWrapper wrapper) {
        wrapper.clearResources();
    }

    public static AdCallback2 getCloseCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static void setLoadError(RewardVideoAdWrapper wrapper, String message) {
        wrapper.reportError(message);
    }

    public static String getTimingTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static AdCallback2 getDismissCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static String getEventTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static AdCallback2 getVideoCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getStartCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static SessionSettings getBidSession(RewardVideoAdWrapper wrapper) {
        return wrapper.session;
    }

    public static AdCallback2 getAdCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getMediaCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    /**
     * Despite the name, this is called from the load-error path and reports through reportError,
     * not reportShowError.
     */
    public static void setPlayError(RewardVideoAdWrapper wrapper, String message) {
        wrapper.reportError(message);
    }

    public static String getStageTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static SessionSettings getAdSession(RewardVideoAdWrapper wrapper) {
        return wrapper.session;
    }

    public static String getLogTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static AdCallback2 getRewardCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static String getSlotTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static String getSourceTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    /**
     * Same effect as clearCache; called from onError before the error is reported.
     */
    public static void releaseResources(RewardVideoAdWrapper wrapper) {
        wrapper.clearResources();
    }

    public static AdCallback2 getClickCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static String getReportTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static AdCallback2 getStepCallback(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static AdCallback2 getListener(RewardVideoAdWrapper wrapper) {
        return wrapper.callback;
    }

    public static String getTraceTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static String getPageTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    public static String getFlowTag(RewardVideoAdWrapper wrapper) {
        return wrapper.tag;
    }

    /**
     * Returns the same session object as getReportSession, getMaterialSession, getBidSession and
     * getAdSession, so all writes through them land on one instance.
     */
    public static SessionSettings getSession(RewardVideoAdWrapper wrapper) {
        return wrapper.session;
    }
}
