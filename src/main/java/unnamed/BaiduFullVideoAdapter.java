/*
 * Wraps the SDK's full-screen video ad so the shared BiddingAdLoader flow can load, price and show
 * it. loadAd builds the SDK ad with an anonymous listener, sets the request parameters and app
 * sid, then starts the load. The listener's callbacks log under logTag and either forward events
 * to adListener or report failure through recordLoadFailure and onLoadFailed. The ad is reported
 * as loaded only once its video has downloaded, and its price is stored for bidding at that
 * moment. The public static accessors give the listener a path to the adapter's inherited fields,
 * with many names per field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduFullVideoAdapter extends BiddingAdLoader {

   /**
    * Null until loadAd runs and replaced on each loadAd call; read by show, getAdObject,
    * getReflectTarget and the listener.
    */
   private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullVideoAdapter(Context context, AdRequest adParam, PositionConfigBean.PositionConfigItem positionItem, AdCallback listener, AdContainer container, String unitId) {
        super(context, adParam, positionItem, listener, container, unitId);
    }

    // Static accessors used by the SDK listener below
    public static AdCallback getListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Every accessor here that returns AdCallback hands back the same adListener field, and every
     * String accessor returns logTag, so a null check made through one accessor and a call made
     * through another reach the same object.
     */
    public static AdCallback getAdListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdCallback getEventListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPosId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getPosIdValue(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    /**
     * Passes message on to recordLoadFailure, exactly as resetPosId does; the failure callbacks
     * call one of them and then onLoadFailed.
     */
    public static void applyPosId(BaiduFullVideoAdapter adapter, String message) {
        adapter.recordLoadFailure(message);
    }

    public static AdCallback getCallback(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getSlotId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static void resetPosId(BaiduFullVideoAdapter adapter, String message) {
        adapter.recordLoadFailure(message);
    }

    public static AdCallback getAdCallback(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Calls onLoadFailed with no argument, the same as requestReload; the listener always calls it
     * after recording the failure message, keeping that order.
     */
    public static void retryLoad(BaiduFullVideoAdapter adapter) {
        adapter.onLoadFailed();
    }

    public static String getUnitId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static FullScreenVideoAd getFullScreenVideoAd(BaiduFullVideoAdapter adapter) {
        return adapter.fullScreenVideoAd;
    }

    public static AdCallback getDelegate(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdCallback getListenerRef(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static String getAdPosId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getPlacementId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdCallback getListenerHolder(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static void requestReload(BaiduFullVideoAdapter adapter) {
        adapter.onLoadFailed();
    }

    public static String getCodeId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getRequestId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static String getAdSlotId(BaiduFullVideoAdapter adapter) {
        return adapter.logTag;
    }

    public static AdCallback getSlotListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdCallback getLoadListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdCallback getSkipListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    public static AdCallback getCloseListener(BaiduFullVideoAdapter adapter) {
        return adapter.adListener;
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getAdObject() {
        return fullScreenVideoAd;
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public void show(Activity activity) {
        // Assumes loadAd has already run, since before that fullScreenVideoAd is null; the
        // activity argument is not passed on because the SDK ad shows itself.
        fullScreenVideoAd.show();
    }

    // Reads a field nested two levels deep inside the SDK ad object
    @Override
    public Object getReflectTarget() throws Throwable {
        // If either field lookup fails, ReflectUtils throws and the Throwable reaches the caller,
        // which the throws clause allows.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        // Each call creates a new SDK ad and drops the previous one; the listener reaches the
        // adapter through BaiduFullVideoAdapter.this rather than through fields of its own.
        fullScreenVideoAd = new FullScreenVideoAd(context, adPlaceId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onAdShow() {
                Logger4.info(BaiduFullVideoAdapter.getUnitId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));
                // The accessor checked and the accessor called both return adListener, so the null
                // check guards the call; the same pairing is used in every callback below.
                if (BaiduFullVideoAdapter.getListenerRef(BaiduFullVideoAdapter.this) != null) {
                    BaiduFullVideoAdapter.getAdListener(BaiduFullVideoAdapter.this).onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                Logger4.info(BaiduFullVideoAdapter.getSlotId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));
                if (BaiduFullVideoAdapter.getDelegate(BaiduFullVideoAdapter.this) != null) {
                    BaiduFullVideoAdapter.getLoadListener(BaiduFullVideoAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger4.info(BaiduFullVideoAdapter.getPlacementId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));

                // The price and ECPM level are stored before onAdLoaded fires, so whatever handles
                // the load can already read the bidding values.
                BaiduFullVideoAdapter.this.setBiddingEcpm(BaiduFullVideoAdapter.getFullScreenVideoAd(BaiduFullVideoAdapter.this).getPECPM(), BaiduFullVideoAdapter.getFullScreenVideoAd(BaiduFullVideoAdapter.this).getECPMLevel());
                if (BaiduFullVideoAdapter.getCallback(BaiduFullVideoAdapter.this) != null) {
                    BaiduFullVideoAdapter.getAdCallback(BaiduFullVideoAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger4.error(BaiduFullVideoAdapter.getPosIdValue(BaiduFullVideoAdapter.this), StringDecoder.decode(""));

                // Failure path: record a message, then report through onLoadFailed; no onAdLoaded
                // is sent, so the ad never counts as loaded.
                BaiduFullVideoAdapter.applyPosId(BaiduFullVideoAdapter.this, StringDecoder.decode(""));

                BaiduFullVideoAdapter.retryLoad(BaiduFullVideoAdapter.this);

            }

            @Override
            public void playCompletion() {
                Logger4.info(BaiduFullVideoAdapter.getAdPosId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));

                if (BaiduFullVideoAdapter.getListenerHolder(BaiduFullVideoAdapter.this) != null) {
                    // Only called when the video plays to the end; a skip goes to onSkippedVideo
                    // instead.
                    BaiduFullVideoAdapter.getSkipListener(BaiduFullVideoAdapter.this).onVideoFinish();
                }
            }

            @Override
            public void onAdClose(float v) {
                Logger4.info(BaiduFullVideoAdapter.getCodeId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));

                if (BaiduFullVideoAdapter.getSlotListener(BaiduFullVideoAdapter.this) != null) {
                    // The float argument is ignored here and in onAdSkip; only the event itself is
                    // forwarded.
                    BaiduFullVideoAdapter.getEventListener(BaiduFullVideoAdapter.this).onAdClosed();
                }

            }

            @Override
            public void onAdSkip(float v) {
                Logger4.info(BaiduFullVideoAdapter.getAdSlotId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));

                if (BaiduFullVideoAdapter.getCloseListener(BaiduFullVideoAdapter.this) != null) {
                    BaiduFullVideoAdapter.getListener(BaiduFullVideoAdapter.this).onSkippedVideo();
                }

            }

            @Override
            public void onAdLoaded() {
                // Only logs: load success reaches adListener from onVideoDownloadSuccess, after
                // the video has been fetched, not from this callback.
                Logger4.info(BaiduFullVideoAdapter.getPosId(BaiduFullVideoAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String s) {
                // The SDK's failure text s is appended to the log line and also handed to
                // resetPosId, so that text is what gets recorded.
                Logger4.error(BaiduFullVideoAdapter.getRequestId(BaiduFullVideoAdapter.this), StringDecoder.decode("") + s);

                BaiduFullVideoAdapter.resetPosId(BaiduFullVideoAdapter.this, s);

                BaiduFullVideoAdapter.requestReload(BaiduFullVideoAdapter.this);
            }

        }, false);
        // Request parameters and the app sid are set before load(), so both are in place when the
        // request starts.
        fullScreenVideoAd.setRequestParameters(buildRequestParameters().build());

        fullScreenVideoAd.setAppSid(AppManager.getAppConfig().getBaiduAppSid());
        fullScreenVideoAd.load();
    }
}
