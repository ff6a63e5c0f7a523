/*
 * Wraps a TTNativeAd as AdData, passing title, description, source and view straight through and
 * turning the SDK's image objects into URL strings. Binding registers the given views as both
 * click and creative views and attaches a download tracker tied to the AdLoader. The SDK's click
 * and show callbacks are routed to trackClick and trackShow. The adLoader field is used only for
 * that download tracker.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.csjsource.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAd extends AdData<TTNativeAd> {
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd ad, AdCallback2 adCallback, AdLoader adLoader) {
        super(ad, adCallback);
        this.adLoader = adLoader;
    }

    @Override
    public View getAdView() {
        
        return ad.getAdView();
    }

    @Override
    public List<String> getImageUrls() {
        
        // The list is built once and cached in imageUrls; a null image list still caches an empty
        // list, so later calls return the same list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<TTImage> imageList = ad.getImageList();
            if (imageList != null) {
                for (TTImage ttImage : imageList) {
                    imageUrls.add(ttImage.getImageUrl());
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getSource() {
        
        return ad.getSource();
    }

    @Override
    public String getDescription() {
        
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        
        TTImage icon = ad.getIcon();
        if (icon != null) {
            return icon.getImageUrl();
        }
        // Without an icon the result is null rather than an empty string.
        return null;
    }

    @Override
    public String getMediaExtra() {
        
        String mediaExtra = "";
        Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            // Any failure leaves the empty string, including a missing entry that makes appInfo
            // null or an entry that is not a JSONObject.
            try {
                JSONObject appInfo = (JSONObject) mediaExtraInfo.get(StringDecoder.decode(""));
                mediaExtra = appInfo.optString(StringDecoder.decode(""));
            } catch (Exception ignore) {
            }
        }
        return mediaExtra;
    }

    @Override
    public void destroyAd() {
        
        try {
            // Exceptions from the SDK destroy call are swallowed, so destroyAd does not throw from
            // it.
            ad.destroy();
        } catch (Exception ignore) {
        }
    }

    @Override
    public String getTitle() {
        
        return ad.getTitle();
    }

    @Override
    public String getButtonText() {
        
        String buttonText = ad.getButtonText();
        // Null or empty SDK text is replaced by a fixed default label.
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = StringDecoder.decode("");
        }
        return buttonText;
    }

    @Override
    public void bindView(@NonNull ViewGroup container, @NonNull View clickView) {
        
        // Falls back to registering the single view when the base class lacks the list-based method
        Method registerClickViews = null;
        try {
            // The lookup only checks whether AdData declares a method taking a ViewGroup and a
            // List; a found method is not invoked.
            registerClickViews = AdData.class.getDeclaredMethod(StringDecoder.decode(""),
                    ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only a failed lookup leads to registration here: the single click view is wrapped in a
        // list and passed to registerInteractionViews.
        if (registerClickViews == null) {
            AdSessionEventReporter.logTestError(null, StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(clickView);
            registerInteractionViews(container, views);
        }
    }

    @Override
    public void registerInteractionViews(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        
        // Nothing is registered when the ad is null or there are no click views.
        if (ad != null && clickViews != null && clickViews.size() > 0) {
            ViewGroup adContainer = container;
            // With no container, the first click view is used when it is a ViewGroup, else its
            // parent, else null is passed to the SDK.
            if (container == null) {
                View view = clickViews.get(0);
                if (view instanceof ViewGroup) {
                    adContainer = (ViewGroup) view;
                } else if (view.getParent() != null) {
                    adContainer = (ViewGroup) view.getParent();
                } else {
                    adContainer = null;
                }
            }
            // Separate copies of the same views serve as click and creative views, so the caller's
            // list itself is not given to the SDK.
            ArrayList<View> clickList = new ArrayList<>(clickViews);
            ArrayList<View> creativeList = new ArrayList<>(clickViews);
            
            // The download listener is set before registration, and each registration installs a
            // new tracker for this adLoader.
            ad.setDownloadListener(new AppDownloadTracker(adLoader));
            ad.registerViewForInteraction(adContainer, clickList, creativeList, new TTNativeAd.AdInteractionListener() {
                // Ordinary clicks and creative clicks are counted the same way through trackClick.
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    trackClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    trackClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    trackShow();
                }
            });
        }
    }

    @Override
    public String getAdLabel() {
        
        return StringDecoder.decode("");
    }

    @Override
    public int getAdTagResId() {
        
        return R.drawable.ygsdk_csj_ad_tag;
    }

    @Override
    public boolean isDownloadAd() {
        
        // Only interaction type 4 counts as a download ad; every other type reports false.
        return ad.getInteractionType() == 4;
    }
}
