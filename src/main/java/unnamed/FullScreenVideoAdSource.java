/*
 * Loads and shows a full-screen video ad through the ad SDK, forwarding its lifecycle events to an
 * AdCallback2 listener and to AdEventReporter2. applyLossState starts the request. On success, the
 * loaded ad and a new interaction listener are kept in fields, and showAd later uses both to
 * display the ad. showAd does nothing until a load has succeeded, and releaseAd clears the held
 * ad, after which showAd and getJsonResult no longer see it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdSource extends CsjBaseAdapter {

    /**
     * Set only by a successful load callback and cleared by releaseAd; null means there is nothing
     * to show.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built anew on each successful load and reused by showAd, so shown ads report to the same
     * callbacks.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdSource(Context context, AdRequest request, PositionConfigBean.PositionConfigItem adId, AdCallback2 adEventListener, AdContainer adContainer, String slotId) {
        super(context, request, adId,adEventListener,adContainer,slotId);
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getExtraData() throws Throwable {
        return getJsonResult();
    }

    @Override
    public void applyLossState() {
        // The load is asynchronous, and its outcome arrives only through the listener callbacks
        // below, never as a return value.
        createAdNative2().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            /**
             * 广告加载失败的回调
             * */
            @Override
            public void onError(int code, String message) {
                Logger4.logError(logTag, toString() + StringCodec.decode("") + slotId + StringCodec.decode("") + mediaName + StringCodec.decode("") + code + StringCodec.decode("") + message);
                // A failure leaves both fields untouched, so an ad from an earlier successful load
                // stays available to showAd.
                notifyFailure();
                reportError(code + StringCodec.decode("") + message);
            }

            /**
             * 广告素材加载到之后的回调
             * */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger4.logInfo(logTag, toString() + StringCodec.decode("") + slotId + StringCodec.decode("") + mediaName);
                fullScreenVideoAd = ad;
                // Tracking parameters are taken from the ad's media extra info before any listener
                // is attached.
                applyTrackingParams(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AppDownloadTracker(FullScreenVideoAdSource.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger4.logInfo(logTag, StringCodec.decode("") + slotId + StringCodec.decode("") + mediaName);
                        if (adEventListener != null) {
                            adEventListener.onAdShowed();
                        }
                        // Reports an empty id when no container was supplied.
                        AdEventReporter2.getInstance(application).reportShow(adContainer != null ? adContainer.getId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // 广告素材的点击事件回调
                        Logger4.logInfo(logTag, StringCodec.decode(""));
                        if (adEventListener != null) {
                            adEventListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Logger4.logInfo(logTag, StringCodec.decode(""));
                        if (adEventListener != null) {
                            // beforeAdClosed is always called before onAdClosed, and neither is
                            // called when no listener was given.
                            adEventListener.beforeAdClosed();
                            adEventListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger4.logInfo(logTag, StringCodec.decode(""));
                        if (adEventListener != null) {
                            adEventListener.onVideoFinished();
                        }
                        // Completion is reported even when no listener is set, unlike the click,
                        // close and skip events.
                        AdEventReporter2.getInstance(application).reportVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger4.logInfo(logTag, StringCodec.decode(""));
                        if (adEventListener != null) {
                            adEventListener.onSkippedVideo();
                        }
                    }
                };
                // The interaction listener is attached before onAdLoaded fires, so a caller that
                // shows the ad straight from onAdLoaded already receives its events.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adEventListener != null) {
                    adEventListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger4.logInfo(logTag, toString() + StringCodec.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getPlacementId() {
        // Builds a fresh slot on each call and returns the SDK's bidding token for it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    public JSONObject getJsonResult() throws Throwable{
       // Parses whatever ad is held, which is null before a load succeeds or after releaseAd.
       return parseBidResponse(fullScreenVideoAd);
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        // Only the local reference is dropped; the base class's releaseAd runs first.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }
    @Override
    public void showAd(Activity activity) {
        if (fullScreenVideoAd != null && activity != null) {
            // The download tracker and interaction listener are reattached on every show; a null
            // activity or missing ad makes the call a silent no-op.
            fullScreenVideoAd.setDownloadListener(new AppDownloadTracker(FullScreenVideoAdSource.this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows the ad with a fixed scene constant and a null scene description.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }


}
