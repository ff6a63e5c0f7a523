// Stand-in for GDT's RewardVideoAD (com.qq.e, Tencent ad SDK, not served): loads a placeholder at once; shown over the activity, it rewards when closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adstandin.PlaceholderAd;

public class RewardVideoAD {
    /** The price the placeholder bids, in cents (tests vary it). */
    public static int ecpm = 100;

    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;
    private boolean hasShown;
    private View shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    /**
     * posId, volumeOn and token are ignored in this stub, whereas GDT's SDK requests an ad for the
     * placement id.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.context = context;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    public void loadAD() {
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    public boolean hasShown() {
        return hasShown;
    }

    public boolean isValid() {
        return loaded && !hasShown;
    }

    /**
     * A fixed thirty minutes from now in this stub; GDT's SDK gives the expiry that came with the
     * loaded ad.
     */
    public long getExpireTimestamp() {
        return System.currentTimeMillis() + 30 * 60 * 1000L;
    }

    public void showAD() {
        showAD(context instanceof Activity ? (Activity) context : null);
    }

    /** Shows the placeholder; closing it completes the video and grants the reward, then reports the close. */
    public void showAD(Activity activity) {
        if (!loaded || hasShown) {
            error(4014, "no ad to show");
            return;
        }
        shown = PlaceholderAd.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                shown = null;
                if (listener != null) {
                    listener.onVideoComplete();
                    Map<String, Object> reward = new HashMap<>();
                    reward.put("transId", "stand-in");
                    listener.onReward(reward);
                    listener.onADClose();
                }
            }
        });
        if (shown == null) {
            error(4015, "no activity to show the ad in");
            return;
        }
        hasShown = true;
        if (listener != null) {
            listener.onADShow();
            listener.onADExpose();
        }
    }

    private void error(int code, String msg) {
        if (listener != null) {
            listener.onError(new AdError(code, msg));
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

    /**
     * Does nothing in this stub; GDT's SDK reports the winning price to the ad network.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
