/*
 * Loads one feed ad through KsAdSDK and shows it in the AdContainer's view, relaying SDK events to
 * the AdCallback2 held by the base class. applyLossState builds the scene (one ad, plus the
 * container width when it is known) and hands requestFeedAd to executeLoad. The load listener then
 * stores the first ad and a new interaction listener in fields, which showFeedView and getAdInfo
 * read later, so both need a successful load first. Load errors and empty results both go through
 * markLoadFailed and dispatchLoadError. The listeners reach fields through static accessors that
 * take the wrapper, and several of these return the same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

public class FeedAdWrapper extends BidRewardAd {

    /**
     * Set only in onFeedAdLoad and null until a load succeeds; showFeedView attaches it to the ad
     * again before adding the view.
     */
    private KsFeedAd.AdInteractionListener interactionListener;
    /**
     * First ad of the last successful load, null before that. showFeedView returns early while it
     * is null; getAdInfo needs it set, or its getClass call throws NullPointerException.
     */
    private KsFeedAd feedAd;

    /**
     * Passes every argument to BidRewardAd unchanged; nothing is loaded until applyLossState runs.
     */
    public FeedAdWrapper(Context context, AdRequest adRequest,
                  PositionConfigBean.PositionConfigItem positionItem, AdCallback2 adCallback, AdContainer adContainer, String adParam) {
        super(context, adRequest, positionItem, adCallback, adContainer, adParam);

    }

    /**
     * Reads a declared field of the loaded ad's runtime class by reflection and casts it to
     * AdInfo. Throws if that class has no field of that name or if the value is not an AdInfo; the
     * caller must handle the Throwable.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();

        Field field = feedAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Without this, field.get on a private field would throw IllegalAccessException.
        field.setAccessible(true);
        AdInfo info = (AdInfo) field.get(feedAd);

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return info;
    }

    /**
     * Always returns true; the timing lines around the return do no other work.
     */
    @Override
    public boolean isBiddingEnabled() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return true;
    }

    /**
     * Starts a load: takes the builder from createSceneBuilder, asks for exactly one ad, and sets
     * the width only when the container view is present and already has a width.
     */
    @Override
    public void applyLossState() {
        long startTime = System.currentTimeMillis();

        KsScene.Builder scene = createSceneBuilder();
        scene.adNum(1);

        AdContainer container = adContainer;
        if (container != null && container.getContainerView() != null) {
            int w = container.getContainerView().getWidth();
            // A width of 0, as before layout, is skipped, so the scene keeps whatever width
            // createSceneBuilder gave it; a view 1080 pixels wide sends width(1080).
            if (w != 0) {
                scene.width(w);
            }
        }

        // Final copy captured by the lambda; executeLoad decides when and where requestFeedAd
        // actually runs.
        final KsScene.Builder sceneCopy = scene;
        executeLoad(() -> requestFeedAd(sceneCopy));

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    /**
     * Adds the ad's view to the container at most once per attachment; it does nothing without a
     * loaded ad or an activity.
     */
    @Override
    public void showFeedView(Activity activity) {
        long startTime = System.currentTimeMillis();

        if (feedAd == null || activity == null) {
            long endTime = System.currentTimeMillis();
            long len = endTime - startTime;
            if (len > 1733816533269L) {
                System.out.println(len + "");
            }
            return;
        }

        AdContainer container = adContainer;
        // The getParent() == null check keeps a view that is already attached somewhere from being
        // added again, which ViewGroup.addView would reject with IllegalStateException.
        if (feedAd.getFeedView(activity).getParent() == null &&
                container != null && container.getContainerView() != null) {

            Logger4.logShow(logTag, new StringBuilder()
                    .append(StringDecoder.decode(""))
                    .append(positionId).toString());

            // Sets the listener built in onFeedAdLoad again, right before the view goes into the
            // container.
            feedAd.setAdInteractionListener(interactionListener);
            container.getContainerView().addView(feedAd.getFeedView(activity));
        }

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    /**
     * Builds the scene and calls loadConfigFeedAd; results arrive later in the listener, which
     * keeps only the first ad in the list.
     */
    private void requestFeedAd(KsScene.Builder scene) {
        long startTime = System.currentTimeMillis();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();

                // Logs under logTag the error code and message joined by decoded separators.
                Logger4.logLoad(getAdRequestId(FeedAdWrapper.this), new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .append(code)
                        .append(StringDecoder.decode(""))
                        .append(msg).toString());

                // Error path: markLoadFailed runs first, then dispatchLoadError receives the code,
                // a decoded separator and msg joined into one string.
                onLoadFinished(FeedAdWrapper.this);
                reportLoadError(FeedAdWrapper.this, new StringBuilder()
                        .append(code)
                        .append(StringDecoder.decode(""))
                        .append(msg).toString());

                long endTime = System.currentTimeMillis();
                long len = endTime - startTime;
                if (len > 1733816533268L) {
                    System.out.println(len + "");
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                long startTime = System.currentTimeMillis();

                // Logs that the load returned, before the list is checked.
                Logger4.logLoad(getSceneName(FeedAdWrapper.this),
                        StringDecoder.decode(""));

                // A null list, an empty list or a null first entry all count as no fill:
                // markLoadFailed, then dispatchLoadError with a fixed reason, and feedAd keeps its
                // earlier value.
                if (list == null || list.size() == 0 || list.get(0) == null) {
                    onNoAds(FeedAdWrapper.this);
                    notifyLoadFailed(FeedAdWrapper.this, StringDecoder.decode(""));

                    long endTime = System.currentTimeMillis();
                    long len = endTime - startTime;
                    if (len > 1733816533268L) {
                        System.out.println(len + "");
                    }
                    return;
                }

                // Only index 0 is kept and extra entries are ignored, matching the adNum(1) set in
                // applyLossState.
                setFeedAd(FeedAdWrapper.this, list.get(0));
                // Hands the ad's media extra info to onRewardExtra before any listener is wired.
                onRewardExtra(getFeedAd(FeedAdWrapper.this).getMediaExtraInfo());
                // Turns video sound off for this ad.
                getFeedAd(FeedAdWrapper.this).setVideoSoundEnable(false);

                // The new listener is stored in the field so that showFeedView can attach the same
                // one again later.
                setInteractionListener(FeedAdWrapper.this, new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDownloadTipsDialogShow() {
                        long startTime = System.currentTimeMillis();

                        long endTime = System.currentTimeMillis();
                        long len = endTime - startTime;
                        if (len > 1733816533268L) {
                            System.out.println(len + "");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();

                        // Logs the show event under logTag.
                        Logger4.logInteraction(getTitleText(FeedAdWrapper.this),
                                StringDecoder.decode(""));

                        // cb serves only as a null check; getShowCallback and getDisplayCallback
                        // both return adCallback, so the call goes to the object just checked.
                        AdCallback2 cb = getShowCallback(FeedAdWrapper.this);
                        if (cb != null) {
                            getDisplayCallback(FeedAdWrapper.this).onAdShowed();
                        }

                        long endTime = System.currentTimeMillis();
                        long len = endTime - startTime;
                        if (len > 1733816533268L) {
                            System.out.println(len + "");
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        long startTime = System.currentTimeMillis();

                        Logger4.logInteraction(getSlotId(FeedAdWrapper.this),
                                StringDecoder.decode(""));

                        // Same pattern as onAdShow: the null check and the onAdClosed call both go
                        // through adCallback, so a dislike is reported as a close.
                        AdCallback2 cb = getDislikeCallback(FeedAdWrapper.this);
                        if (cb != null) {
                            getDownloadCallback(FeedAdWrapper.this).onAdClosed();
                        }

                        long endTime = System.currentTimeMillis();
                        long len = endTime - startTime;
                        if (len > 1733816533268L) {
                            System.out.println(len + "");
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        long startTime = System.currentTimeMillis();

                        Logger4.logInteraction(getPositionKey(FeedAdWrapper.this),
                                StringDecoder.decode(""));

                        // The null check and the call both read adCallback through differently
                        // named getters.
                        if (getPendingCallback(FeedAdWrapper.this) != null) {
                            getClickCallback(FeedAdWrapper.this).onAdClicked();
                        }

                        long endTime = System.currentTimeMillis();
                        long len = endTime - startTime;
                        if (len > 1733816533268L) {
                            System.out.println(len + "");
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        long startTime = System.currentTimeMillis();

                        long endTime = System.currentTimeMillis();
                        long len = endTime - startTime;
                        if (len > 1733816533268L) {
                            System.out.println(len + "");
                        }
                    }
                });

                // Attached here right after the load, and again in showFeedView before the view is
                // added.
                getFeedAd(FeedAdWrapper.this).setAdInteractionListener(getInteractionListener(FeedAdWrapper.this));

                // onAdLoaded fires only after feedAd and interactionListener are both set, so a
                // callback that calls showFeedView from here finds both ready.
                if (getAdCallback(FeedAdWrapper.this) != null) {
                    getClickTarget(FeedAdWrapper.this).onAdLoaded();
                }

                long endTime = System.currentTimeMillis();
                long len = endTime - startTime;
                if (len > 1733816533268L) {
                    System.out.println(len + "");
                }
            }
        });

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    /**
     * getPositionKey, getAdRequestId, getSlotId, getTitleText and getSceneName all return logTag
     * unchanged; only their call sites differ.
     */
    public static String getPositionKey(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.logTag;
    }

    /**
     * Every AdCallback2 getter in this class returns the same adCallback field, so a null check
     * through one getter and a call through another see the same object.
     */
    public static AdCallback2 getClickTarget(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static AdCallback2 getAdCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    /**
     * Returns the listener stored by setInteractionListener, or null before any load succeeds.
     */
    public static KsFeedAd.AdInteractionListener getInteractionListener(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.interactionListener;
    }

    /**
     * Returns the stored ad, or null before any load succeeds.
     */
    public static KsFeedAd getFeedAd(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.feedAd;
    }

    public static AdCallback2 getDownloadCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    /**
     * Stores the listener and returns the value it was given, so the call can also be used as an
     * expression.
     */
    public static KsFeedAd.AdInteractionListener setInteractionListener(FeedAdWrapper wrapper, KsFeedAd.AdInteractionListener listener) {
        long startTime = System.currentTimeMillis();

        wrapper.interactionListener = listener;

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return listener;
    }

    public static AdCallback2 getDisplayCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static String getAdRequestId(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.logTag;
    }

    /**
     * Stores the ad and returns it unchanged; the load listener calls this with the first list
     * entry only.
     */
    public static KsFeedAd setFeedAd(FeedAdWrapper wrapper, KsFeedAd feed) {
        long startTime = System.currentTimeMillis();

        wrapper.feedAd = feed;

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return feed;
    }

    public static AdCallback2 getDislikeCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static String getSlotId(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.logTag;
    }

    public static AdCallback2 getPendingCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static AdCallback2 getClickCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static AdCallback2 getShowCallback(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.adCallback;
    }

    public static String getTitleText(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.logTag;
    }

    public static String getSceneName(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }

        return wrapper.logTag;
    }

    /**
     * onLoadFinished and onNoAds both call markLoadFailed; the error path and the empty-list path
     * each pair one of them with a dispatchLoadError call.
     */
    public static void onLoadFinished(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        wrapper.markLoadFailed();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    /**
     * notifyLoadFailed and reportLoadError both forward their string to dispatchLoadError
     * unchanged.
     */
    public static void notifyLoadFailed(FeedAdWrapper wrapper, String reason) {
        long startTime = System.currentTimeMillis();

        wrapper.dispatchLoadError(reason);

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    public static void reportLoadError(FeedAdWrapper wrapper, String msg) {
        long startTime = System.currentTimeMillis();

        wrapper.dispatchLoadError(msg);

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }

    public static void onNoAds(FeedAdWrapper wrapper) {
        long startTime = System.currentTimeMillis();

        wrapper.markLoadFailed();

        long endTime = System.currentTimeMillis();
        long len = endTime - startTime;
        if (len > 1733816533269L) {
            System.out.println(len + "");
        }
    }
}
