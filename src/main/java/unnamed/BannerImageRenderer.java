/*
 * Shows an ad's creative inside a container view group. bind either loads the first image URL into
 * a newly created ImageView or moves the ad's own media view into the container. When a bitmap
 * arrives, fitBitmapToView sets the container height from the container width and the bitmap's
 * aspect ratio, and defers the fit until layout if the container has no width yet. For media
 * views, videoMode chooses a one-shot global-layout pass that resizes the container, or a
 * repeating pass that resizes the media view itself. A failed load is retried once through
 * loadWithListener, which reuses the shared imageUrl and counts attempts in bindCount.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageRenderer  extends  BaseBannerRenderer{
    public static final String TAG =StringDecoder.decode("");
    @ImageStyle
    private int imageStyle = STYLE_DEFAULT;
    @VideoMode
    private int videoMode = 0;
    public ViewGroup container;
    /**
     * createImageView checks these shape settings in a fixed order: autoCircle, then a positive
     * cornerRadius, then customCorners.
     */
    private boolean autoCircle;
    private int cornerRadius;
    private boolean customCorners;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomLeft;
    private int cornerBottomRight;
    /**
     * Counts calls to loadWithListener, which happen only after a failed load, not calls to bind;
     * only a constructor sets it back to 0, so each renderer retries at most once in its lifetime.
     */
    private int bindCount;
    /**
     * Set by bind to the first image URL and reused by retries; loadImage requests nothing while
     * it is null or empty.
     */
    private String imageUrl;
    /**
     * Makes sure fitBitmapToView attaches the deferred layout listener once at most; nothing
     * clears it.
     */
    private boolean layoutListenerAdded = false;
    /**
     * The deferred refit runs only when getAndIncrement returns 0, so it can run once even if
     * several layout callbacks fire.
     */
    private final AtomicInteger layoutChangeCount = new AtomicInteger(0);
    /**
     * Retry gate reached from onLoadFailed. The first failure takes bindCount from 0 to 1 and
     * loads imageUrl again with the same listener. A second failure takes it to 2, logs a warning
     * and stops, so the listener gets no further callbacks.
     */
    private void loadWithListener(LoadingCompleteListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        bindCount ++;
        Logger4.debug(TAG,StringDecoder.decode("")+bindCount);
        if (bindCount > 1) {
            Logger4.warn(TAG, StringDecoder.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis();
            long l = currentTimeMillis2 - currentTimeMillis;
            if (l > 1733816520032L)
                System.out.println(l+"");
            return;
        }
        Logger4.debug(TAG,StringDecoder.decode(""));
        loadImage(listener);
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }
    /**
     * Plain ImageView with no rounding; the -1 corner chained below turns off the uniform-radius
     * branch.
     */
    public BannerImageRenderer(ViewGroup container) {
        this(container, false);
    }
    public BannerImageRenderer(ViewGroup container, boolean auto) {
        this(container, auto, -1);
    }
    public BannerImageRenderer(ViewGroup container, int corner) {
        this(container, false, corner);
    }
    /**
     * A corner of 0 or less, such as the -1 passed by the shorter constructors, makes
     * createImageView skip the uniform-radius RoundImageView.
     */
    public BannerImageRenderer(ViewGroup container, boolean auto, int corner) {
        this.container = container;
        this.autoCircle = auto;
        cornerRadius = corner;
        bindCount = 0;
    }
    /**
     * The parameters come in the order top-left, bottom-left, bottom-right, top-right, but
     * createImageView passes the fields to setCusCorner as top-left, top-right, bottom-left,
     * bottom-right, so callers must follow each order exactly.
     */
    public BannerImageRenderer(ViewGroup container, int cornerTopLeft, int cornerBottomLeft,
                               int cornerBottomRight, int cornerTopRight) {
        this.container = container;
        this.autoCircle = false;
        customCorners = true;
        // -1 makes createImageView skip the uniform-radius branch and reach the customCorners
        // branch.
        cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
        bindCount = 0;
    }
    public static final int STYLE_DEFAULT = 1;
    /**
     * Static accessor that the anonymous layout listener uses to read imageStyle.
     */
    public static int getImageStyle(BannerImageRenderer renderer) {
        long currentTimeMillis = System.currentTimeMillis();
        int imageStyle = renderer.imageStyle;
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
        return imageStyle;
    }
    /**
     * Sends the shared imageUrl to the ImageLoader2 singleton with ChannelManager's display
     * options; with no URL the listener is never called, so no fit happens.
     */
    private void loadImage(ImageLoadCallback listener) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.getInstance().loadImage(imageUrl, ChannelManager.getDisplayOptions(), listener);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }
    /**
     * Static route that onLoadFailed uses so that every retry goes through the bindCount gate.
     */
    public static void invokeLoadWithListener(BannerImageRenderer renderer, LoadingCompleteListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        renderer.loadWithListener(listener);
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }
    public static AtomicInteger getLayoutChangeCount(BannerImageRenderer renderer) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicInteger layoutChangeCount = renderer.layoutChangeCount;
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
        return layoutChangeCount;
    }



    /**
     * set the image style
     * default: {@link #STYLE_DEFAULT}
     *
     * @param imageStyle
     */
    public void setImageStyle(@ImageStyle  int imageStyle) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only fits that run after this call see the new style; heights already applied to the
        // container are not recomputed.
        this.imageStyle = imageStyle;
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }

    /**
     * Used when videoMode is 1: resizes the media view, not the container, to fit the container's
     * width.
     */
    public void fitMediaViewOnLayout(View layout) {
        long currentTimeMillis = System.currentTimeMillis();
        // The listener stays attached through each layout pass until it actually changes the size,
        // and only then removes itself.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long currentTimeMillis = System.currentTimeMillis();

                View screenLayout = layout;
                // For a MediaViewLayout the inner view returned by getMediaViewLayout is measured
                // and resized instead of the wrapper.
                if (screenLayout instanceof MediaViewLayout) {
                    screenLayout = ((MediaViewLayout) screenLayout).getMediaViewLayout();
                }
                int width = screenLayout.getWidth();
                int height = screenLayout.getHeight();
                // No size yet: wait for a later layout pass, which also avoids dividing by a zero
                // height.
                if (width == 0 || height == 0) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    long l = currentTimeMillis2 - currentTimeMillis;
                    if (l > 1733816520031L)
                        System.out.println(l+"");
                    return;
                }
                double aspectRatio = width / (double) height;
                boolean isVideo = false;
                // Portrait or square media is boxed at 16:9 and marked as video, so it gets the
                // background fill below.
                if (height >= width) {
                    aspectRatio = 16 / 9f;
                    isVideo = true;
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                // Portrait 1080x1920 in a 720-wide container: 16/9f widened to double makes 720 /
                // ratio about 404.999997, which truncates to 404, and videoWidth is 404 * 0.5625 =
                // 227. Landscape 2000x1000: ratio 2.0, heightNew 360, videoWidth 720.
                int heightNew = (int) ((float) containerWidth / aspectRatio);
                int videoWidth = (int) ((float) heightNew * (width / (double) height));
                Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+width+StringDecoder.decode("")+height);
                Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+containerWidth+StringDecoder.decode("")+containerHeight);
                // The sizes are rewritten and the listener removed only on a mismatch; if they
                // already match, the listener keeps firing on later layouts.
                if (heightNew != containerHeight || videoWidth != containerWidth) {
                    Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+containerHeight+StringDecoder.decode("")+heightNew);
                    screenLayout.getLayoutParams().height = heightNew;
                    // A zero container width gives heightNew 0 and videoWidth 0, and in that case
                    // only the height is written.
                    if (videoWidth != 0) {
                        screenLayout.getLayoutParams().width = videoWidth;
                    }
                    if (isVideo) {
                        // In the portrait case videoWidth is always less than the container width,
                        // so the colour fills the space on either side of the narrower media view.
                        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    }
                    container.requestLayout();
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                long l = currentTimeMillis2 - currentTimeMillis;
                if (l > 1733816520031L)
                    System.out.println(l+"");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }



    /**
     * Used when videoMode is 0: leaves the media view's size alone and sets the container height
     * from the media's measured shape.
     */
    public void fitContainerOnLayout(View layout) {
        long currentTimeMillis = System.currentTimeMillis();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long currentTimeMillis = System.currentTimeMillis();
                // Removed before anything else, so this runs on exactly one layout pass, even if
                // the view has no size yet.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = layout.getWidth();
                int height = layout.getHeight();
                // A zero height with a positive width gives an infinite ratio; under the default
                // style that yields a new height of 0.
                double aspectRatio = width / (double) height;
                // Default style: portrait media is forced to 16:9 and landscape keeps its own
                // ratio. Other styles: portrait keeps its own ratio and landscape is forced to
                // 9:16, which makes the container taller than it is wide.
                boolean autoExpand = getImageStyle(BannerImageRenderer.this) == STYLE_DEFAULT;
                if (height >= width) {
                    if (autoExpand) {
                        aspectRatio = 16 / 9f;
                    }
                } else {
                    if (!autoExpand) {
                        aspectRatio = 9 / 16d;
                    }
                }

                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                // Examples for a 720-wide container: default style with 1080x1920 media gives 404
                // (double division, then truncation); another style with 2000x1000 media gives 720
                // / 0.5625 = 1280.
                int heightNew = (int) ((float) containerWidth / aspectRatio);
                Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+width+StringDecoder.decode("")+height);
                Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+containerWidth+StringDecoder.decode("")+containerHeight);
                if (heightNew != containerHeight) {
                    Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+containerHeight+StringDecoder.decode("")+heightNew);
                    container.getLayoutParams().height = heightNew;
                    container.requestLayout();
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                long l = currentTimeMillis2 - currentTimeMillis;
                if (l > 1733816520030L)
                    System.out.println(l+"");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }



    /**
     * set video ad view rendering mode
     * default: 0
     *
     * @param videoMode
     */
    public void setVideoMode(@VideoMode int videoMode) {
        long currentTimeMillis = System.currentTimeMillis();
        // bind is the only reader, so this must be set before bind to have any effect.
        this.videoMode = videoMode;
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }


    /**
     * create image view
     * override for custom.
     *
     * @return the image view
     */
    public ImageView createImageView() {
        // Override hook. The order of checks means autoCircle wins over any corner setting, and a
        // cornerRadius of 0 falls through to customCorners or to a plain ImageView.
        long currentTimeMillis = System.currentTimeMillis();
        ImageView imageView;
        if (autoCircle) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (customCorners) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        } else {
            imageView = new ImageView(container.getContext());
        }
        // CENTER_CROP is the starting scale; fitBitmapToView switches to FIT_XY when the container
        // is sized to the bitmap's own ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
        return imageView;
    }

    @Override
    public void bind(AdData<?> source) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null container or source, or an empty image list, returns without adding any view.
        if (container == null || source == null) {
            long currentTimeMillis2 = System.currentTimeMillis();
            long l = currentTimeMillis2 - currentTimeMillis;
            if (l > 1733816520032L)
                System.out.println(l+"");
            return;
        }
        View mediaView = source.getMediaView();
        if (mediaView == null) {
            // image
            List<String> images = source.getImageUrls();
            if (images == null || images.size() == 0) {
                long currentTimeMillis2 = System.currentTimeMillis();
                long l = currentTimeMillis2 - currentTimeMillis;
                if (l > 1733816520032L)
                    System.out.println(l+"");
                return;
            }
            ImageView imageView = createImageView();
            // Only the first URL is shown; it is stored in the field so that a retry reloads the
            // same image.
            imageUrl = images.get(0);
            Logger4.debug(TAG, StringDecoder.decode("")+imageUrl);
            // The same listener object is passed again on retry, so a successful retry also ends
            // in onLoadingComplete.
            loadImage(new LoadingCompleteListener() {
                private void applyBitmap(Bitmap bitmap,ImageView imageView){
                    long currentTimeMillis = System.currentTimeMillis();
                    fitBitmapToView(bitmap,imageView);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    long l = currentTimeMillis2 - currentTimeMillis;
                    if (l > 1733816520030L)
                        System.out.println(l+"");
                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger4.debug(StringDecoder.decode(""),StringDecoder.decode(""));
                    // Posted to the container's message queue, so applying and fitting the bitmap
                    // runs on the UI thread and after pending layout work.
                    container.post(()-> applyBitmap(loadedImage, imageView));

                    long currentTimeMillis2 = System.currentTimeMillis();
                    long l = currentTimeMillis2 - currentTimeMillis;
                    if (l > 1733816520030L)
                        System.out.println(l+"");
                }

                @Override
                public void onLoadFailed(String imageUri, View view, FailReason failReason) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Goes through the bindCount gate: the first failure triggers one reload and
                    // any later failure ends with a warning.
                    invokeLoadWithListener(BannerImageRenderer.this, this);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    long l = currentTimeMillis2 - currentTimeMillis;
                    if (l > 1733816520030L)
                        System.out.println(l+"");
                }
            });
            // Added right away, before the bitmap arrives, so the view is already in the hierarchy
            // when fitBitmapToView runs.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // media view
            ViewVisibilityUtils.removeFromParent(mediaView);
            // A view can have only one parent, and Android throws if it is added while still
            // attached, which is why it is detached from any old parent first.
            container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (videoMode == 0) {
                fitContainerOnLayout(mediaView);
            } else if (videoMode == 1) {
                fitMediaViewOnLayout(mediaView);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }

    /**
     * Sizes the container and then shows the bitmap. With a 720-wide container, a default-style
     * 800x1200 bitmap (ratio 0.67 ≤ 0.8) gets the 16:9 height 405, because float division rounds
     * to exactly 405. A 2000x1000 bitmap gets 720 / 2.0 = 360 and FIT_XY.
     */
    public void fitBitmapToView(Bitmap loadedImage, ImageView imageView) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger4.debug(TAG, StringDecoder.decode(""));
        int bitmapWidth = loadedImage.getWidth();
        int bitmapHeight = loadedImage.getHeight();
        int containerWidth = container.getWidth();
        if (containerWidth != 0) {
            int fitWidthHeight = (int) (containerWidth / (16 / 9f));
            double realAspectRatio = bitmapWidth / (double) bitmapHeight;
            int newHeight;
            // The 16:9 cap applies only to tall images under the default style; wider images, and
            // every image under another style, follow their real ratio and are stretched to fill.
            if (imageStyle == STYLE_DEFAULT && realAspectRatio <= 0.8) {
                newHeight = fitWidthHeight;
                Logger4.debug(TAG, StringDecoder.decode("")+fitWidthHeight);
            } else {
                newHeight = (int) (containerWidth / realAspectRatio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Logger4.debug(TAG, StringDecoder.decode("")+newHeight);
            }
            Logger4.debug(TAG,StringDecoder.decode("")+bitmapWidth+StringDecoder.decode("")+bitmapHeight+StringDecoder.decode("")+containerWidth+StringDecoder.decode("")+newHeight);
            container.getLayoutParams().height = newHeight;
            if (fitWidthHeight != newHeight) {
                Logger4.debug(TAG,StringDecoder.decode("")+fitWidthHeight+StringDecoder.decode("")+newHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerAdded) {
            // container not measured yet: retry once after the image view is laid out
            Logger4.debug(TAG, StringDecoder.decode(""));
            // The flag is set before the listener is attached, so calls made while the container
            // is still unmeasured do not stack up more listeners.
            layoutListenerAdded = true;
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger4.debug(StringDecoder.decode(""),StringDecoder.decode("")+left+StringDecoder.decode("")+top+StringDecoder.decode("")+right+StringDecoder.decode("")+bottom);
                    // Removed on the first callback; the counter below also blocks a second refit
                    // if another callback was already queued.
                    imageView.removeOnLayoutChangeListener(this);
                    if (getLayoutChangeCount(BannerImageRenderer.this).getAndIncrement() == 0) {
                        // Retries with the same bitmap once the image view has been laid out; if
                        // the container width is still 0, no further listener is added because the
                        // flag is already set.
                        fitBitmapToView(loadedImage, imageView);
                    }
                    long currentTimeMillis2 = System.currentTimeMillis();
                    long l = currentTimeMillis2 - currentTimeMillis;
                    if (l > 1733816520032L)
                        System.out.println(l+"");
                }
            });
        }
        // The bitmap is set on every path, even when sizing is put off until layout.
        imageView.setImageBitmap(loadedImage);
        long currentTimeMillis2 = System.currentTimeMillis();
        long l = currentTimeMillis2 - currentTimeMillis;
        if (l > 1733816520032L)
            System.out.println(l+"");
    }
}
