/*
 * Adapts a Kuaishou SDK KsNativeAd to the AdData contract, so shared rendering code can read its
 * texts, icon, images and video and bind click views without touching the SDK type. Getters mostly
 * forward to the wrapped ad held in the inherited ad field; getImageUrls builds its list once and
 * caches it in imageUrls. Click binding runs through bindInteractionViews, which registers the
 * views with the SDK and turns its click and show callbacks into notifyClick and notifyShow on the
 * base class. registerAdView reaches that binding only when a reflective method lookup on AdData
 * fails. Every method wraps its body in the same elapsed-time print check.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.talratra.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends AdData<KsNativeAd> {
    /**
     * Both arguments go straight to the AdData constructor; nothing else is set up here.
     */
    public KuaishouNativeAd(KsNativeAd ad, AdCallback2 adCallback) {
        super(ad, adCallback);
    }

    @Override
    public void registerAdView(@NonNull ViewGroup parentView, @NonNull View clickView) {
        long b12 = System.currentTimeMillis();
        boolean found = false;
        try {
            // Looks up, by decoded name, a method declared directly on AdData that takes a
            // ViewGroup and a List; getDeclaredMethod ignores inherited methods, and the returned
            // Method is discarded, so only whether the call threw matters.
            AdData.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            found = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Only when the lookup failed does this bind anything: the single clickView is wrapped in
        // a one-element list and passed with parentView to bindInteractionViews. When the method
        // exists, registerAdView returns without registering any view.
        if (!found){
            Logger4.log(null, StringDecoder.decode(""));
            // 未找到该方法时，直接绑定点击视图
            List<View> views = new ArrayList<>();
            views.add(clickView);
            bindInteractionViews(parentView,views);
        }
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
    }

    @Override
    public View getVideoView() {
        long b12 = System.currentTimeMillis();
        // A fresh play config is built on each call with sound disabled, so every returned video
        // view starts muted; the application context from AppManager is used rather than an
        // activity.
        KSAdVideoPlayConfigImpl config = new KSAdVideoPlayConfigImpl();
        config.setVideoSoundEnable(false);
         View videoView = ad.getVideoView(AppManager.getApplication(), config);
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }

         return videoView;
    }

    @Override
    public List<String> getImageUrls() {
        long b12 = System.currentTimeMillis();
        // Builds the list only on the first call and caches it; later calls return the same list
        // even if the SDK image list changes. A null SDK list yields a cached empty list, not
        // null, while three KsImage entries give three URLs in the same order.
        if (this.imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> imageList = ad.getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    imageUrls.add(ksImage.getImageUrl());
                }
            }
        }
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return imageUrls;
    }

    @Override
    public String getAdSource() {
        long b12 = System.currentTimeMillis();
        String adSource = ad.getAdSource();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return adSource;
    }

    @Override
    public String getAdDescription() {
        long b12 = System.currentTimeMillis();
        String adDescription = ad.getAdDescription();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return adDescription;
    }

    @Override
    public String getAppIconUrl() {
        long b12 = System.currentTimeMillis();
        String s = ad.getAppIconUrl();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return s;
    }

    @Override
    public void onAdResume() {
        long b12 = System.currentTimeMillis();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
    }

    @Override
    public String getAppName() {
        long b12 = System.currentTimeMillis();
        String appName = ad.getAppName();
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return appName;
    }

    @Override
    public String getActionDescription() {
        long b12 = System.currentTimeMillis();
        String actionDescription = ad.getActionDescription();
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the decoded
        // default text.
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = StringDecoder.decode("");
        }
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return actionDescription;
    }

    @Override
    public boolean isAppAd() {
        long b12 = System.currentTimeMillis();
        // True only when the SDK reports interaction type exactly 1; every other value counts as
        // not an app ad.
        boolean b = (ad.getInteractionType() == 1);
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return b;
    }

    @Override
    public void bindInteractionViews(@NonNull ViewGroup parentView, @NonNull List<View> clickViewList) {
        long b12 = System.currentTimeMillis();
        // Does nothing for a null ad or for a null or empty view list, so no listener is
        // registered in those cases.
        if (ad != null && clickViewList != null && clickViewList.size() > 0) {
            // With no parent given, the first click view stands in: itself if it is a ViewGroup,
            // else its parent cast to ViewGroup, else null is passed to the SDK. For example, a
            // lone Button inside a LinearLayout makes the LinearLayout the parent.
            if (parentView == null) {
                View view = clickViewList.get(0);
                if (view instanceof ViewGroup) {
                    parentView = (ViewGroup) view;
                } else if (view.getParent() != null) {
                    parentView =(ViewGroup) view.getParent();
                } else {
                    parentView = null;
                }

            }

            // 注册视图
            ad.registerViewForInteraction(parentView, clickViewList, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    long b12 = System.currentTimeMillis();
                    // 广告点击事件
                    notifyClick();
                    long b1 = System.currentTimeMillis();
                    long b2 = b1 - b12;
                    if (b2 > 1733816533257L){
                        System.out.println(b2+"");
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    long b12 = System.currentTimeMillis();
                    // 广告展示事件
                    notifyShow();
                    long b1 = System.currentTimeMillis();
                    long b2 = b1 - b12;
                    if (b2 > 1733816533257L){
                        System.out.println(b2+"");
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    long b12 = System.currentTimeMillis();
                    long b1 = System.currentTimeMillis();
                    long b2 = b1 - b12;
                    if (b2 > 1733816533257L){
                        System.out.println(b2+"");
                    }
                }

                @Override
                public void onDownloadTipsDialogDismiss(){
                    long b12 = System.currentTimeMillis();
                    long b1 = System.currentTimeMillis();
                    long b2 = b1 - b12;
                    if (b2 > 1733816533257L){
                        System.out.println(b2+"");
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener){
                    long b12 = System.currentTimeMillis();
                    long b1 = System.currentTimeMillis();
                    long b2 = b1 - b12;
                    if (b2 > 1733816533257L){
                        System.out.println(b2+"");
                    }
                    // Returns false and never invokes the supplied OnClickListener.
                    return false;
                }
            });
        }
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
    }

    @Override
    public String getDefaultActionText() {
        long b12 = System.currentTimeMillis();
        // Not consulted by getActionDescription, which uses its own decoded fallback.
        String actionText = StringDecoder.decode("");
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return actionText;
    }


    public KsNativeAd getKsNativeAd(){
        long b12 = System.currentTimeMillis();
        // Exposes the wrapped SDK object directly, so callers can reach SDK calls that this
        // adapter does not wrap.
        KsNativeAd ks = ad;
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return ks;
    }

    @Override
    public int getAdTagResId(){
        long b12 = System.currentTimeMillis();
        // A drawable from this ad source's own R class, used for the ad tag.
        int r = R.drawable.ygsdk_kuaishou_ad_tag;
        long b1 = System.currentTimeMillis();
        long b2 = b1 - b12;
        if (b2 > 1733816533257L){
            System.out.println(b2+"");
        }
        return r;
    }
}
