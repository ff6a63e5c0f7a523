/*
 * Loads one Baidu express (template-rendered) feed ad for a placement and attaches its view to the
 * caller's container. loadAd sets the app SID and asks BaiduNativeManager for express ads. On
 * success the first response is stored, its price goes to updatePrice, an interaction listener is
 * attached and render is called; the inherited listener hears onAdLoaded only once rendering
 * succeeds. Every failure path, including an empty result and a render failure, passes a message
 * to handleError and then calls performLoad. showAd reads the stored response, so it only shows
 * something after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduExpressFeedAd extends BiddingAdLoader {

    /**
     * Built in the constructor after super has run, because it uses the inherited adPositionId;
     * loadAd reuses this one manager for every request.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad stores the first returned response, and overwritten by each later
     * successful load; showAd, getAdObject and getReflectTarget all read it.
     */
    private ExpressResponse expressResponse;
    // Express style that is shown at three quarters of the screen width
    private static final int EXPRESS_STYLE_TYPE = 41;


    public BaiduExpressFeedAd(
            Context context,
            AdRequest request,
            PositionConfigBean.PositionConfigItem item,
            AdCallback2 callback,
            AdContainer container,
            String placementId
    ) {
        super(context, request, item, callback, container, placementId);
        nativeManager = new BaiduNativeManager(context, adPositionId);
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getAdObject() {
        return expressResponse;
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public void showAd(Activity activity) {
        // When no response has loaded yet, or the SDK reports it is no longer available, error
        // -100 is reported and nothing is added to the container.
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View adView = expressResponse.getExpressAdView();
            // Both a host view and an ad view are required; if either is missing, the same -100
            // error is reported as in the outer branch.
            if (adContainer.getContainerView() != null && adView != null) {
                ViewGroup.LayoutParams params;
                // Integer math multiplies before dividing, so a 1080-pixel screen gives 1080 * 3 /
                // 4 = 810 pixels wide. Every other style fills the parent width, and height always
                // wraps content.
                if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                    params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The response is bound to the Activity passed to showAd, not to the Context given
                // to the constructor.
                expressResponse.bindInteractionActivity(activity);
                adContainer.getContainerView().addView(adView, params);
            } else {
                reportError(-100, StringDecoder.decode(""));
            }
        } else {
            reportError(-100, StringDecoder.decode(""));
        }
    }

    @Override
    public Object getReflectTarget() throws Throwable {
        // Reads a field of the stored response by reflection; any Throwable from the lookup
        // propagates to the caller instead of being caught here.
        return ReflectUtils.reflect(expressResponse)
                .field(StringDecoder.decode(""))
                .get()
        ;
    }

    @Override
    public void loadAd() {
        // Request parameters come from the inherited builder. The app SID is set on the manager
        // before every request, so the current app config applies to each load.
        RequestParameters requestParams = buildRequestParameters().build();
        nativeManager.setAppSid(AppManager.getAppConfig().getAppSid());
        nativeManager.loadExpressAd(requestParams, new BaiduNativeManager.ExpressAdListener() {
            // onNoAd and onNativeFail handle failures the same way: the code and message are
            // joined into one string, logged, passed to handleError, and then performLoad is
            // called.
            @Override
            public void onNoAd(int errorCode, String message, ExpressResponse errorTarget) {
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                Logger4.logEvent(getDownloadTag(BaiduExpressFeedAd.this), StringDecoder.decode("") + errorMessage);
                setLoadError(BaiduExpressFeedAd.this, errorMessage);
                startLoad(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNativeFail(int errorCode, String message, ExpressResponse errorTarget) {
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                Logger4.logEvent(getPlacementKey(BaiduExpressFeedAd.this), StringDecoder.decode("") + errorMessage);
                reportFailure(BaiduExpressFeedAd.this, errorMessage);
                scheduleRetry(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> expressResponseList) {
                Logger4.logInfo(getAdSlotId(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                // A null or empty list counts as a failure and gets the same
                // handleError-then-performLoad sequence as the error callbacks.
                if (expressResponseList == null || expressResponseList.size() == 0) {
                    handleErrorOf(BaiduExpressFeedAd.this, StringDecoder.decode(""));
                    retryLoad(BaiduExpressFeedAd.this);
                    return;
                }
                // Only the first response is kept; any others in the list are ignored. It must be
                // stored before the next lines, which read it back through getExpressResponse.
                setExpressResponse(BaiduExpressFeedAd.this, expressResponseList.get(0));
                // Passes the SDK's PECPM and eCPM level to the inherited updatePrice, which gives
                // this loader its bid value.
                updatePrice(getExpressResponse(BaiduExpressFeedAd.this).getPECPM(), getExpressResponse(BaiduExpressFeedAd.this).getECPMLevel());
                // The listener is attached before render is called, so the render success or
                // failure callback reaches it.
                getExpressResponse(BaiduExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdExposed() {
                        Logger4.logEvent(getCacheKey(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                        // The check and the call use different helpers, but both return the same
                        // listener field, so the check does guard the call; the same holds for the
                        // click and render-success callbacks.
                        if (getClickListener(BaiduExpressFeedAd.this) != null) {
                            getStatsListener(BaiduExpressFeedAd.this).reportExposure();
                        }

                    }

                    @Override
                    public void onAdClick() {
                        Logger4.logEvent(getRequestKey(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                        if (getFeedCallback(BaiduExpressFeedAd.this) != null) {
                            getDisplayListener(BaiduExpressFeedAd.this).onAdClicked();
                        }

                    }

                    @Override
                    public void onAdRenderSuccess(View adView, float width, float height) {
                        // onAdLoaded is sent here, after rendering, rather than in onNativeLoad;
                        // the rendered width and height are only logged.
                        Logger4.logEvent(getViewTag(BaiduExpressFeedAd.this), StringDecoder.decode("") + width + StringDecoder.decode("") + height);
                        if (getListener(BaiduExpressFeedAd.this) != null) {
                            getAdCallback(BaiduExpressFeedAd.this).onAdLoaded();
                        }

                    }

                    @Override
                    public void onAdRenderFail(View adView, String message, int errorCode) {
                        String errorMessage = errorCode + StringDecoder.decode("") + message;
                        Logger4.logEvent(getSlotTag(BaiduExpressFeedAd.this), StringDecoder.decode("") + errorMessage);
                        // expressResponse is not cleared, so it still holds the unrendered
                        // response while handleError and performLoad run.
                        setRenderError(BaiduExpressFeedAd.this, errorMessage);
                        scheduleReload(BaiduExpressFeedAd.this);
                    }

                    @Override
                    public void onAdUnionClick() {
                        Logger4.logEvent(getSourceTag(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                    }
                });
                // Starts rendering; the outcome arrives later at onAdRenderSuccess or
                // onAdRenderFail.
                getExpressResponse(BaiduExpressFeedAd.this).render();
            }

            // This callback and the two after it only log; they change no state and notify no
            // listener.
            @Override
            public void onVideoDownloadSuccess() {
                Logger4.logInfo(getRenderTag(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger4.logInfo(getAdTitle(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                Logger4.logInfo(getCodeId(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }
        });
    }

    /**
     * Writes the private field for the anonymous listener and returns the same response, so the
     * call can also be used as an expression.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressFeedAd justReturn, ExpressResponse adResponse) {
        justReturn.expressResponse = adResponse;
        return adResponse;
    }

    /**
     * Each helper from here down returns the inherited logTag or listener, or forwards to
     * handleError or performLoad; the many names map onto those few members.
     */
    public static String getPlacementKey(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getAdSlotId(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getRenderTag(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getViewTag(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getSlotTag(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getSourceTag(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getRequestKey(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static AdCallback2 getClickListener(BaiduExpressFeedAd justReturn) {
        return justReturn.listener;
    }

    public static String getCacheKey(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getDownloadTag(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static String getCodeId(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    public static AdCallback2 getDisplayListener(BaiduExpressFeedAd justReturn) {
        return justReturn.listener;
    }

    public static AdCallback2 getFeedCallback(BaiduExpressFeedAd justReturn) {
        return justReturn.listener;
    }

    public static String getAdTitle(BaiduExpressFeedAd justReturn) {
        return justReturn.logTag;
    }

    /**
     * setRenderError, setLoadError, handleErrorOf and reportFailure all call handleError with the
     * message unchanged.
     */
    public static void setRenderError(BaiduExpressFeedAd baiduExpressFeedAd, String errMsg) {
        baiduExpressFeedAd.handleError(errMsg);
    }

    public static void setLoadError(BaiduExpressFeedAd baiduExpressFeedAd, String errMsg) {
        baiduExpressFeedAd.handleError(errMsg);
    }

    public static AdCallback2 getListener(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.listener;
    }

    public static ExpressResponse getExpressResponse(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.expressResponse;
    }

    /**
     * retryLoad, scheduleRetry, scheduleReload and startLoad all call performLoad directly, adding
     * no delay or retry count of their own.
     */
    public static void retryLoad(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.performLoad();
    }

    public static void handleErrorOf(BaiduExpressFeedAd baiduExpressFeedAd, String errMsg) {
        baiduExpressFeedAd.handleError(errMsg);
    }

    public static AdCallback2 getAdCallback(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.listener;
    }

    public static AdCallback2 getStatsListener(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.listener;
    }

    public static void reportFailure(BaiduExpressFeedAd baiduExpressFeedAd, String errMsg) {
        baiduExpressFeedAd.handleError(errMsg);
    }

    public static void scheduleRetry(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.performLoad();
    }

    public static void scheduleReload(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.performLoad();
    }

    public static void startLoad(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.performLoad();
    }
}
