// Stand-in for GDT's UnifiedInterstitialAD (com.qq.e, Tencent ad SDK, not served): loads a placeholder at once and shows it over the activity until closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adstandin.PlaceholderAd;

public class UnifiedInterstitialAD {
    /** The price the placeholder bids, in cents (tests vary it). */
    public static int ecpm = 100;

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean destroyed;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> tags, String token) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub; the GDT SDK applies it to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    /**
     * Loading in this stub makes no request: unless the ad was destroyed, it reports received,
     * cached and rendered in a row. The GDT SDK asks for an ad for the posId given to the
     * constructor and may answer onNoAD.
     */
    private void load() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onADReceive();
                    listener.onVideoCached();
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public boolean isValid() {
        return loaded && !destroyed && shown == null;
    }

    public void show(Activity act) {
        showFullScreenAD(act);
    }

    public void showFullScreenAD(Activity act) {
        Activity target = act != null ? act : activity;
        if (!loaded || destroyed) {
            if (listener != null) {
                listener.onNoAD(new AdError(4014, "no ad to show"));
            }
            return;
        }
        shown = PlaceholderAd.showFullScreen(target, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                shown = null;
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                    mediaListener.onVideoPageClose();
                }
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
        if (shown == null) {
            if (listener != null) {
                listener.onRenderFail();
            }
            return;
        }
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
        if (mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoReady(5000);
            mediaListener.onVideoStart();
        }
    }

    public void close() {
        PlaceholderAd.remove(shown);
        shown = null;
    }

    public void destroy() {
        destroyed = true;
        close();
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

    /**
     * Win and loss notices are dropped in this stub; the GDT SDK reports them back to the ad
     * network.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
