/*
 * Loads one Baidu feed ad and plugs it into the BiddingAdLoader flow. loadAd requests an ad sized
 * to the app screen width at a 16:9 height. On success the listener keeps the first response,
 * reports its price, wraps it in a ShowableAd as displayAd, preloads its video and notifies the
 * callback. Every failure path records a message and calls fallbackToNext. showAd, getAdObject and
 * getReflectTarget depend on that earlier load, because nativeResponse stays null until
 * onNativeLoad sets it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {
    /**
     * Built once in the constructor with this loader's placementId and reused by every loadAd
     * call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only in onNativeLoad, so it is null before a successful load and is replaced by the next
     * one.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem config, AdCallback2 adCallback, AdContainer adContainer, String str) {
        super(context, adRequest, config, adCallback, adContainer, str);
        this.nativeManager = new BaiduNativeManager(context, this.placementId, true);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Each method wraps its body in an elapsed-time check that prints the duration only when
        // it passes the fixed threshold; the check never changes what the method returns.
        long currentTimeMillis = System.currentTimeMillis();
        // Always FEED, whatever was loaded.
        AdSourceType adSourceType = AdSourceType.FEED;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adSourceType;
    }

    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the raw SDK response, or null when no ad has loaded yet.
        NativeResponse nativeResponse2 = this.nativeResponse;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return nativeResponse2;
    }

    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        // Defers wholly to the base class; this source adds no bidding rule of its own.
        boolean isBiddingEnabled = super.isBiddingEnabled();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return isBiddingEnabled;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // The container is checked before its view, so a null container short-circuits without
        // calling getAdView.
        if (this.adContainer == null || this.adContainer.getAdView() == null) {
            String fromError = StringDecoder.decode("");
            Logger4.error(this.adCode, fromError);
            // Records the failure first and then calls fallbackToNext, the same sequence the load
            // failures use.
            setFailureMessage(fromError);
            fallbackToNext();
        } else {
            // When displayAd is null nothing is shown, yet notifyAdShown below still runs.
            if (this.displayAd != null) {
                // Only a ShowableAd gets show(activity); another type of displayAd only has the
                // listener attached.
                if (this.displayAd instanceof ShowableAd) {
                    ((ShowableAd) this.displayAd).show(activity);
                }
                // The listener is attached after show, and it forwards events to callback;
                // onAdClosed only delegates to the base listener.
                this.displayAd.setAdListener(new AdListener(this.callback, null) {
                    @Override
                    public void onAdClosed() {
                        long currentTimeMillis = System.currentTimeMillis();
                        super.onAdClosed();
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1733816524719L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                });
            }
            notifyAdShown();
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        int screenWidth = ScreenUtils.getAppScreenWidth();
        // Height is width divided by 16/9, truncated by the int cast; for example a width of 1080
        // gives 1080 / 1.7777778 ≈ 607.5, so the height is 607.
        RequestParameters build = buildRequestParameters().setWidth(screenWidth).setHeight((int) (((float) screenWidth) / 1.7777778f)).build();
        // The app sid from AppManager's config is set on the shared manager before every request,
        // not once at construction.
        this.nativeManager.setAppSid(AppManager.getAppConfig().getSid());
        this.nativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.info(BaiduFeedAd2.this.adCode, StringDecoder.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.info(BaiduFeedAd2.this.adCode, StringDecoder.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNativeLoad(List<NativeResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.info(BaiduFeedAd2.this.adCode, StringDecoder.decode(""));
                // A null list and an empty list both count as a failed load.
                if (list == null || list.size() == 0) {
                    String fromError = StringDecoder.decode("");
                    BaiduFeedAd2.this.setFailureMessage(fromError);
                    BaiduFeedAd2.this.fallbackToNext();
                } else {
                    // Only the first response is kept; any others in the list are dropped.
                    BaiduFeedAd2.this.nativeResponse = list.get(0);
                    // The price is reported before onAdLoaded fires, so it is already set when the
                    // callback runs.
                    BaiduFeedAd2.this.updatePrice(BaiduFeedAd2.this.nativeResponse.getPECPM(), BaiduFeedAd2.this.nativeResponse.getECPMLevel());
                    BaiduFeedAd2.this.displayAd = new ShowableAd(BaiduFeedAd2.this.context, BaiduFeedAd2.this.nativeResponse, BaiduFeedAd2.this.callback);
                    ((XAdNativeResponse) BaiduFeedAd2.this.nativeResponse).preloadVideoMaterial();
                    // The callback may be null; in that case the ad is stored silently with no
                    // load notification.
                    if (BaiduFeedAd2.this.callback != null) {
                        BaiduFeedAd2.this.callback.onAdLoaded();
                    }
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNoAd(int errorCode, String errorMessage, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                // Joins the numeric error code and the SDK message around a decoded separator, and
                // that text becomes the failure message.
                String error = errorCode + StringDecoder.decode("") + errorMessage;
                Logger4.error(BaiduFeedAd2.this.adCode, StringDecoder.decode("") + error);
                BaiduFeedAd2.this.setFailureMessage(error);
                BaiduFeedAd2.this.fallbackToNext();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                String fromState = i + StringDecoder.decode("") + str;
                Logger4.error(BaiduFeedAd2.this.adCode, StringDecoder.decode("") + fromState);
                BaiduFeedAd2.this.setFailureMessage(fromState);
                BaiduFeedAd2.this.fallbackToNext();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.info(BaiduFeedAd2.this.adCode, StringDecoder.decode(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816524718L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public boolean canPreload() {
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return true;
    }

    @Override
    public Object getReflectTarget() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a field named by a decoded string from the loaded response through reflection, so
        // it relies on a prior successful load; reflection errors reach the caller through the
        // throws Throwable clause.
        Object obj = ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816524719L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return obj;
    }
}
