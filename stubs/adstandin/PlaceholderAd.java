// Shared by the ad SDK stand-ins (GDT com.qq.e, Kuaishou com.kwad, Baidu com.baidu.mobads, CSJ com.bytedance.sdk.openadsdk): the plain placeholder ad they show.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder ad: a solid grey view marked "Ad". Loads answer at once (on the next turn of the main
 * loop, as the SDKs answer asynchronously); a tap on the view is a click; full-screen ads carry a close mark.
 */
public final class PlaceholderAd {
    public static final int COLOR = 0xFF9E9E9E;
    public static final String LABEL = "Ad";
    public static final String CLOSE_LABEL = "\u00D7";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** Runs on the main thread after the caller has returned. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    /** A solid view marked "Ad"; a tap runs onClick. */
    public static TextView create(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(LABEL);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(COLOR);
        view.setMinHeight(dp(context, 60));
        view.setContentDescription(LABEL);
        if (onClick != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return view;
    }

    /** Puts the placeholder into a container (banner, feed, splash), replacing what it held. */
    public static TextView showIn(ViewGroup container, Runnable onClick) {
        TextView view = create(container.getContext(), onClick);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows the placeholder over the whole activity with a close mark. A tap on the ad runs onClick; the close
     * mark removes it and runs onClose. Returns the overlay, or null when the activity cannot show it.
     */
    public static View showFullScreen(Activity activity, Runnable onClick, final Runnable onClose) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return null;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        overlay.addView(create(activity, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText(CLOSE_LABEL);
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setContentDescription(CLOSE_LABEL);
        int pad = dp(activity, 12);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    /** Removes a placeholder from wherever it was put. */
    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
