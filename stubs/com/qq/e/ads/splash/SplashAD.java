// Stand-in for GDT's SplashAD (com.qq.e, Tencent ad SDK, not served): loads a placeholder at once, shows it in the container, counts down and dismisses.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import adstandin.PlaceholderAd;

public class SplashAD {
    /** The price the placeholder bids, in cents (tests vary it). */
    public static int ecpm = 100;
    private static final long TICK_MS = 1000;

    private final SplashADListener listener;
    private final int fetchDelay;
    private boolean loaded;
    private boolean dismissed;
    private long remaining;
    private View shown;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    /**
     * Context, posId and token are ignored and fetchDelay is never read in this stub; GDT's SDK
     * requests the ad for the placement id and gives up after fetchDelay.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                }
            }
        });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        fetchAdOnly();
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                showAd(container);
            }
        });
    }

    /** Shows the placeholder in the container, then ticks every second for five seconds and dismisses. */
    public void showAd(ViewGroup container) {
        if (container == null || !loaded) {
            if (listener != null) {
                listener.onNoAD(new com.qq.e.comm.util.AdError(4014, "no ad to show"));
            }
            return;
        }
        shown = PlaceholderAd.showIn(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClicked();
                }
                dismiss();
            }
        });
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
        }
        remaining = 5000;
        PlaceholderAd.post(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            if (listener != null) {
                listener.onADTick(remaining);
            }
            if (remaining <= 0) {
                dismiss();
            } else {
                remaining -= TICK_MS;
                PlaceholderAd.postDelayed(this, TICK_MS);
            }
        }
    };

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        PlaceholderAd.cancel(tick);
        if (listener != null) {
            listener.onADDismissed();
        }
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public boolean isValid() {
        return loaded && !dismissed;
    }

    /**
     * Does nothing in this stub; GDT's SDK reports the winning price to the ad network.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
