/*
 * Loads and shows a single full-screen video ad through KsAdSDK and reports outcomes to the shared
 * adListener. applyLossState starts loading once the SDK is ready. A successful load stores the
 * first returned ad in fullScreenVideoAd, records its extra info and price, and signals
 * onAdLoaded. showAd and getAdInfo both read that stored ad, so they depend on an earlier
 * successful load. During display, an interaction listener forwards dismiss, playback, skip and
 * click events to adListener, while playback errors are only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告加载
 */
public class KsFullScreenVideoAdAdapter extends BidRewardAd {

    /**
     * The ad picked from the last successful load; it stays null until then and is replaced by
     * each later successful load.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener3 adListener, AdContainer container, String adTag) {
        super(context, adRequest, configItem, adListener, container, adTag);
    }

    private void loadAd() {
        // Asks the SDK load manager for full-screen video ads, using the scene built by
        // createSceneBuilder; results arrive later through the anonymous listener.
        KsAdSDK.getLoadManager()
                .loadFullScreenVideoAd(createSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(adTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // The failure path runs handleLoadFailure before reporting, and the reason is
                // formed from the numeric code and the SDK message.
                handleLoadFailure();
                reportLoadFailure(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                AdLogger.logLoad(adTag, StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first entry all
                // fall to the failure branch below.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    setMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());
                    // A zero or negative price leaves the previous ecpm untouched; for example, a
                    // price of 250 becomes 2.5.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        // ECPM 以分为单位，换算成元
                        setEcpm(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // An empty result is handled the same way as an SDK error, so callers see a
                    // single failure path.
                    handleLoadFailure();
                    reportLoadFailure(StringDecoder.decode(""));
                }
            }

            // Left empty, so only onFullScreenVideoAdLoad drives the load outcome.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a non-public field of the loaded ad by reflection, so an ad must already be
        // loaded; any lookup, access or cast failure propagates to the caller as the declared
        // Throwable.
        Class<?> clazz = fullScreenVideoAd.getClass();
        Field defaultField = clazz.getDeclaredField(StringDecoder.decode(""));
        defaultField.setAccessible(true);
        return (AdInfo) defaultField.get(fullScreenVideoAd);
    }

    @Override
    public void applyLossState() {
        // Defers loadAd until runWhenSdkReady runs it; this is the only place in this class that
        // starts a load.
        runWhenSdkReady(() -> loadAd());
    }

    @Override
    public void showAd(Activity activity) {
        // If no ad is loaded, the ad is no longer enabled, or activity is null, nothing is shown
        // and adListener receives no callback.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // The listener is attached before showFullScreenVideoAd so that events from the start
            // of display reach it.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(adTag, StringDecoder.decode(""));
                    // Dismissal reports both onAdDismissed and onAdClosed, in that order.
                    if (adListener != null) {
                        adListener.onAdDismissed();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are logged with code and extra only; adListener is not told.
                    AdLogger.logEvent(adTag, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logEvent(adTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoPlayEnd();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.logEvent(adTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoPlayStart();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.logEvent(adTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdLogger.logEvent(adTag, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }
            });
            // Portrait playback is requested by turning landscape off.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // 0 保持默认声音设置，1 静音，其余开启声音
            if (soundSetting != 0) {
                // For example, soundSetting 2 enables sound and soundSetting 1 disables it.
                playConfig.setVideoSoundEnable(soundSetting != 1);
            }
            AdLogger.logShow(adTag, StringDecoder.decode("") + lossPrice);
            fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
        }
    }
}
