/*
 * Loads one splash ad through the SDK SplashAd class and passes its events to the AdCallback2 held
 * by the BiddingAdLoader base. loadAd builds screen-sized request parameters, creates the SplashAd
 * with a listener, sets the app sid and starts loading. On cache success the price is stored with
 * updatePrice and the callback gets onAdLoaded. On failure the error is handled and the next ad is
 * requested. showAd expects loadAd to have created splashAd and needs an activity in
 * activityHolder. The static accessors let the anonymous listener read this instance's logTag,
 * callback and splashAd, each inside the same elapsed-time check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * <pre>
 *      desc   : 广告源
 * </pre>
 */
public class SplashAdSource extends BiddingAdLoader {

    /**
     * The SDK ad object: null until loadAd runs, replaced by each later loadAd call, and released
     * in destroy.
     */
    private SplashAd splashAd;

    /**
     * Passes every argument unchanged to the base; no request is made until loadAd is called.
     */
    public SplashAdSource(Context context,
                          AdRequest adRequest,
                          PositionConfigBean.PositionConfigItem mSowPositionConfigItem,
                          AdCallback2 callback,
                          AdContainer adContainer,
                          String posId) {
        super(context, adRequest, mSowPositionConfigItem, callback, adContainer, posId);
    }

    /**
     * Returns the instance's logTag for the landing-page-closed log line; each tag getter in this
     * class reads this same logTag field, so they differ only in where they are called.
     */
    public static String getLpClosedTag(SplashAdSource splashAdSource) {
        // elapsed-time check around each body; the threshold is never reached
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Calls the inherited loadNextAd. onAdFailed calls it right after handleLoadError, so the
     * error is recorded before the next load starts.
     */
    public static void requestNextAd(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        splashAdSource.loadNextAd();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the splashAd field, which is null before loadAd; onAdCacheSuccess reads it twice to
     * get the price and the level.
     */
    public static SplashAd getSplashAd(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd splashAd = splashAdSource.splashAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return splashAd;
    }

    /**
     * Returns the shared callback. Each listener getter in this class returns this same callback
     * field, so a null check made through one getter guards a call made through another.
     */
    public static AdCallback2 getClickListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Tag for the exposure log line written in onAdExposed.
     */
    public static String getExposeTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Tag for the click log line written in onAdClick.
     */
    public static String getClickTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Tag for the present log line written in onAdPresent.
     */
    public static String getPresentTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns callback for the onAdShow call in onAdPresent.
     */
    public static AdCallback2 getPresentListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns callback for the null check in onAdClick.
     */
    public static AdCallback2 getCallback(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Tag for the skip log line written in onAdSkip.
     */
    public static String getSkipTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Tag for the error log line written in onAdFailed.
     */
    public static String getFailTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns callback for the onAdClosed call in onAdDismissed.
     */
    public static AdCallback2 getCloseListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns callback for the null check in onAdPresent.
     */
    public static AdCallback2 getExposeListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Static bridge to the instance handleLoadError, so the listener can hand the SDK error
     * message to the base class.
     */
    public static void handleLoadError(SplashAdSource splashAdSource, String errorMsg) {
        long currentTimeMillis = System.currentTimeMillis();
        splashAdSource.handleLoadError(errorMsg);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns callback for the null check in onAdSkip.
     */
    public static AdCallback2 getVideoListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns callback for the null check in onAdDismissed.
     */
    public static AdCallback2 getDismissListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Returns callback for the onSkippedVideo call in onAdSkip.
     */
    public static AdCallback2 getSkipListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Tag for the dismiss log line written in onAdDismissed.
     */
    public static String getDismissTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns callback for the null check in onAdCacheSuccess.
     */
    public static AdCallback2 getLoadListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Tag for the cache-success log line written in onAdCacheSuccess.
     */
    public static String getCacheTag(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = splashAdSource.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns callback for the onAdLoaded call in onAdCacheSuccess.
     */
    public static AdCallback2 getAdLoadListener(SplashAdSource splashAdSource) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback2 callback = splashAdSource.callback;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Reports this source as the SPLASH type, whatever the request held.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524704L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Exposes the raw SDK ad; returns null before loadAd has run.
     */
    @Override
    public Object getAdObject() {
        long currentTimeMillis = System.currentTimeMillis();
        SplashAd ad = splashAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524704L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    /**
     * Reads a field of splashAd by reflection, then reads a field of that value, and returns the
     * second value. Failures from ReflectUtils propagate to the caller, as the Throwable in the
     * signature allows.
     */
    @Override
    public Object getReflectTarget() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object target = ReflectUtils.reflect((Object) ReflectUtils.reflect(splashAd).field(
                StringDecoder.decode("")).get()).field(
                StringDecoder.decode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524704L) {
            System.out.println(elapsed + "");
        }
        return target;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Starts from the base's activity request builder and sets the size from the current
        // configuration's screenHeightDp and screenWidthDp, which are in dp, not pixels. Three
        // extras are then added as key and value pairs.
        RequestParameters.Builder requestParameters = getActivityRequestBuilder()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                .addExtra(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""))
                .addExtra(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
        // The SDK ad gets the application context, not the context passed to the constructor. The
        // anonymous listener reaches this instance through SplashAdSource.this.
        splashAd = new SplashAd(context.getApplicationContext(), posId, requestParameters.build(), new SplashInteractionListener() {
            @Override
            public void onAdClick() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.log(getClickTag(SplashAdSource.this), StringDecoder.decode(""));
                // The check goes through getCallback and the call through getClickListener; both
                // read callback, so the check does guard the call.
                if (getCallback(SplashAdSource.this) != null) {
                    getClickListener(SplashAdSource.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdDismissed() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.log(getDismissTag(SplashAdSource.this), StringDecoder.decode(""));
                // As in onAdClick, the check and the call read the same callback field.
                if (getDismissListener(SplashAdSource.this) != null) {
                    getCloseListener(SplashAdSource.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdExposed() {
                long currentTimeMillis = System.currentTimeMillis();
                // Exposure is only logged. The callback hears about display through onAdPresent
                // instead.
                Logger4.log(getExposeTag(SplashAdSource.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                long currentTimeMillis = System.currentTimeMillis();
                // The SDK message is appended to the log prefix, so the log shows the raw error
                // text.
                Logger4.logError(getFailTag(SplashAdSource.this), StringDecoder.decode("") + errorMsg);
                // The error is handed to the base before the next ad is requested.
                handleLoadError(SplashAdSource.this, errorMsg);
                requestNextAd(SplashAdSource.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdPresent() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.log(getPresentTag(SplashAdSource.this), StringDecoder.decode(""));
                // onAdShow is fired here in onAdPresent, not in onAdExposed.
                if (getExposeListener(SplashAdSource.this) != null) {
                    getPresentListener(SplashAdSource.this).onAdShow();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.log(getSkipTag(SplashAdSource.this), StringDecoder.decode(""));
                // A skip reaches the callback as onSkippedVideo.
                if (getVideoListener(SplashAdSource.this) != null) {
                    getSkipListener(SplashAdSource.this).onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // A landing-page close is only logged and does not reach the callback.
                Logger4.log(getLpClosedTag(SplashAdSource.this), StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLoaded() {
                // onADLoaded does nothing. The callback learns of the load only when the creative
                // is cached in onAdCacheSuccess.
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                // A cache failure is neither logged nor reported. On this path the callback gets
                // neither onAdLoaded nor an error.
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger4.log(getCacheTag(SplashAdSource.this), StringDecoder.decode(""));
                // Price and level are read from the SDK once caching succeeds. The price is stored
                // with updatePrice before the callback is told the ad loaded.
                updatePrice(getSplashAd(SplashAdSource.this).getPECPM(), getSplashAd(SplashAdSource.this).getECPMLevel());

                if (getLoadListener(SplashAdSource.this) != null) {
                    getAdLoadListener(SplashAdSource.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1733816524704L) {
                    System.out.println(elapsed + "");
                }
            }

        });
        // The app sid comes from the user id in the global app config and is set before load, so
        // the request carries it.
        splashAd.setAppSid(AppManager.getAppConfig().getUserId());
        // Load results come back through the listener methods above.
        splashAd.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524704L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the base answer unchanged, only wrapped in the elapsed-time check.
     */
    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean enabled = super.isBiddingEnabled();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * The activity argument is not used; the ad is shown in the activity held by activityHolder.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // With no held activity, the message is logged and passed to saveSid, and the method
        // returns without showing anything.
        if (activityHolder.getActivity() == null) {
            String message = StringDecoder.decode("");
            Logger4.logError(logTag, message);
            saveSid(message);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1733816524704L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // splashAd is used without a null check, so loadAd must have run before showAd.
        splashAd.show(activityHolder.getActivity());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524704L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        // Base cleanup runs first, then the SDK ad is destroyed if it was ever created. The null
        // check lets destroy run before loadAd without a NullPointerException.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1733816524705L) {
            System.out.println(elapsed + "");
        }
    }
}
