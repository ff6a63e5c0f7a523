/*
 * Loads and shows a Baidu express interstitial ad as a bidding loader. load() creates the ad with
 * the placement id and app sid, attaches a listener, sets the request parameters and then starts
 * the request. The listener passes exposure, click and close to adListener. When the video
 * download succeeds it records eCPM and reports the ad as loaded. On no-ad or failure it reports
 * the error and calls reloadAd(). expressAd is the only state, and it is set only by load(), so
 * show() and getReflectTarget() need load() to have run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 百度(Baidu)插屏广告加载器
 */
public class BaiduInterstitialLoader extends BiddingAdLoader {

    // 百度插屏广告对象
    private ExpressInterstitialAd expressAd;

    public BaiduInterstitialLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config, AdCallback2 callback, AdContainer container, String adSource) {
        super(context, request, config, callback, container, adSource);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The base class gets the interstitial type from this value.
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdObject() {
        // This is null until load() runs, and it is replaced on each later load.
        return expressAd;
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public void show(Activity activity) {
        // Before load() the field is null, and the ad may not be ready just after it has loaded.
        // In either case error -100 is reported and nothing is shown.
        if (expressAd != null && expressAd.isReady()) {
// 显示插屏广告
            expressAd.show(activity);
        } else {
// 广告为空或未准备好
            reportError(-100, StringDecoder.decode(""));
        }
    }

    @Override
    public Object getReflectTarget() throws Throwable {
// 百度插屏的反射路径
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(expressAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    public void load() {
// 创建广告
        expressAd = new ExpressInterstitialAd(context, placementId);
// 设置AppSid
        expressAd.setAppSid(AppManager.getAppConfig().getAppSid());
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage) {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
// 广告加载失败
                notifyLoadFailed(errorCode, errorMessage);
                // The failure is reported before reloadAd(), so the callback sees each failed
                // attempt even when a retry follows.
                reloadAd();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
                // This takes the same path as onNoAd: report the failure, then reload.
                notifyLoadFailed(errorCode, errorMessage);
                reloadAd();
            }

            @Override
            public void onLpClosed() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onADExposed() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
// 曝光成功
                if (adListener != null) {
// 广告曝光回调
                    adListener.onAdExposed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure uses the same -100 code that show() uses for an ad that is
                // not ready.
                reportError(-100, StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
                if (adListener != null) {
// 广告点击回调
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
// 广告用户关闭
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                // This callback, not onADLoaded, signals success. eCPM is recorded before
                // onAdLoaded so the bid values exist when listeners react. If adListener is null,
                // eCPM is still recorded.
                recordEcpm(expressAd.getPECPM(), expressAd.getECPMLevel());
                if (adListener != null) {
                    Logger4.logInfo(logTag, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdCacheSuccess() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdCacheFailed() {
                Logger4.logInfo(logTag, StringDecoder.decode(""));
            }
        });

        // The parameters are set before load() so they go out with this request.
        expressAd.setRequestParameters(buildRequestParameters().build());
// 开始加载广告
        expressAd.load();
    }
}
