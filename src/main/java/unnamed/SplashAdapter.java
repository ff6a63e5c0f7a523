/*
 * Adapts a splash ad from the com.qq.e SDK to the bidding source defined by RewardVideoSource.
 * applyLossState builds a SplashAD with a listener and calls fetchAdOnly, so loading and showing
 * happen at separate times. When the ad loads, the listener applies its eCPM as the bid price,
 * sets the loaded flag and notifies adListener. A later showAd call draws it into adContainer's
 * view. The fields splashAd, loaded and tickDone are shared between these calls and the listener,
 * which reads them through the static accessors at the end of the class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdapter extends RewardVideoSource {
    /**
     * Stays null until applyLossState runs. handleBidLoss and applyPlatformCode check for null,
     * but displaySplash and the onADLoaded callback use it without a check.
     */
    private SplashAD splashAd;
    /**
     * Set only in onADLoaded. onNoAD uses it to tell an error after loading (a show failure) apart
     * from a failed load.
     */
    private boolean loaded;
    /**
     * Makes onAdClosing fire at most once. No shown code sets it back to false, so a second ad
     * through the same adapter gets no closing notice.
     */
    private boolean tickDone;

    public SplashAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adListener, AdContainer adContainer, String logTag) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, logTag);
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void handleBidLoss() {
        // winPrice is inherited state. The null check makes this a no-op when no ad has been
        // created yet.
        if (splashAd != null) {
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void applyLossState() {
        // Each callback checks adListener through one accessor and calls it through another. Both
        // accessors return the same field, so the check covers the call.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADPresent() {
                Logger4.logInfo(getPresentTag(SplashAdapter.this), StringDecoder.decode(""));
                if (getPresentListener(SplashAdapter.this) != null) {
                    getExposureListener(SplashAdapter.this).onAdShowed();
                }
            }

            @Override
            public void onADDismissed() {
                Logger4.logInfo(getDismissTag(SplashAdapter.this), StringDecoder.decode(""));
                if (getCloseListener(SplashAdapter.this) != null) {
                    getAdCloseListener(SplashAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Notify once when the countdown is nearly over
                if (millisUntilFinished <= 900 && getAdTickListener(SplashAdapter.this) != null && !isTickDone(SplashAdapter.this)) {
                    Logger4.logInfo(getClickTag(SplashAdapter.this), StringDecoder.decode("") + millisUntilFinished);
                    getTickListener(SplashAdapter.this).onAdClosing();
                    setTickDone(SplashAdapter.this, true);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                String str;
                int code;
                // A null error still produces a report, with code 500 and an empty message.
                if (error != null) {
                    code = error.getErrorCode();
                    str = error.getErrorMsg();
                } else {
                    str = "";
                    code = 500;
                }
                Logger4.logError(getLogTag(SplashAdapter.this), StringDecoder.decode("") + code + StringDecoder.decode("") + str);
                // The loading state is cleared before either branch, so both outcomes leave the
                // source not loading.
                setLoading(SplashAdapter.this, false);
                // An error after the ad has loaded is reported as a show failure
                if (isLoaded(SplashAdapter.this)) {
                    notifyAdError(code, str);
                    reportFailure(SplashAdapter.this, code + StringDecoder.decode("") + str);
                    return;
                }
                // Load-failure path: the bid report goes out first, then failLoad, then
                // resetPendingState through finishAfterError.
                sendBidReport("", 0, 3);
                handleLoadFailure(SplashAdapter.this, code + StringDecoder.decode("") + str);
                finishAfterError(SplashAdapter.this);
            }

            @Override
            public void onADLoaded(long expireMs) {
                // The price is applied before the loaded flag is set and before adListener is
                // told, so onAdLoaded runs with the bid price already in place.
                applyBidPrice(getSplashAd(SplashAdapter.this).getECPM(), getSplashAd(SplashAdapter.this).getECPMLevel());
                setLoaded(SplashAdapter.this, true);
                // The SDK's extra info is passed to the inherited handleExtras on each successful
                // load.
                handleExtras(getSplashAd(SplashAdapter.this).getExtraInfo());
                if (getLoadListener(SplashAdapter.this) != null) {
                    getLoadedListener(SplashAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                Logger4.logInfo(getExposureTag(SplashAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onADClicked() {
                Logger4.logInfo(getErrorTag(SplashAdapter.this), StringDecoder.decode(""));
                if (getAdListener(SplashAdapter.this) != null) {
                    getClickListener(SplashAdapter.this).onAdClicked();
                }
            }
        };
        // TextUtils.isEmpty is true for both null and "", and either picks the constructor without
        // a token. Both constructors receive the same 5000 fetch delay.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getCodeId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getCodeId(), listener, 5000, bidToken);
        }
        // This only fetches; nothing is shown until showAd reaches splashAd.showAd.
        splashAd.fetchAdOnly();
    }

    @Override
    public void applyPlatformCode(String winnerName, int winnerPrice) {
        if (splashAd != null) {
            // adContainer.getView() is read here without a null check.
            Logger4.logDebug(tag, StringDecoder.decode("") + adContainer.getView()
                    + StringDecoder.decode("") + bidPriceMarker + StringDecoder.decode("") + winnerName
                    + StringDecoder.decode("") + winnerPrice);
            // Passes the winner's price, the fixed value 1 and the winner's name to the SDK.
            splashAd.sendLossNotification(winnerPrice, 1, winnerName);
        }
    }

    @Override
    public void showAd(Activity activity) {
        displaySplash(activity);
    }

    private void displaySplash(Activity activity) {
        // The && checks short-circuit, so getView() is only called for isAttachedToWindow once it
        // is known to be non-null.
        boolean viewValid = adContainer != null && adContainer.getView() != null;
        boolean activityValid = activity != null && !activity.isFinishing();
        // Showing requires a non-null view that is attached to a window, plus a non-null activity
        // that is not finishing.
        boolean ready = viewValid && adContainer.getView().isAttachedToWindow() && activityValid;
        Logger4.logInfo(tag, StringDecoder.decode("") + ready);
        if (ready) {
            // Reached only when ready is true. It still depends on applyLossState having created
            // splashAd.
            splashAd.showAd(adContainer.getView());
        } else {
            Logger4.logError(null, StringDecoder.decode(""));
            // A failed readiness check is reported twice: through notifyAdError with code -500,
            // then through reportShowError.
            notifyAdError(-500, StringDecoder.decode(""));
            reportShowError(StringDecoder.decode(""));
        }
    }

    @Override
    public Object getResponseJson() throws Throwable {
        return buildResultJson();
    }

    public JSONObject buildResultJson() throws Throwable {
        // Hands the current splashAd, which may be null before a fetch, to the inherited
        // fetchResponseJson.
        return fetchResponseJson(splashAd);
    }

    /**
     * These static accessors give the anonymous listener access to instance state. The getters
     * named after different events all return the same adListener or tag field.
     */
    public static boolean isLoaded(SplashAdapter splashAdapter) {
        return splashAdapter.loaded;
    }

    /**
     * Returns the value it stored, as setLoading and setTickDone also do.
     */
    public static boolean setLoaded(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.loaded = z;
        return z;
    }

    /**
     * Forwards to the inherited setLoadingState; the loaded field is not touched here.
     */
    public static boolean setLoading(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.setLoadingState(z);
        return z;
    }

    public static AdCallback2 getAdListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    /**
     * Used by onNoAD for errors that arrive after the ad has loaded.
     */
    public static void reportFailure(SplashAdapter splashAdapter, String str) {
        splashAdapter.reportShowError(str);
    }

    public static String getLogTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static SplashAD getSplashAd(SplashAdapter splashAdapter) {
        return splashAdapter.splashAd;
    }

    public static AdCallback2 getPresentListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getCloseListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getAdCloseListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getTickListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getAdTickListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static boolean setTickDone(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.tickDone = z;
        return z;
    }

    public static boolean isTickDone(SplashAdapter splashAdapter) {
        return splashAdapter.tickDone;
    }

    public static String getClickTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static String getExposureTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static String getPresentTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static String getDismissTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static AdCallback2 getClickListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    /**
     * Called only from the load-failure path in onNoAD, after handleLoadFailure.
     */
    public static void finishAfterError(SplashAdapter splashAdapter) {
        splashAdapter.resetPendingState();
    }

    public static String getErrorTag(SplashAdapter splashAdapter) {
        return splashAdapter.tag;
    }

    public static AdCallback2 getLoadedListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getExposureListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdCallback2 getLoadListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    /**
     * Forwards the combined code-and-message string to the inherited failLoad.
     */
    public static void handleLoadFailure(SplashAdapter splashAdapter, String str) {
        splashAdapter.failLoad(str);
    }
}
