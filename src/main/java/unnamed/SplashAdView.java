/*
 * Splash ad layout that binds its views for BaseSplashAd, runs a three-second countdown ring
 * around the close button that clicks the button when it ends, and shows a blurred copy of the
 * banner image as background on tall screens. setNativeDate looks up the views, builds the
 * animator, calls the base class, hands the animator to the ring, then showOtherLayout posts
 * updateImageLayout, which checks the measured aspect ratio and starts the countdown.
 * loadBlurredBackground installs a renderer that blurs each fitted banner bitmap into the
 * background view. releaseAnimator detaches and drops the animator, after which updateImageLayout
 * starts nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talratra.guang.R;
import com.talratra.guang.pack.view.CircleProgressView2;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends BaseSplashAd {

    /**
     * These fields stay null until setNativeDate runs, so getSkipView returns null before then.
     */
    private CircleProgressView2 closeProgress;
    private ImageView backgroundImage;
    private View closeButton;
    private ValueAnimator animator;

    public SplashAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Looked up on every call rather than cached; both showOtherLayout and
        // loadBlurredBackground rely on it.
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void setNativeDate(AdData<?> adData) {
        closeProgress = rootView.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = rootView.findViewById(R.id.close_btn);
        backgroundImage = rootView.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = closeProgress.getContext();
        int processWidth = context.getResources()
                .getDimensionPixelOffset(R.dimen.yg_sdk_splash_style_close_progress_width);
        closeProgress.setProcessColor(ContextCompat.getColor(context, R.color.yg_sdk_splash_style_close_progress_color));
        closeProgress.setProcessWidth(processWidth);
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        if (closeParams instanceof ViewGroup.MarginLayoutParams) {
            // The margin is half the ring stroke width, truncated; for example a width of 9 px
            // gives (int) 4.5 = 4 px on every side, and it is applied only when the layout params
            // support margins.
            int margin = (int) (processWidth / 2f);
            ((ViewGroup.MarginLayoutParams) closeParams).setMargins(margin, margin, margin, margin);
            closeButton.setLayoutParams(closeParams);
        }

        // Runs from 0 to 1 and feeds each value to the ring, so the ring fills over the
        // three-second duration set below.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                getCloseProgress(SplashAdView.this).updateProcess(process);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the countdown clicks the close button, so the skip handling runs by
                // itself once three seconds pass.
                getCloseButton(SplashAdView.this).performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(TimeUnit.SECONDS.toMillis(3));

        super.setNativeDate(adData);

        // The ring receives the animator; starting it is left to updateImageLayout after layout.
        closeProgress.setAnimator(animator);

        showOtherLayout();
    }

    /**
     * Returns a new ARGB_8888 bitmap holding a blurred, tinted copy of the input, leaving the
     * input untouched, or null if any step throws, including color parsing; the RenderScript
     * context is destroyed in finally on both paths.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {

        Bitmap mutableBitmap = null;
        RenderScript rs = null;
        try {
            // 创建一个原始的 Bitmap 副本，确保是可变的
            mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


            // 初始化 RenderScript
            rs = RenderScript.create(context.getApplicationContext());

            // 创建输入和输出 Allocation
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createFromBitmap(rs, mutableBitmap);

            // 创建模糊脚本并配置
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts radii above 0 up to 25; 5 gives a mild blur.
            script.setRadius(5f); // 模糊半径
            script.setInput(input);

            // 执行模糊并复制到输出
            script.forEach(output);
            // The script writes into the output allocation, which must be copied back before the
            // bitmap holds the result.
            output.copyTo(mutableBitmap);

            String tag = "";
            Canvas canvas = new Canvas(mutableBitmap);
            // drawColor blends the parsed color over the blurred pixels, tinting the whole image.
            canvas.drawColor(Color.parseColor(StringDecoder.decode(tag)));

            // 返回模糊后的 Bitmap
            return mutableBitmap;

        } catch (Exception e) {
            return null;
        } finally {
            // 释放 RenderScript 资源
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    @Override
    public void loadBlurredBackground() {
        // The subclass keeps the normal fitting and then blurs the same bitmap into the
        // background, hiding the background view when blurring returns null.
        BannerImageRenderer bannerRenderer = new BannerImageRenderer(getBannerContainer()){
            @Override
            public void fitBitmapToView(Bitmap bitmap, ImageView imageView) {
                super.fitBitmapToView(bitmap, imageView);
                Context context = imageView.getContext();
                Bitmap blurBitmap = blurBitmap(context, bitmap);
                if (blurBitmap != null) {
                    getBackgroundImage(SplashAdView.this).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    getBackgroundImage(SplashAdView.this).setImageBitmap(blurBitmap);
                } else {
                    ViewVisibilityUtils.hide(getBackgroundImage(SplashAdView.this));
                }
            }
        };
        bannerRenderer.setImageStyle(1);
        setBannerRenderer(bannerRenderer);
    }

    /**
     * Static accessors let the anonymous listeners and renderer reach this instance's fields.
     */
    public static CircleProgressView2 getCloseProgress(SplashAdView splashAdView) {
        return splashAdView.closeProgress;
    }

    public static ImageView getBackgroundImage(SplashAdView splashAdView) {
        return splashAdView.backgroundImage;
    }

    public static View getCloseButton(SplashAdView splashAdView) {
        return splashAdView.closeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_splash_style_layout_1;
    }

    @Override
    public View getSkipView() {
        return closeButton;
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getAdIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getAdTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    /**
     * Listeners are removed before cancel because cancel also triggers onAnimationEnd, which would
     * otherwise click the close button; nulling makes repeat calls do nothing.
     */
    public void releaseAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public ImageView getAdMediaView() {
        // This style has no separate media view, so callers get null.
        return null;
    }

    /**
     * 根据根视图的宽高比显示或隐藏背景图，并启动关闭进度动画。
     */
    public void updateImageLayout() {
        // Measured sizes are only valid after layout, which is why showOtherLayout posts this
        // method; a zero width makes the ratio Infinity (shown) or, with zero height too, NaN
        // (hidden).
        if (rootView != null) {

            // 高宽比超过 16:9 时显示背景图
            if (rootView.getMeasuredHeight() * 1f / rootView.getMeasuredWidth() > 1.7777778f) {
                // For example 1080 by 2340 gives 2.1667, which shows the background, while 1080 by
                // 1920 gives exactly 1.7777778, which is not greater and hides it.
                ViewVisibilityUtils.show(backgroundImage);
            } else {
                ViewVisibilityUtils.hide(backgroundImage);
            }
        }
        // Null after releaseAnimator, in which case no countdown starts.
        if (animator != null) {
            animator.start();
        }
    }

    @NonNull
    @Override
    public View getOtherLayout() {
        return rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    /**
     * 获取广告副标题视图
     * 返回用于显示广告副标题的TextView
     */
    @Override
    public TextView getAdSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    public TextView getDefaultButton() {
        return rootView.findViewById(R.id.default_btn);
    }

    /**
     * Makes the extra panel visible, then queues updateImageLayout on the container's message
     * queue so it runs after the current pass rather than before measurement.
     */
    public void showOtherLayout() {
        ViewGroup container = getBannerContainer();
        View otherLayout = rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
        otherLayout.setVisibility(View.VISIBLE);
        container.post(this::updateImageLayout);
    }
}
