/*
 * Wraps a Baidu native feed ad as an interaction-type bidding ad source. loadAd sets the app SID
 * on the shared manager and requests a feed ad. The asynchronous listener either records an error
 * and calls notifyFailure, or keeps the first response, reports its price through updatePrice,
 * wraps it in a NativeAdWrapper stored as the inherited adObject, and calls onAdLoaded. showAd
 * later attaches the activity and a close listener to that adObject and calls showNativeAd.
 * getAdObject and getReflectTarget read nativeResponse, so they only return a loaded ad after a
 * successful onNativeLoad; the static helpers let the anonymous listener reach the outer
 * instance's fields and methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduInteractionAd extends BiddingAdLoader {
    /**
     * Built once in the constructor and reused by every loadAd call. It reads the inherited
     * placementId after super() has finished, so it gets whatever value the superclass constructor
     * left in that field.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list. Each later successful load replaces
     * it, and a failed load leaves the previous value in place.
     */
    private NativeResponse nativeResponse;

    public BaiduInteractionAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem, AdCallback2 listener, AdContainer adContainer, String str) {
        super(context, adRequest, positionItem, listener, adContainer, str);
        this.nativeManager = new BaiduNativeManager(context, this.placementId);
    }

    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();
        // The value is the same for every instance and call, so callers can tell this loader apart
        // from other source types.
        AdSourceType adSourceType = AdSourceType.INTERACTION;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return adSourceType;
    }

    @Override
    public Object getAdObject() {
        long startTime = System.currentTimeMillis();
        // Returns the raw Baidu NativeResponse rather than the NativeAdWrapper held in adObject,
        // and returns null before the first successful load.
        NativeResponse nativeResponse = this.nativeResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return nativeResponse;
    }

    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();
        // Adds no Baidu-specific rule; the bidding decision is entirely the superclass's.
        boolean biddingEnabled = super.isBiddingEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return biddingEnabled;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = null;
        // adObject is null until onNativeLoad sets it, so no listener is attached when nothing has
        // loaded; showNativeAd still runs below in that case.
        if (this.adObject != null) {
            // onNativeLoad in this class always stores a NativeAdWrapper, but the check guards
            // against adObject having been set to another AdData type by other code.
            if (this.adObject instanceof NativeAdWrapper) {
                ((NativeAdWrapper) this.adObject).setActivity(activity);
            }
            // The wrapper is built around the current adListener and the local null. Its
            // onAdClosed override only calls super, so closing behaves exactly as in the base
            // AdListener.
            this.adObject.setAdListener(new AdListener(this.adListener, adListener) {
                @Override
                public void onAdClosed() {
                    long startTime = System.currentTimeMillis();
                    super.onAdClosed();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1733816524714L) {
                        System.out.println((endTime - startTime) + "");
                    }
                }
            });
        }
        // Runs whether or not an ad was loaded, after the listener has been attached, so close
        // events from this display reach the wrapper.
        showNativeAd(activity);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    // Reads an internal field of the Baidu response by reflection.
    @Override
    public Object getReflectTarget() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Any failure raised by the reflective field lookup or read, including a call made before
        // nativeResponse is set, propagates to the caller through the throws clause.
        Object obj = ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return obj;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // A fresh RequestParameters is built from the superclass builder on every load, so changes
        // made between loads take effect on the next request.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app SID is read from the global app config on every load and set before loadFeedAd,
        // so the request always carries the current value.
        this.nativeManager.setAppSid(AppManager.getAppConfig().getBaiduAppSid());
        // The request is asynchronous: loadAd returns right away, and the result arrives only
        // through one of the callbacks below.
        this.nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                // The error code and the SDK message are joined into one string, which is used for
                // both the log line and the recorded error.
                String message = i + StringDecoder.decode("") + str;
                // The order is log, then recordError, then notifyFailure, so the error is already
                // recorded when failure listeners run.
                Logger4.error(BaiduInteractionAd.getSlotIdValue(BaiduInteractionAd.this), StringDecoder.decode("") + message);
                BaiduInteractionAd.reportError(BaiduInteractionAd.this, message);
                BaiduInteractionAd.notifyError(BaiduInteractionAd.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long startTime = System.currentTimeMillis();
                Logger4.info(BaiduInteractionAd.getSlotIdText(BaiduInteractionAd.this), StringDecoder.decode(""));
                // A null or empty list is treated as a load failure even though the SDK called the
                // success callback. The early return leaves nativeResponse and adObject untouched.
                if (list == null || list.size() == 0) {
                    BaiduInteractionAd.reportErrorMessage(BaiduInteractionAd.this, StringDecoder.decode(""));
                    BaiduInteractionAd.notifyLoadFailed(BaiduInteractionAd.this);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1733816524713L) {
                        System.out.println((endTime - startTime) + "");
                    }
                    return;
                }
                // Only the first response is used; any further responses in the list are ignored.
                BaiduInteractionAd.setNativeResponse(BaiduInteractionAd.this, list.get(0));
                BaiduInteractionAd baiduInteractionAd = BaiduInteractionAd.this;
                // The price is reported before adObject is set and before onAdLoaded is called, so
                // bidding logic sees the price by the time the listener learns the ad is ready.
                baiduInteractionAd.updatePrice(BaiduInteractionAd.getNativeResponse(baiduInteractionAd).getPECPM(), BaiduInteractionAd.getNativeResponse(BaiduInteractionAd.this).getECPMLevel());
                // The wrapper keeps the context, the response and the current listener, and showAd
                // later works through this wrapper.
                BaiduInteractionAd.setAdObject(BaiduInteractionAd.this, new NativeAdWrapper(BaiduInteractionAd.getContext(BaiduInteractionAd.this), BaiduInteractionAd.getNativeResponse(BaiduInteractionAd.this), BaiduInteractionAd.getAdListenerRef(BaiduInteractionAd.this)));
                // onAdLoaded is skipped when no listener is set, so loading without a listener is
                // allowed.
                if (BaiduInteractionAd.getAdListenerValue(BaiduInteractionAd.this) != null) {
                    BaiduInteractionAd.getAdListener(BaiduInteractionAd.this).onAdLoaded();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                long startTime = System.currentTimeMillis();
                String message = i + StringDecoder.decode("") + str;
                Logger4.error(BaiduInteractionAd.getSlotIdString(BaiduInteractionAd.this), StringDecoder.decode("") + message);
                BaiduInteractionAd.reportErrorText(BaiduInteractionAd.this, message);
                BaiduInteractionAd.notifyNoAd(BaiduInteractionAd.this);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();
                Logger4.error(BaiduInteractionAd.getSlotId(BaiduInteractionAd.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();
                Logger4.info(BaiduInteractionAd.getSlotIdKey(BaiduInteractionAd.this), StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816524713L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * The static helpers below give the anonymous listener direct access to the outer instance.
     * Same-named groups behave identically: the getAdListener variants all return adListener, the
     * getSlotId variants all return slotId, the notify variants all call notifyFailure, and the
     * report variants all call recordError.
     */
    public static Context getContext(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        Context context = baiduInteractionAd.context;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return context;
    }

    public static AdCallback2 getAdListener(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 adCallback2 = baiduInteractionAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return adCallback2;
    }

    public static AdCallback2 getAdListenerRef(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 adCallback2 = baiduInteractionAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return adCallback2;
    }

    public static AdCallback2 getAdListenerValue(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 adCallback2 = baiduInteractionAd.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return adCallback2;
    }

    /**
     * Returns the value it assigned so a caller can use it inline. The same holds for
     * setNativeResponse.
     */
    public static AdData setAdObject(BaiduInteractionAd baiduInteractionAd, AdData adData) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.adObject = adData;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return adData;
    }

    public static NativeResponse setNativeResponse(BaiduInteractionAd baiduInteractionAd, NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.nativeResponse = nativeResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return nativeResponse;
    }

    public static String getSlotId(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        String str = baiduInteractionAd.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return str;
    }

    public static String getSlotIdKey(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        String str = baiduInteractionAd.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return str;
    }

    public static String getSlotIdString(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        String str = baiduInteractionAd.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return str;
    }

    public static String getSlotIdText(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        String str = baiduInteractionAd.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return str;
    }

    public static String getSlotIdValue(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        String str = baiduInteractionAd.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return str;
    }

    public static void notifyError(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.notifyFailure();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void notifyLoadFailed(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.notifyFailure();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void notifyNoAd(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.notifyFailure();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static NativeResponse getNativeResponse(BaiduInteractionAd baiduInteractionAd) {
        long startTime = System.currentTimeMillis();
        NativeResponse nativeResponse = baiduInteractionAd.nativeResponse;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
        return nativeResponse;
    }

    public static void reportError(BaiduInteractionAd baiduInteractionAd, String str) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.recordError(str);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void reportErrorMessage(BaiduInteractionAd baiduInteractionAd, String str) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.recordError(str);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void reportErrorText(BaiduInteractionAd baiduInteractionAd, String str) {
        long startTime = System.currentTimeMillis();
        baiduInteractionAd.recordError(str);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816524714L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
