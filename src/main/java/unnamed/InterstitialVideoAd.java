/*
 * Adapts the SDK's UnifiedInterstitialAD full-screen ad to the RewardVideoSource contract, so that
 * the base class can load, show, price and destroy it. Loading starts in applyLossState: it needs
 * an Activity, builds one anonymous listener, creates the SDK ad (with a bid token when there is
 * one), applies the mute option and starts the load. SDK callbacks then flow back through the
 * static accessors at the bottom, which read or write this object's fields (interstitialAd,
 * loaded, adListener) and forward load, exposure, click, close and video-finish events to the
 * single AdCallback2 listener. Win and loss prices are reported to the SDK through the bidding
 * overrides, and showAd and destroy act on the same interstitialAd instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Reports itself as a reward-video source with bidding enabled. The video is always treated as
 * cached, so readiness depends only on the loaded flag set when the SDK delivers an ad.
 */
public class InterstitialVideoAd extends RewardVideoSource {
   /**
    * Null until applyLossState runs with a non-null Activity. Each call to applyLossState replaces
    * it with a new SDK instance. Every method that uses it checks for null first, so calling them
    * before a load does nothing.
    */
   private UnifiedInterstitialAD interstitialAd;

   public InterstitialVideoAd(
           Context context,
           AdRequest request,
           PositionConfigBean.PositionConfigItem positionConfigItem,
           AdCallback2 callback,
           AdContainer adContainer,
           String placementId
   ) {
      // All arguments go to the base class unchanged; this subclass adds no state of its own
      // beyond interstitialAd.
      super(context, request, positionConfigItem, callback, adContainer, placementId);
   }

   /** 广告位配置了静音时为 1，否则为 0（保持 SDK 默认） */
   private int getMutedMode() {
      // Reads the ad-slot config on every call, so a config change shows up the next time the
      // value is read.
      return getConfigInfo().isMuted() ? 1 : 0;
   }

   // mutedMode 0 keeps the SDK's default, 1 mutes, any other value plays with sound
   private void applyVideoOption() {
      long start = System.currentTimeMillis();
      // Does nothing before the SDK ad exists, which is why applyLossState calls this only after
      // constructing interstitialAd.
      if (interstitialAd != null) {
         boolean isMuted = false;
         boolean needSetVideoOption = true;
         // getMutedMode is evaluated again for each test. With muting configured it returns 1, so
         // isMuted becomes true. Otherwise it returns 0, and needSetVideoOption stays false.
         if (getMutedMode() == 0) {
            needSetVideoOption = false;
         } else if (getMutedMode() == 1) {
            isMuted = true;
         } else {
            isMuted = false;
         }

         // When no option is set, the SDK keeps its own audio behaviour. When one is set, the same
         // mute flag applies to both the auto-play video and the detail page.
         if (needSetVideoOption) {
            VideoOption videoOption = new VideoOption.Builder()
               .setAutoPlayMuted(isMuted)
               .setDetailPageMuted(isMuted)
               .build();
            // Set before loadFullScreenAD in applyLossState, so the option is in place when the
            // load begins.
            interstitialAd.setVideoOption(videoOption);
         }
      }
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   @Override
   public void destroy() {
      long start = System.currentTimeMillis();
      // Base-class cleanup runs first, then the SDK ad is released. The field is not cleared, so
      // later calls still see the destroyed instance.
      super.destroy();
      if (interstitialAd != null) {
         interstitialAd.destroy();
      }
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   @Override
   public void applyPlatformCode(String adnId, int price) {
      long start = System.currentTimeMillis();
      if (interstitialAd != null) {
         // Logs the code id, ad position id, competing network id and price before reporting them
         // to the SDK.
         Logger4.warn(logTag, StringDecoder.decode("") + getCodeId() + StringDecoder.decode("") + adPosId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
         // Forwards the given price and network id to the SDK's loss notification. Nothing is sent
         // when no ad has been created.
         interstitialAd.sendLossNotification(price, 1, adnId);
      }
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   @Override
   public AdSourceType getAdSourceType() {
      long start = System.currentTimeMillis();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      // Returns REWARD_VIDEO even though the underlying SDK object is an interstitial, so callers
      // route it as a reward-video source.
      return AdSourceType.REWARD_VIDEO;
   }

   @Override
   public Object getResponseJson() throws Throwable {
      long start = System.currentTimeMillis();
      // Delegates to buildAdInfo; any Throwable from fetchResponseJson passes through to the
      // caller.
      JSONObject extras = buildAdInfo();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return extras;
   }

   @Override
   public void handleBidLoss() {
      long start = System.currentTimeMillis();
      if (interstitialAd != null) {
         // Sends the SDK a win notification carrying the base-class winPrice field. It is skipped
         // when the ad was never created.
         interstitialAd.sendWinNotification(winPrice);
      }
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   @Override
   public void applyLossState() {
      long start = System.currentTimeMillis();
      // The SDK constructor takes an Activity, so without one the load fails at once. No listener
      // or SDK object is created, and interstitialAd keeps its previous value.
      if (getActivity() == null) {
         String err = StringDecoder.decode("");
         Logger4.info(logTag, err);
         // The pending state is reset before failLoad runs, which is the same order onNoAD uses
         // through clearPendingRequest and reportLoadFailure.
         this.resetPendingState();
         failLoad(err);
         // The toast appears only while logging is enabled; the failure itself is reported
         // regardless.
         if (AppManager.isLogEnabled()) {
            Toast.makeText(context, StringDecoder.decode("") + getSourceName() + " " + err, Toast.LENGTH_SHORT).show();
         }
         long spend = System.currentTimeMillis() - start;
         if (spend > 1733816525827L) {
            System.out.println(spend+"");
         }
         return;
      }
      // This one listener receives every SDK event for the ad created below. It reaches the outer
      // object through the static accessors instead of touching fields directly.
      UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
         @Override
         public void onADReceive() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            // Pulls the eCPM and its level from the freshly received ad and hands them to
            // applyBidPrice. This happens before the ad is marked loaded and listeners are told,
            // so the price is already recorded when onAdLoaded fires.
            applyBidPrice(getInterstitialAd(InterstitialVideoAd.this).getECPM(), getInterstitialAd(InterstitialVideoAd.this).getECPMLevel());
            handleExtras(getInterstitialAd(InterstitialVideoAd.this).getExtraInfo());
            // Sets the base-class loaded flag that the base class reads for this source's
            // readiness.
            setAdLoaded(InterstitialVideoAd.this, true);
            // getLoadListener and getAdLoadedListener both return adListener, so onAdLoaded is
            // called only when that listener is non-null.
            if (getLoadListener(InterstitialVideoAd.this) != null) {
               getAdLoadedListener(InterstitialVideoAd.this).onAdLoaded();
            }
            // The media listener is attached only after an ad arrives. Video events from earlier
            // in the load are not received. Apart from onVideoComplete, these handlers only log.
            getInterstitialAd(InterstitialVideoAd.this).setMediaListener(new UnifiedInterstitialMediaListener() {
               @Override
               public void onVideoInit() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoLoading() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoReady(long l) {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode("") + l);
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoStart() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoPause() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoComplete() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  // A finished video is reported as onVideoFinish on adListener when it is set.
                  if (getVideoCompleteListenerOrNull(InterstitialVideoAd.this) != null) {
                     getVideoCompleteListener(InterstitialVideoAd.this).onVideoFinish();
                  }
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoError(AdError adError) {
                  long start = System.currentTimeMillis();
                  String msg = "";
                  // A null error leaves msg empty, so the log line still prints without the
                  // message or code.
                  if (adError != null) {
                     msg = StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode();
                  }
                  Logger4.info(null, StringDecoder.decode("") + msg);
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoPageOpen() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }

               @Override
               public void onVideoPageClose() {
                  long start = System.currentTimeMillis();
                  Logger4.info(null, StringDecoder.decode(""));
                  long spend = System.currentTimeMillis() - start;
                  if (spend > 1733816525826L) {
                     System.out.println(spend+"");
                  }
               }
            });
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onVideoCached() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onNoAD(AdError error) {
            long start = System.currentTimeMillis();
            // Reports a failed bid with an empty id and a zero price before the failure is logged.
            sendBidReport("", 0, 3);
            Logger4.info(null, StringDecoder.decode("") + error.getErrorMsg());
            // Pending state is cleared before the failure reaches the base class. The failure text
            // combines the SDK error code and message.
            clearPendingRequest(InterstitialVideoAd.this);
            reportLoadFailure(InterstitialVideoAd.this, error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onADOpened() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onADClicked() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            // Clicks are forwarded as onAdClicked only when adListener is set.
            if (getClickListenerOrNull(InterstitialVideoAd.this) != null) {
               getClickCallbackListener(InterstitialVideoAd.this).onAdClicked();
            }
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onADLeftApplication() {
            long start = System.currentTimeMillis();
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onADExposure() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            // Exposure is forwarded as onAdShowed on adListener; it is skipped when no listener is
            // set.
            if (getExposureListenerOrNull(InterstitialVideoAd.this) != null) {
               getExposureListener(InterstitialVideoAd.this).onAdShowed();
            }
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onADClosed() {
            long start = System.currentTimeMillis();
            Logger4.info(null, StringDecoder.decode(""));
            // On close, the listener gets onAdClosing and then onAdClosed, both on the same
            // adListener. Neither is sent when it is null.
            if (getCloseListenerOrNull(InterstitialVideoAd.this) != null) {
               getDismissListener(InterstitialVideoAd.this).onAdClosing();
               getCloseCallbackListener(InterstitialVideoAd.this).onAdClosed();
            }
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onRenderSuccess() {
            long start = System.currentTimeMillis();
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }

         @Override
         public void onRenderFail() {
            long start = System.currentTimeMillis();
            long spend = System.currentTimeMillis() - start;
            if (spend > 1733816525826L) {
               System.out.println(spend+"");
            }
         }
      };
      // TextUtils.isEmpty treats null and "" alike, so only a non-empty bidToken selects the
      // server-bidding constructor.
      final boolean isServerBidding = !TextUtils.isEmpty(bidToken);
      Activity activity = getActivity();
      if (isServerBidding) {
         // The server-bidding form passes null in the fourth position and the bid token last, so
         // the SDK loads the ad tied to that token.
         interstitialAd = new UnifiedInterstitialAD(activity, getCodeId(), listener, null, bidToken);
      } else {
         interstitialAd = new UnifiedInterstitialAD(activity, getCodeId(), listener);
      }
      // Must follow construction, because applyVideoOption does nothing while interstitialAd is
      // null, and must precede the load.
      applyVideoOption();
      // Starts an asynchronous load. The result arrives later through onADReceive or onNoAD on the
      // listener above.
      interstitialAd.loadFullScreenAD();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   public JSONObject buildAdInfo() throws Throwable {
      long start = System.currentTimeMillis();
      // Passes the current SDK ad, which may still be null before any load, to the base class's
      // fetchResponseJson.
      JSONObject adInfo = fetchResponseJson(interstitialAd);
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return adInfo;
   }

   @Override
   public boolean isBiddingEnabled() {
      long start = System.currentTimeMillis();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      // Always true, so this source always takes part in bidding.
      return true;
   }

   @Override
   public void showAd(Activity activity) {
      long start = System.currentTimeMillis();
      // Shows the ad in the Activity given here, which may differ from the one used to load it.
      // Nothing happens before a load has created the SDK ad.
      if (interstitialAd != null) {
         interstitialAd.showFullScreenAD(activity);
      }
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   @Override
   public boolean isVideoCached() {
      long start = System.currentTimeMillis();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      // Always true regardless of SDK state; onVideoCached only logs.
      return true;
   }

   /**
    * Lets the anonymous listener set the base-class loaded field. It returns the value it was
    * given.
    */
   public static boolean setAdLoaded(InterstitialVideoAd ad, boolean value) {
      long start = System.currentTimeMillis();
      ad.loaded = value;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return value;
   }

   /**
    * Returns the current SDK instance, which the listener uses to read price, extra info and to
    * attach the media listener.
    */
   public static UnifiedInterstitialAD getInterstitialAd(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      UnifiedInterstitialAD interstitial = ad.interstitialAd;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return interstitial;
   }

   /**
    * Routes a load failure to the base class's failLoad on behalf of the listener.
    */
   public static void reportLoadFailure(InterstitialVideoAd ad, String message) {
      long start = System.currentTimeMillis();
      ad.failLoad(message);
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   /**
    * Resets the base class's pending-request state; onNoAD calls it before reporting the failure.
    */
   public static void clearPendingRequest(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      ad.resetPendingState();
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
   }

   /**
    * This and every accessor below return the same adListener field. The names differ only by the
    * callback they are used for, and any of them may return null.
    */
   public static AdCallback2 getAdLoadedListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getDismissListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getExposureListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getExposureListenerOrNull(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getClickCallbackListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getCloseCallbackListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getClickListenerOrNull(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getCloseListenerOrNull(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getVideoCompleteListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getVideoCompleteListenerOrNull(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }

   public static AdCallback2 getLoadListener(InterstitialVideoAd ad) {
      long start = System.currentTimeMillis();
      AdCallback2 listener = ad.adListener;
      long spend = System.currentTimeMillis() - start;
      if (spend > 1733816525827L) {
         System.out.println(spend+"");
      }
      return listener;
   }
}
