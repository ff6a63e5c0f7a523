/*
 * Loads and shows a KsAdSDK splash ad inside the bidding ad framework supplied by BidRewardAd. A
 * load starts from applyLossState, which defers requestSplashAd through runWhenSdkReady. The SDK
 * answers asynchronously; on success the ad is kept in splashAd and the inherited adListener is
 * told it loaded. showInActivity then builds the ad view into the inherited container, and the
 * interaction callbacks forward click, show and close events to adListener. getAdInfo reaches into
 * the loaded ad by reflection to return its first AdInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;

/**
 * 快手 SDK 开屏广告
 */
public class SplashAdLoader extends BidRewardAd {
    /**
     * Null until onSplashScreenAdLoad receives a non-null ad; showInActivity checks it, but
     * getAdInfo dereferences it directly, so calling getAdInfo before a successful load throws
     * NullPointerException.
     */
    private KsSplashScreenAd splashAd = null;


    /**
     * All arguments go straight to BidRewardAd; this class later reads the inherited fields
     * adListener, adContainer, adDetail and logTag.
     */
    public SplashAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item,
                          AdCallback2 lis1, AdContainer container, String ft) {
        super(context, adRequest, item, lis1, container, ft);
    }


    /**
     * Only issues the request; the outcome arrives later through exactly one of the listener
     * callbacks below, on the SDK's schedule.
     */
    private void requestSplashAd() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadSplashScreenAd(newSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                Logger4.error(logTag, StringDecoder.decode("")
                        + code + StringDecoder.decode("") + msg);
                markLoadFailed();
                forwardError(code + StringDecoder.decode("") + msg);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533271L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533271L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode("")
                        + ksSplashScreenAd);
                // A null ad is handled like a load error: marked failed, error forwarded, and
                // splashAd left unchanged.
                if (null == ksSplashScreenAd) {
                    markLoadFailed();
                    forwardError(StringDecoder.decode(""));

                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1733816533271L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return;
                }
                // Stored before the listener is notified, so a listener that reacts to onAdLoaded
                // by calling showInActivity finds the ad ready.
                splashAd = ksSplashScreenAd;
                // Hands the SDK's media extra info to the base class before announcing the load.
                onRewardExtra(splashAd.getMediaExtraInfo());
                if (null != adListener) {
                    adListener.onAdLoaded();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533271L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
        return true;
    }


    @Override
    public Object getAdInfo() throws Throwable {

        long startTime = System.currentTimeMillis();
        AdTemplate adTemplate = null;
        AdInfo adInfo = null;
        Object initiator = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        ((Field) initiator).setAccessible(true);
        adTemplate = (AdTemplate) ((Field) initiator).get(splashAd);
        // Returns null when the template is absent or its list is empty; otherwise only the first
        // entry is used, e.g. a list of three AdInfo yields element 0.
        if (null != adTemplate && adTemplate.adInfoList.size() > 0)
            adInfo = adTemplate.adInfoList.get(0);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
        return adInfo;
    }

    @Override
    public void applyLossState() {

        long startTime = System.currentTimeMillis();
        super.runWhenSdkReady(() -> {
            requestSplashAd();
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @Override
    public void showInActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Silently does nothing when no ad has loaded yet or there is no container view to draw
        // into.
        if (null == splashAd || null == adContainer || null == adContainer.getContainerView()) {

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1733816533272L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        Logger4.debug(logTag, StringDecoder.decode("") + adDetail);
        showAdInto(activity, adContainer.getContainerView());

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * The SDK builds the ad view bound to this activity; each interaction callback below is wired
     * to the inherited adListener.
     */
    private void showAdInto(Activity activity, ViewGroup viewGroup) {
        long startTime = System.currentTimeMillis();
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onDownloadTipsDialogDismiss() {
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdClicked() {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode(""));
                if (null != adListener) {
                    adListener.onAdClicked();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode("")
                        + code + StringDecoder.decode("") + msg);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdShowStart() {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode(""));
                if (null != adListener) {
                    adListener.onAdShowed();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onAdShowEnd() {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode(""));

                if (null != adListener) {
                    adListener.onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }

            }

            @Override
            public void onSkippedAd() {
                long startTime = System.currentTimeMillis();
                Logger4.info(logTag, StringDecoder.decode(""));

                if (null != adListener) {
                    adListener.onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816533272L) {
                    System.out.println(endTime - startTime + "");
                }

            }
        });
        // 将 SplashView 添加到容器中
        if (view != null) {
            // A null view from the SDK means nothing is added and no event reaches the listener
            // from here.
            viewGroup.addView(view);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816533272L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
