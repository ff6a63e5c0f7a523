/*
 * Wraps a KsAdSDK draw (vertical video) ad as a bidding-capable ad slot on top of BidRewardAd.
 * loadWhenReady waits for the SDK, then loadDrawAd2 requests an ad. Its callback keeps the first
 * returned ad in drawAd, builds interactionListener and reports the load to adListener.
 * showInContainer later attaches the ad's view to the inherited container, and getAdInfo reads the
 * first AdInfo out of the loaded ad by reflection. Both of those depend on drawAd, which stays
 * null until a load succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Uses positionId, sceneTag, container and adListener without declaring them, so they come from
 * BidRewardAd or its ancestors.
 */
public class DrawAdPresenter extends BidRewardAd {

    /**
     * Set only in onDrawAdLoad, from the first element of a non-empty list whose first element is
     * non-null. Until then showInContainer does nothing and getAdInfo fails.
     */
    private KsDrawAd drawAd;
    /**
     * Replaced on every successful load and set on the ad again in showInContainer, so a fresh ad
     * always gets the listener built for it.
     */
    private KsDrawAd.AdInteractionListener  interactionListener;

    public DrawAdPresenter(Context context, AdRequest  adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String sceneTag) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, sceneTag);
    }

    @Override
    public void showInContainer(Activity activity) {
        long time=System.currentTimeMillis();
        // The ad's view is only added when it has no parent. Android's addView throws
        // IllegalStateException for a child already attached elsewhere, so a second call on the
        // same ad is skipped.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            if (container != null && container.getContainerView() != null) {
                Logger2.logShow(positionId, StringDecoder.decode("") + sceneTag);
                // Sets the listener again right before display, in case it was replaced after
                // loading.
                drawAd.setAdInteractionListener(interactionListener);
                View drawView = drawAd.getDrawView(activity);
                container.getContainerView().addView(drawView);
            }
        }
        long time2=System.currentTimeMillis()-time;
        if(time2>1733816533271L){
            System.out.println(time2+"");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long time=System.currentTimeMillis();
        long time2=System.currentTimeMillis()-time;
        if(time2>1733816533271L){
            System.out.println(time2+"");
        }
        return true;
    }

    @Override
    public void loadWhenReady() {
        long time=System.currentTimeMillis();
        // Defers the request until the SDK is ready. The method reference runs loadDrawAd2 then,
        // not now.
        runWhenSdkReady(this::loadDrawAd2);
        long time2=System.currentTimeMillis()-time;
        if(time2>1733816533271L){
            System.out.println(time2+"");
        }
    }

    private void loadDrawAd2() {
        long time=System.currentTimeMillis();
        // The request scene comes from the inherited buildScene builder. Results arrive through
        // the anonymous DrawAdListener.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                long time=System.currentTimeMillis();
                Logger2.logLoad(positionId, StringDecoder.decode("") + code +
                        StringDecoder.decode("") + msg);
                // Local failure handling runs before the error is reported, with code and message
                // joined into one string.
                handleLoadFailure();
                reportLoadError(code + StringDecoder.decode("") + msg);
                long time2=System.currentTimeMillis()-time;
                if(time2>1733816533270L){
                    System.out.println(time2+"");
                }
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> listTv) {
                long time=System.currentTimeMillis();
                Logger2.logLoad(positionId, StringDecoder.decode(""));
                // A null list, an empty list and a null first element all count as failure. For
                // example, a list holding null followed by a valid ad is rejected, because only
                // index 0 is ever checked.
                if (listTv == null || listTv.size() <= 0 || listTv.get(0) == null) {
                    handleLoadFailure();
                    reportLoadError(StringDecoder.decode(""));
                    long time2=System.currentTimeMillis()-time;
                    if(time2>1733816533270L){
                        System.out.println(time2+"");
                    }
                    return;
                }
                drawAd = listTv.get(0);
                // The ad's media extra info goes to onRewardExtra before the listener is built and
                // before onAdLoaded fires.
                onRewardExtra(drawAd.getMediaExtraInfo());


                // Only clicks and impressions are forwarded to adListener. The five video playback
                // callbacks are just logged.
                interactionListener = new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        // adListener may be null, so each forwarded event checks it first.
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onVideoPlayError() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onVideoPlayPause() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onVideoPlayResume() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        long time=System.currentTimeMillis();
                        Logger2.logEvent(positionId, StringDecoder.decode(""));
                        long time2=System.currentTimeMillis()-time;
                        if(time2>1733816533270L){
                            System.out.println(time2+"");
                        }
                    }
                };
                // Attached at load time so events are received even before showInContainer runs.
                drawAd.setAdInteractionListener(interactionListener);
                // Fires last, after drawAd and interactionListener are both assigned, so a
                // listener that shows the ad right away finds them ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long time2=System.currentTimeMillis()-time;
                if(time2>1733816533270L){
                    System.out.println(time2+"");
                }
            }
        });
        long time2=System.currentTimeMillis()-time;
        if(time2>1733816533271L){
            System.out.println(time2+"");
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Requires a successful load first. With drawAd null, getClass throws
        // NullPointerException, which the throws Throwable clause passes to the caller.
        long time=System.currentTimeMillis();
        // The SDK keeps the ad template in a private field, read it by reflection
        Class<?> drawAdClass = drawAd.getClass();
        // getDeclaredField searches only the runtime class of the ad, not its superclasses. If the
        // field is absent, NoSuchFieldException propagates to the caller.
        Field field = drawAdClass.getDeclaredField(StringDecoder.decode(""));
        // Needed because the field is not public. Without it, field.get throws
        // IllegalAccessException.
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(drawAd);
        // Returns the first AdInfo, or null when the template is null or its list is empty.
        AdInfo  adInfo = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        long time2=System.currentTimeMillis()-time;
        if(time2>1733816533271L){
            System.out.println(time2+"");
        }
        return adInfo;
    }
}
