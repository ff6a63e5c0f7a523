/*
 * Wraps the Baidu native feed-ad manager as a bidding ad loader. The constructor creates a
 * BaiduNativeManager for the unit id, and loadAd asks it for a feed ad. On success, the listener
 * keeps the first NativeResponse, passes its eCPM to the bidding base, and stores a ShowableAd or
 * an ImageRenderAd in adData. Each failure callback records an error text through applyError and
 * then calls fireLoadFailed. showAd reads adData, so an ad is only displayed after a successful
 * load. The static helpers just read or write this instance's fields for the anonymous listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd extends BiddingAdLoader {
    /**
     * Created once in the constructor and reused by every loadAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * First response of the latest successful load; null until one arrives, and read by
     * getAdObject and getReflectTarget.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdCallback2 listener, AdContainer adContainer, String adUnitId) {
        super(context, adRequest, adPosItem, listener, adContainer, adUnitId);
        // Passes the inherited adUnitId field, not the constructor parameter, to the manager.
        this.nativeManager = new BaiduNativeManager(context, this.adUnitId);
    }

    @Override
    public void loadAd() {
        // The base class supplies the request builder, and the app SID is set on the manager
        // before each request.
        RequestParameters build = buildRequestParameters().build();
        this.nativeManager.setAppSid(AppManager.getInstance().getAppSid());
        this.nativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                Logger4.log(BaiduFeedAd.this.adTag, StringDecoder.decode(""));
                // A null or empty list counts as a failure: the error is recorded, fireLoadFailed
                // runs, and nativeResponse keeps any earlier value.
                if (nativeResponseList == null || nativeResponseList.size() == 0) {
                    BaiduFeedAd.setFailureMessage(BaiduFeedAd.this, StringDecoder.decode(""));
                    BaiduFeedAd.handleEmptyLoad(BaiduFeedAd.this);
                    return;
                }
                // Only the first response is kept; any others in the list are dropped.
                BaiduFeedAd.this.nativeResponse = nativeResponseList.get(0);
                BaiduFeedAd.this.setEcpmInfo(BaiduFeedAd.this.nativeResponse.getPECPM(), BaiduFeedAd.this.nativeResponse.getECPMLevel());
                // style type 37 carries video material, which is preloaded here
                if (BaiduFeedAd.this.nativeResponse.getStyleType() == 37) {
                    Logger4.log(BaiduFeedAd.this.adTag, StringDecoder.decode(""));
                    // The wrapper goes into adData before the preload starts; the preload outcome
                    // only reaches the log callbacks below.
                    BaiduFeedAd.setRenderAd(BaiduFeedAd.this, new ShowableAd(BaiduFeedAd.this.context, BaiduFeedAd.this.nativeResponse, BaiduFeedAd.this.listener));
                    ((XAdNativeResponse) BaiduFeedAd.this.nativeResponse).preloadVideoMaterial();
                } else {
                    Logger4.log(BaiduFeedAd.this.adTag, StringDecoder.decode(""));
                    BaiduFeedAd.setContentAd(BaiduFeedAd.this, new ImageRenderAd(BaiduFeedAd.this.nativeResponse, BaiduFeedAd.this.listener));
                }
                // onAdLoaded fires only after nativeResponse and adData are set, so the listener
                // can call showAd at once; with a null listener the ad is still stored but nobody
                // is told.
                if (BaiduFeedAd.this.listener != null) {
                    BaiduFeedAd.getCallbackListener(BaiduFeedAd.this).onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                // Builds the error text from the numeric code, a separator and the SDK message.
                String str2 = i + StringDecoder.decode("") + str;
                Logger4.logError(BaiduFeedAd.getAdTag(BaiduFeedAd.this), StringDecoder.decode("") + str2);
                // onNoAd and onNativeFail end the same way: applyError with the text, then
                // fireLoadFailed.
                BaiduFeedAd.recordError(BaiduFeedAd.this, str2);
                BaiduFeedAd.this.fireLoadFailed();
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                String str2 = i + StringDecoder.decode("") + str;

                Logger4.logError(BaiduFeedAd.readTag(BaiduFeedAd.this), StringDecoder.decode("") + str2);
                BaiduFeedAd.setFailureMessage(BaiduFeedAd.this, str2);
                BaiduFeedAd.notifyFailure(BaiduFeedAd.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged and never change the load state.
                Logger4.log(BaiduFeedAd.getPlacement(BaiduFeedAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger4.log(BaiduFeedAd.getPlacementId(BaiduFeedAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                Logger4.log(BaiduFeedAd.getAdTag(BaiduFeedAd.this), StringDecoder.decode(""));
            }
        });
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getAdObject() {
        // Null before the first successful load.
        return this.nativeResponse;
    }

    @Override
    public boolean isBiddingEnabled() {
        return super.isBiddingEnabled();
    }

    @Override
    public void showAd(Activity activity) {
        // When adData is null nothing is displayed, yet adState is still set to 2 and reportShow
        // still runs.
        if (this.adData != null) {
            // Only the video wrapper is shown here; an ImageRenderAd only gets its listener
            // replaced.
            if (this.adData instanceof ShowableAd) {
                ((ShowableAd) this.adData).show(activity);
            }
            this.adData.setListener(new AdListener(this.listener, null) {

            });
        }
        this.adState = 2;
        reportShow();
    }

    @Override
    public Object getReflectTarget() throws Throwable {
        // Reads a named field of the NativeResponse by reflection, and any reflection failure
        // propagates as a Throwable.
        return ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
    }

    /**
     * setRenderAd and setContentAd both assign adData and return the same object.
     */
    public static AdData setRenderAd(BaiduFeedAd baiduFeedAd, AdData adData) {
        baiduFeedAd.adData = adData;
        return adData;
    }

    /**
     * handleEmptyLoad, notifyFailure and notifyRetry all just call fireLoadFailed.
     */
    public static void handleEmptyLoad(BaiduFeedAd baiduFeedAd) {
        baiduFeedAd.fireLoadFailed();
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.nativeResponse;
    }

    /**
     * Every tag and id getter here returns adTag, whatever its name.
     */
    public static String getAdUnitId(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    /**
     * recordError, saveErrorMessage and setFailureMessage all forward to applyError.
     */
    public static void recordError(BaiduFeedAd baiduFeedAd, String str) {
        baiduFeedAd.applyError(str);
    }

    public static void saveErrorMessage(BaiduFeedAd baiduFeedAd, String str) {
        baiduFeedAd.applyError(str);
    }

    public static Context getContext(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.context;
    }

    /**
     * All listener getters return the same listener field.
     */
    public static AdCallback2 getLoadListener(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.listener;
    }

    public static void notifyFailure(BaiduFeedAd baiduFeedAd) {
        baiduFeedAd.fireLoadFailed();
    }

    public static void notifyRetry(BaiduFeedAd baiduFeedAd) {
        baiduFeedAd.fireLoadFailed();
    }

    public static String readAdUnitId(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static String readTag(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static AdCallback2 readLoadListener(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.listener;
    }

    public static void setFailureMessage(BaiduFeedAd baiduFeedAd, String str) {
        baiduFeedAd.applyError(str);
    }

    public static String getPlacementId(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static AdCallback2 getCallbackListener(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.listener;
    }

    public static String getPlacement(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static AdCallback2 getListenerRef(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.listener;
    }

    public static AdData setContentAd(BaiduFeedAd baiduFeedAd, AdData adData) {
        baiduFeedAd.adData = adData;
        return adData;
    }

    /**
     * Replaces nativeResponse without touching adData.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd baiduFeedAd, NativeResponse nativeResponse2) {
        baiduFeedAd.nativeResponse = nativeResponse2;
        return nativeResponse2;
    }

    public static String getUnitId(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static String getTagId(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }

    public static String getAdTag(BaiduFeedAd baiduFeedAd) {
        return baiduFeedAd.adTag;
    }
}
