/*
 * Loads a splash ad through the ad SDK, keeps the rendered CSJSplashAd, and forwards its show,
 * click and close events to adListener. showAd does nothing until applyLossState's render-success
 * callback has stored the ad. In icon mode, showAd also hands the ad view to SplashClickEyeHelper
 * and to the ClickEyeManager singleton. That singleton's support flag is shared state: the helper
 * sets it when the small-window view becomes ready, and the close handler reads it to decide
 * whether to clear it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告实现
 */
public class SplashAdImpl extends CsjBaseAdapter {

    /**
     * Stays null until onSplashRenderSuccess assigns it, so getAdObject, buildJsonInfo and showAd
     * see null before then.
     */
    private CSJSplashAd splashAd;

    /**
     * Read once from the config item and fixed for this instance. It selects the custom slot path
     * in buildAdSlot3, enables click-eye binding in showAd and guards the singleton reset on
     * close.
     */
    private final boolean useIcon;

    private SplashClickEyeHelper clickEyeHelper;
    /**
     * Assigned only in bindClickEye, so while it is null checkBiddingResult skips the support
     * check even in icon mode.
     */
    private ClickEyeManager clickEyeManager;

    public SplashAdImpl(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem
            , AdCallback2 listener, AdContainer adContainer, String logTag) {
        super(context, adRequest, configItem, listener, adContainer, logTag);
        useIcon = configItem.isUseIcon();
    }

    /**
     * Runs on every ad close. In icon mode, once bindClickEye has run, it logs whether the
     * singleton reports click-eye support and shows a toast in debug builds when it does not.
     */
    private void checkBiddingResult() {
        if (useIcon) {
            if (clickEyeManager != null) {
                boolean haveClickEye = clickEyeManager.isClickEyeSupported();
                String msg = StringDecoder.decode("") + haveClickEye;
                AdLog.w(null, msg);
                //调试输出
                if (AppManager.isDebug() && !haveClickEye) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            AdLog.d(null, StringDecoder.decode(""));
        }
    }

    @Override
    public String getPlacementId() {
        // Built from the same slot as the load request, so the token matches the slot's code id,
        // size and bid payload.
        String bidToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 3);
        return bidToken;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getExtra() throws Throwable {
        // Parses whatever splashAd holds at call time, which is null before render success.
        return buildJsonInfo();
    }

    @Override
    public Object getAdObject() {
        return splashAd;
    }

    @Override
    public void applyLossState() {
        // The slot is built now, so in icon mode it uses the container size at call time. The
        // trailing 5000 passed to loadSplashAd is the SDK load timeout in milliseconds.
        AdSlot adSlot = buildAdSlot3();
        //发起请求
        TTAdNative adNative = createAdNative2();
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Both failure paths release the view first and then report the SDK's code and
                // message as one string.
                releaseSplashView();
                //加载失败
                reportLoadError(error.getCode() + StringDecoder.decode("")
                        + error.getMsg());
                AdLog.i(logTag
                        , StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                releaseSplashView();
                //渲染失败
                reportLoadError(error.getCode() + StringDecoder.decode("")
                        + error.getMsg());
                AdLog.i(logTag
                        , StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                AdLog.i(logTag
                        , StringDecoder.decode(""));
                // Stored before onAdLoaded fires, so a listener that calls showAd right away finds
                // the ad.
                splashAd = ad;
                applyTrackingParams(ad.getMediaExtraInfo());
                //加载成功
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                //下载类广告设置下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AppDownloadTracker(SplashAdImpl.this));
                }
                // Registered at render time, before showing, so the first show event is not
                // missed.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        AdLog.i(logTag
                                , StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        AdLog.i(logTag
                                , StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        AdLog.i(logTag
                                , StringDecoder.decode("") + closeType);
                        // Checked before dispatch so the click-eye state is logged before the
                        // singleton may be reset below.
                        checkBiddingResult();
                        // Every branch ends with exactly one onAdClosed. Types 2 and 4 also send
                        // onAdTimeOver first, and types 1 and 3 differ only in what they log.
                        if (closeType == 1) {
                            AdLog.i(logTag
                                    , StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            AdLog.i(logTag
                                    , StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdTimeOver();
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 3) {
                            AdLog.i(logTag
                                    , StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                        // The flag is true only if onSplashClickEyeReadyToShow ran. In that case
                        // the state is kept for the small-window view; otherwise it is cleared
                        // here.
                        boolean haveClickEye = ClickEyeManager.getInstance().isClickEyeSupported();
                        //图标样式下未使用闪电冲刺时清理状态
                        if (useIcon && !haveClickEye) {
                            ClickEyeManager.getInstance().reset();
                        }

                    }

                });
            }

        }, 5000);
    }

    @Override
    public void showAd(Activity activity) {
        // Silently does nothing if the ad has not rendered or the container is missing.
        if (splashAd != null && adContainer != null
                && adContainer.getAdContainer() != null) {
            splashAd.showSplashView(adContainer.getAdContainer());
            if (useIcon) {
                AdLog.w(logTag, StringDecoder.decode(""));
                //取出广告view
                View view = splashAd.getSplashView();
                // The view is taken after showSplashView so the click-eye flow gets the view the
                // SDK actually attached.
                bindClickEye(activity, splashAd, view);
            } else {
                AdLog.i(logTag
                        , StringDecoder.decode(""));
            }
        }
    }

    /**
     * Converts the stored ad's bid data to JSON for getExtra.
     */
    public JSONObject buildJsonInfo() throws Throwable {
        return parseBidResponse(splashAd);
    }

    private AdSlot buildAdSlot3() {
        AdSlot adSlot;
        // Only icon mode builds its own slot; otherwise the base adapter's buildAdSlot is used
        // unchanged.
        if (useIcon) {
            // 1080x1920 stays the size only when adContainer or its view group is null. For
            // example, a container measured 0x0 before layout falls back to the app screen size,
            // while one at 720x1280 requests 720x1280.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);
            //容器有尺寸时按容器尺寸请求，否则按屏幕尺寸
            if (adContainer != null) {
                ViewGroup viewGroup = adContainer.getAdContainer();
                if (viewGroup != null) {
                    int width = viewGroup.getWidth();
                    int height = viewGroup.getHeight();
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth()
                                , ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid payload is attached only when it is non-empty, so non-bidding requests go
            // out without it.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }
            // Applied last so the base adapter's shared settings are layered onto the size and bid
            // set above.
            configureAdSlot(builder);
            adSlot = builder.build();
        } else {
            adSlot = buildAdSlot();
        }
        return adSlot;
    }

    private void bindClickEye(Activity activity, CSJSplashAd csjSplashAd,
                              View splashView) {
        if (csjSplashAd == null || splashView == null) {
            return;
        }
        // The helper captures the container, the ad view and the container's own enable flag, and
        // then receives the SDK's click-eye callbacks.
        clickEyeHelper = new SplashClickEyeHelper(activity
                , csjSplashAd
                , adContainer.getAdContainer()
                , splashView
                , adContainer.isClickEyeEnabled());
        //设置闪电冲刺监听
        csjSplashAd.setSplashClickEyeListener(clickEyeHelper);
        clickEyeManager = ClickEyeManager.getInstance();
        // The singleton keeps the ad, its view and the window's decor view for the animation it
        // runs later.
        clickEyeManager.setSplashInfo(csjSplashAd, splashView, activity.getWindow().getDecorView());
    }

    /**
     * Handles the SDK's small-window callbacks. When the ad is ready it marks the singleton as
     * supported, animates the splash view, then shows the small view in the container and resets
     * the singleton.
     */
    public static class SplashClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = StringDecoder.decode("");
        /**
         * 是否使用闪电冲刺
         */
        private boolean useSplashClickEye = false;

        /**
         * Held softly so the helper does not keep the activity alive; once it is cleared,
         * showSplashClickEye and finishActivity do nothing.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View splashView;

        public SplashClickEyeHelper(Activity activity, CSJSplashAd splashAd
                , ViewGroup container, View splashView, boolean useSplashClickEye) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.splashView = splashView;
            this.useSplashClickEye = useSplashClickEye;
        }

        private void showSplashClickEye(CSJSplashAd splashAd) {
            // The support flag has already been set by the caller even when this returns early, so
            // onSplashAdClose will skip its reset.
            if (activityRef.get() == null || this.splashAd == null || container == null) {
                return;
            }
            if (!useSplashClickEye) {
                return;
            }
            ClickEyeManager.getInstance().startClickEyeAnimation(splashView, container
                    , new ClickEyeManager.ClickEyeCallback() {
                        @Override
                        public void onAnimationEnd() {
                            // Runs only after the animation ends, so the small view replaces the
                            // animated splash view in the same container before the singleton
                            // state is cleared.
                            splashAd.showSplashClickEyeView(container);
                            ClickEyeManager.getInstance().reset();
                        }

                        @Override
                        public void onAnimationStart(int adType) {
                            //不处理

                        }
                    });
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
            AdLog.d(TAG, StringDecoder.decode(""));
            // Set before the animation starts so a close arriving meanwhile sees support and
            // leaves the state alone.
            ClickEyeManager.getInstance().setClickEyeSupported(true);
            //开启闪电冲刺
            showSplashClickEye(splashAd);
        }

        @Override
        public void onSplashClickEyeClose() {
            AdLog.d(TAG, StringDecoder.decode(""));
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.isClickEyeSupported();
            // Closing the small view clears the shared state for the next splash ad.
            clickEyeManager.reset();
        }

        @Override
        public void onSplashClickEyeClick() {
            AdLog.d(TAG, StringDecoder.decode(""));
        }

        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            // Looks the reference up again, so the activity could be cleared between the check and
            // this call.
            activityRef.get().finish();
        }
    }
}
