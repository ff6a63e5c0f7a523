/*
 * Adapts the SDK's UnifiedInterstitialAD to the RewardVideoSource contract as a bidding,
 * video-capable full-screen ad. applyLossState builds an SDK listener, creates the interstitialAD
 * object (with the bid token when one is set), applies muted video options and starts
 * loadFullScreenAD. The listener's onADReceive records the ECPM and extras, marks the source
 * loaded and attaches a media listener, while onNoAD reports and fails the load. showAd, the win
 * and loss notifications and destroy all act on the shared interstitialAD field and do nothing
 * until applyLossState has created it, so that call must come first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 广点通插屏广告
 */
public class GdtInterstitialAD extends RewardVideoSource {
    /**
     * Assigned only in applyLossState, and only when an Activity is available; it stays null
     * otherwise, which is why the other methods check it before use.
     */
    private UnifiedInterstitialAD interstitialAD;


    public GdtInterstitialAD(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem,
                              AdCallback2 callback, AdContainer extData, String defConfigStr) {
        super(context, adRequest, positionItem, callback, extData, defConfigStr);
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public boolean isVideoSupported() {
        return true;
    }

    @Override
    public void applyLossState() {
        // Without an Activity no SDK object is created: resources are released and the load fails
        // at once, with a toast only when logging is enabled.
        if (getActivity() == null) {
            String msg = StringDecoder.decode("");
            Logger4.logInfo(logTag, msg);
            releaseResources();
            failLoad(msg);
            if (AppManager.isLogEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + getSourceName() + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The callbacks read the interstitialAD field rather than a local; they run only after the
        // constructor below has assigned it.
        UnifiedInterstitialADListener rewardVideoADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger4.logInfo(null, StringDecoder.decode(""));
                // Price and extras are stored before loaded is set and onAdLoaded fires, so
                // listeners reacting to the load already see this bid's ECPM.
                applyBidPrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());
                handleExtras(interstitialAD.getExtraInfo());
                GdtInterstitialAD.this.loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only once the ad is received. Of its callbacks,
                // only onVideoComplete reaches adListener (as onVideoFinish); the rest only log.
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        Logger4.logInfo(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // A null error is tolerated here and logs only the prefix text.
                        Logger4.logInfo(null, StringDecoder.decode("") + (error != null ? (StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode()) : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        Logger4.logInfo(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Logger4.logInfo(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // A no-fill still sends a bid report with an empty token and zero price before
                // releasing resources; the failure text joins the SDK error code and message.
                sendBidReport("", 0, 3);
                Logger4.logInfo(null, StringDecoder.decode("") + adError.getErrorMsg());
                releaseResources();
                failLoad(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                Logger4.logInfo(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                Logger4.logInfo(null, StringDecoder.decode(""));
                // Exposure, not onADOpened, is what counts as the ad being shown to adListener.
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                Logger4.logInfo(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onRenderSuccess() {
                // 广告渲染成功回调
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onADClosed() {
                Logger4.logInfo(null, StringDecoder.decode(""));
                // Both close events are sent, onAdClosing before onAdClosed.
                if (adListener != null) {
                    adListener.onAdClosing();
                    adListener.onAdClosed();
                }
            }

        };


        Activity activity = getActivity();
        // A null or empty token uses the plain constructor; otherwise the token is passed to the
        // SDK's bidding constructor with a null fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAD = new UnifiedInterstitialAD(activity, getCodeId(), rewardVideoADListener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, getCodeId(), rewardVideoADListener, null, bidToken);
        }
        // Video options must be set before loadFullScreenAD so they apply to this load.
        configVideoOption();
        // 加载全屏广告信息
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public void applyPlatformCode(String reason, int code) {
        // Does nothing if no load was started; otherwise it logs the position type, position id,
        // reason and code, then forwards the code and reason to sendLossNotification.
        if (interstitialAD != null) {
            Logger4.logDebug(logTag, StringDecoder.decode("") + getConfigInfo().getAdPositionType() + StringDecoder.decode("") + adPosId + StringDecoder.decode("") + reason + StringDecoder.decode("") + code);
            interstitialAD.sendLossNotification(code, 1, reason);
        }
    }

    @Override
    public void handleBidLoss() {
        // Reapplies the muted video options and sends a win notification carrying winPrice;
        // skipped if no SDK object exists.
        if (interstitialAD != null) {
            configVideoOption();
            interstitialAD.sendWinNotification(winPrice);
        }
    }

    private void configVideoOption() {
        if (interstitialAD != null) {
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).setDetailPageMuted(true).build();
            interstitialAD.setVideoOption(videoOption);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Silently does nothing if applyLossState never created the SDK object.
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        // Base-class cleanup runs first; the SDK object is then destroyed but the field is not
        // cleared, so later calls still see the destroyed instance.
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    public Object getResponseJson() throws Throwable {
        return buildExtraInfo();
    }

    /**
     * Passes the field straight to fetchResponseJson, so before a load it passes null.
     */
    public JSONObject buildExtraInfo() throws Throwable {
        return fetchResponseJson(interstitialAD);
    }

}
