/*
 * Loads and shows a full-screen video ad from the KsAdSDK on top of the bidding reward flow in
 * BidRewardAd. applyLossState hands requestAd to runWhenSdkReady, and requestAd asks the SDK load
 * manager for ads. On success, the first ad in the returned list is stored in fullScreenVideoAd,
 * its media extra info goes to onRewardExtra, and adCallback hears onAdLoaded. On an SDK error or
 * an empty result, loadBase runs and then onLoadFailed. showAd later plays the stored ad in the
 * given activity and forwards playback events to adCallback, while the static accessors let the
 * anonymous listeners reach the adapter's fields and base methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAdAdapter extends BidRewardAd {

    /**
     * The ad kept from the last successful load. It is null until onFullScreenVideoAdLoad gets a
     * usable list, and each later successful load replaces it. showAd and getAdInfo both read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;

    /**
     * Passes every argument unchanged to BidRewardAd; no SDK request is made until applyLossState
     * runs.
     */
    public FullScreenVideoAdAdapter(
            Context context,
            AdRequest adRequest,
            PositionConfigBean.PositionConfigItem positionConfig,
            AdCallback2 adCallback,
            AdContainer adContainer,
            String posId) {
        super(context, adRequest, positionConfig, adCallback, adContainer, posId);
    }

    /**
     * Builds the request from buildScene() and hands it to the SDK load manager. The outcome is
     * delivered through the listener below rather than returned, so anything that depends on a
     * loaded ad must wait for those callbacks.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager()
                .loadFullScreenVideoAd(
                        buildScene().build(),
                        new KsLoadManager.FullScreenVideoAdListener() {
                            // SDK load failure with an error code and message. It logs both, runs
                            // the base load step, then reports the failure upward.
                            @Override
                            public void onError(int i, String s) {
                                long startTime = System.currentTimeMillis();
                                // The log entry is keyed by slotId and carries the error code and
                                // message joined by a fixed separator.
                                Logger4.logLoad(getTagName(FullScreenVideoAdAdapter.this), StringFog.decrypt("") + i + StringFog.decrypt("") + s);
                                // loadBase runs before onLoadFailed, so the base class's load step
                                // has already happened by the time the failure reaches
                                // onLoadFailed.
                                runTimedBaseLoad(FullScreenVideoAdAdapter.this);
                                // The failure text is the code, the separator, then the SDK
                                // message. For example, code 40003 with message no fill gives
                                // 40003, the separator, then no fill.
                                reportLoadError(FullScreenVideoAdAdapter.this, i + StringFog.decrypt("") + s);
                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1733816533265L) System.out.println(elapsed + "");
                            }

                            // The list given here is ignored; only onFullScreenVideoAdLoad stores
                            // an ad.
                            @Override
                            public void onFullScreenVideoResult(
                                    @Nullable List<KsFullScreenVideoAd> list) {
                                long startTime = System.currentTimeMillis();

                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1733816533265L) System.out.println(elapsed + "");
                            }

                            @Override
                            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                                long startTime = System.currentTimeMillis();
                                Logger4.logLoad(getUnitId(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                                // Only element 0 is used, and only when it is non-null. A null
                                // list, an empty list or a null first element all go to the else
                                // branch, and any extra ads in the list are dropped.
                                if (list != null && list.size() > 0 && list.get(0) != null) {
                                    // The anonymous listener writes the adapter's private field
                                    // through the static setter. This must come before the next
                                    // line, which reads the ad back through getFullScreenVideoAd.
                                    setFullScreenVideoAd(FullScreenVideoAdAdapter.this, list.get(0));
                                    // The media extra info of the stored ad is passed to the base
                                    // class before the loaded notice goes out.
                                    onRewardExtra(getFullScreenVideoAd(FullScreenVideoAdAdapter.this).getMediaExtraInfo());
                                    // getAdCallback and getLoadedListener both return adCallback,
                                    // so this check guards the onAdLoaded call against a null
                                    // callback.
                                    if (getAdCallback(FullScreenVideoAdAdapter.this) != null) {
                                        getLoadedListener(FullScreenVideoAdAdapter.this).onAdLoaded();
                                    }
                                } else {
                                    // With no usable ad it keeps the same order as onError:
                                    // loadBase first, then onLoadFailed. The message is a fixed
                                    // string here, not an error code.
                                    reloadBase(FullScreenVideoAdAdapter.this);
                                    reportEmptyLoad(FullScreenVideoAdAdapter.this, StringFog.decrypt(""));
                                }
                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1733816533265L) System.out.println(elapsed + "");
                            }
                        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // showLandscape(false) requests portrait playback for this show.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // Logs the show under slotId together with lossPrice from the base class.
            Logger4.logShow(slotId, StringFog.decrypt("") + lossPrice);
            // A fresh interaction listener is set on the ad before each show, so it is in place
            // for every event of that playback. Each callback logs the event under slotId and
            // forwards it to adCallback.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                    new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onSkippedVideo() {
                            long startTime = System.currentTimeMillis();
                            Logger4.logEvent(getCodeId(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                            // getLoadListener and getVideoListener both return adCallback, so the
                            // null test guards the onSkippedVideo call.
                            if (getLoadListener(FullScreenVideoAdAdapter.this) != null) {
                                getVideoListener(FullScreenVideoAdAdapter.this).onSkippedVideo();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long startTime = System.currentTimeMillis();
                            Logger4.logEvent(getPageId(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                            // The play-end event reaches adCallback as onVideoFinish. The check
                            // and the call use two accessors that return the same adCallback.
                            if (getEndListener(FullScreenVideoAdAdapter.this) != null) {
                                getSkipListener(FullScreenVideoAdAdapter.this).onVideoFinish();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayError(int i, int i1) {
                            long startTime = System.currentTimeMillis();
                            // Playback errors are logged with both SDK codes, joined by a
                            // separator, but adCallback is not told about them.
                            Logger4.logEvent(getSlotId(FullScreenVideoAdAdapter.this), StringFog.decrypt("") + i + StringFog.decrypt("") + i1);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onVideoPlayStart() {
                            long startTime = System.currentTimeMillis();
                            Logger4.logEvent(getAdTag(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                            // The start event is passed on as onVideoStart only when adCallback is
                            // non-null.
                            if (getAdListener(FullScreenVideoAdAdapter.this) != null) {
                                getStartListener(FullScreenVideoAdAdapter.this).onVideoStart();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onPageDismiss() {
                            long startTime = System.currentTimeMillis();
                            Logger4.logEvent(getScenario(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                            // Closing the ad page fires two callbacks on adCallback in order,
                            // first onAdDismissed and then onAdClosed.
                            if (getErrorListener(FullScreenVideoAdAdapter.this) != null) {
                                getCloseListener(FullScreenVideoAdAdapter.this).onAdDismissed();
                                getShowListener(FullScreenVideoAdAdapter.this).onAdClosed();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }

                        @Override
                        public void onAdClicked() {
                            long startTime = System.currentTimeMillis();
                            Logger4.logEvent(getPositionId(FullScreenVideoAdAdapter.this), StringFog.decrypt(""));
                            // Clicks reach adCallback as onAdClicked, again only when it is
                            // non-null.
                            if (getClickListener(FullScreenVideoAdAdapter.this) != null) {
                                getPlayListener(FullScreenVideoAdAdapter.this).onAdClicked();
                            }
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1733816533266L) System.out.println(elapsed + "");
                        }
                    });
            // Shows the stored ad with the portrait config, after the listener above has been
            // attached.
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // 通过反射读取广告对象内部的 AdInfo
        Field adInfoField = fullScreenVideoAd.getClass().getDeclaredField(StringFog.decrypt(""));
        // setAccessible(true) lets get() read the field even when it is not public to this class.
        adInfoField.setAccessible(true);
        AdInfo adInfo = (AdInfo) adInfoField.get(fullScreenVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return adInfo;
    }

    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return true;
    }

    @Override
    public boolean isLoaded() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return true;
    }

    /**
     * Static read of the stored ad for the anonymous listeners. It returns null before the first
     * successful load.
     */
    public static KsFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        KsFullScreenVideoAd ad = adapter.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return ad;
    }

    /**
     * Returns slotId. getCodeId, getUnitId, getSlotId, getTagName, getPageId, getScenario and
     * getPositionId return the same field and differ only by name.
     */
    public static String getAdTag(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    /**
     * Returns adCallback without a null check. Every AdCallback2 accessor here returns that same
     * field, which is why the callbacks above can test one accessor and call through another.
     */
    public static AdCallback2 getPlayListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static String getCodeId(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static AdCallback2 getAdCallback(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getLoadedListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    /**
     * Runs the base class's loadBase for onError. reloadBase does the same thing for the
     * empty-result path.
     */
    public static void runTimedBaseLoad(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.loadBase();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    public static AdCallback2 getShowListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static String getUnitId(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    /**
     * Reports an empty load through onLoadFailed with the given message. reportLoadError does the
     * same for SDK errors.
     */
    public static void reportEmptyLoad(FullScreenVideoAdAdapter adapter, String message) {
        long startTime = System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    public static String getSlotId(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static String getTagName(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static void reloadBase(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        adapter.loadBase();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    /**
     * Replaces the stored ad and returns it unchanged. Passing null clears it, after which showAd
     * plays nothing and getAdInfo throws.
     */
    public static KsFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdAdapter adapter, KsFullScreenVideoAd ad) {
        long startTime = System.currentTimeMillis();
        adapter.fullScreenVideoAd = ad;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return ad;
    }

    public static AdCallback2 getLoadListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getErrorListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getStartListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static String getPageId(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static String getScenario(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static String getPositionId(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        String id = adapter.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return id;
    }

    public static AdCallback2 getSkipListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    /**
     * Passes the combined code-and-message text from onError to onLoadFailed.
     */
    public static void reportLoadError(FullScreenVideoAdAdapter adapter, String message) {
        long startTime = System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }

    public static AdCallback2 getClickListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getVideoListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getAdListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getEndListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    public static AdCallback2 getCloseListener(FullScreenVideoAdAdapter adapter) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = adapter.adCallback;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
        return callback;
    }

    @Override
    public void applyLossState() {
        long startTime = System.currentTimeMillis();
        runWhenSdkReady(this::requestAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816533266L) System.out.println(elapsed + "");
    }
}
