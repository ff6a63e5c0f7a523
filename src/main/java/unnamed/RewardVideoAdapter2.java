/*
 * Wraps a Baidu reward-video ad as a bidding ad loader. loadAd builds the SDK ad with a listener,
 * configures it and starts the load. The listener passes SDK events on to adListener, and on load
 * it records the SDK's price through updatePrice. show, getAdObject and getReflectTarget all use
 * the ad built by loadAd, so loadAd must run first. Load failures and video download failures both
 * report the error and then call reloadAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdapter2 extends BiddingAdLoader {

    /**
     * Null until loadAd runs; each loadAd call replaces it with a new SDK ad.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdapter2(Context context, AdRequest request, PositionConfigBean.PositionConfigItem adsBean,
                               AdCallback2 listener, AdContainer container, String posId) {
        super(context, request, adsBean, listener, container, posId);
    }

    /**
     * Reports ready unconditionally, even before any load has finished or after a failure.
     */
    @Override
    public boolean isReady()
    {

        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {

        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getAdObject() {

        return rewardVideoAd;
    }

    @Override
    public boolean isBiddingEnabled() {

        return super.isBiddingEnabled();
    }

    /**
     * The activity argument is not used; the SDK ad shows itself, and a NullPointerException
     * follows if loadAd has not run.
     */
    @Override
    public void show(Activity activity) {

        rewardVideoAd.show();
    }

    /**
     * Either field lookup may throw, which is why the method declares Throwable.
     */
    @Override
    public Object getReflectTarget() throws Throwable {
        // Reads a nested private field of the SDK ad object via reflection.
        Object field = ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get();
        return ReflectUtils.reflect(field).field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, slotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Logger4.debug(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                Logger4.debug(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // release runs before onAdClosed, so listener cleanup happens ahead of the close
            // notification.
            @Override
            public void onAdClose(float playScale) {
                Logger4.debug(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.release();
                    adListener.onAdClosed();
                }
            }

            // After handleError records the reason, reloadAd is called straight away, so each
            // failure starts another load attempt.
            @Override
            public void onAdFailed(String reason) {
                Logger4.error(logTag, StringDecoder.decode("") + reason);
                handleError(reason);
                reloadAd();
            }

            // updatePrice runs before adListener is told, so the eCPM and its level are recorded
            // by the time the loaded event arrives.
            @Override
            public void onAdLoaded() {
                Logger4.debug(logTag, StringDecoder.decode(""));
                updatePrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                Logger4.debug(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onPlayComplete();
                }
            }

            // A valid reward calls onRewardVerified. An invalid one goes out through the
            // onAdLoaded overload that takes an AdFailure with code -500, which needs adListener
            // to be an AdEventListener2 for the cast to succeed.
            @Override
            public void onRewardVerify(boolean rewardValid) {
                Logger4.debug(logTag, StringDecoder.decode("") + rewardValid);
                if (adListener != null) {
                    if (rewardValid) {
                        Logger4.debug(logTag, StringDecoder.decode(""));
                        adListener.onRewardVerified();
                    } else {
                        ((AdEventListener2) adListener).onAdLoaded(new AdFailure(-500,
                                StringDecoder.decode("")));
                    }
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger4.debug(logTag, StringDecoder.decode(""));
            }

            // Handled like a load failure: the error is reported and reloadAd is called.
            @Override
            public void onVideoDownloadFailed() {
                Logger4.error(logTag, StringDecoder.decode(""));
                handleError(StringDecoder.decode(""));
                reloadAd();
            }

            @Override
            public void onAdSkip(float v) {
                Logger4.debug(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);
        // All settings are applied before load(), so the request carries the app sid, user id,
        // extra info and request parameters.
        rewardVideoAd.setAppSid(AppManager.getAppConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }
}
