/*
 * Requests, renders and shows one express banner ad through the ad SDK for a configured position.
 * createAdSlot sizes the request from the container's inner width and the public expressHeight,
 * and attaches bid markup when bidAdm is set; getPlacementId reuses that slot to fetch a bidding
 * token. loadAd requests the banner asynchronously, keeps only the first ad of the first non-empty
 * result, installs the interaction listener and renders it; adListener hears "loaded" only after
 * render succeeds. showAd needs a loaded ad: it re-registers the listeners, makes "dislike" remove
 * the view, and adds the view to the container. destroy releases the ad, after which showAd and
 * buildBidJson see no ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲Banner广告 (CSJ Banner Ad Implementation)
 * 实现Banner广告的加载与展示逻辑 (Load and display logic for Banner ads)
 */
public class ExpressBannerAd extends CsjBaseAdapter {

    /**
     * Set only in the load callback and cleared in destroy, so it is null before a load succeeds
     * and after destroy.
     */
    private TTNativeExpressAd expressAd; // 广告对象 Ad object
    /**
     * Created in the load callback alongside expressAd and attached again in showAd, so both paths
     * share one listener and its counters.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener; // 交互监听器 Interaction listener
    /**
     * Used as the height in setExpressViewAcceptedSize, so a caller must set it before loadAd or
     * getPlacementId builds the slot; otherwise 0 is sent.
     */
    public int expressHeight = 0; // 广告高度 Expected ad height
    /**
     * Counts non-empty load results for this instance and is never reset, so only the first result
     * is ever used.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0); // 加载计数器 Load counter
    /**
     * Counts onAdShow calls and is never reset, so adListener.onAdShowed fires at most once per
     * instance.
     */
    private final AtomicInteger showCounter = new AtomicInteger(0); // 展示计数器 Show counter

    /**
     * 构造函数 (Constructor)
     */
    public ExpressBannerAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                                    AdCallback2 callback, AdContainer container, String adCode) {
        super(context, request, item, callback, container, adCode);
    }

    /**
     * 创建广告插槽 (Create ad slot)
     * 
     * 配置广告请求参数 (Configure ad request parameters)
     * @return 广告请求参数对象 Ad request parameters object
     */
    private AdSlot createAdSlot() {
        // Here and in every method and callback below, startTime and the closing check print the
        // elapsed milliseconds only when they exceed the long constant. This does not affect any
        // result.
        long startTime = System.currentTimeMillis();
        /* Banner 广告尺寸 Banner Ad Size */
        int adViewWidth;
        // Takes the container width minus start and end padding. For example, width 1080 with 24
        // padding on each side gives 1032. It falls back to 320 when there is no container, or
        // when the result is not positive, such as before layout when getWidth returns 0.
        if (adContainer != null && adContainer.getContainer() != null) {
            ViewGroup icsContainer = adContainer.getContainer();
            adViewWidth = icsContainer.getWidth() - icsContainer.getPaddingStart() - icsContainer.getPaddingEnd();
            if (adViewWidth > 0) {
                // Only a positive measured width goes through FloatUtils.floatToIntFallback; the
                // 320 fallback is passed unchanged.
                adViewWidth = FloatUtils.floatToIntFallback(adViewWidth);
            } else {
                /* 默认宽度 Default width */
                adViewWidth = 320;
            }
        } else {
            /* 默认宽度 Default width */
            adViewWidth = 320;
        }
        /* 处理广告插槽 Create ad slot */
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId) // 广告ID Ad ID
                .setSupportDeepLink(true) // 支持DeepLink深层链接 Support deep links
                .setAdCount(1) // 请求广告数量 Request ad count
                .setExpressViewAcceptedSize(adViewWidth, expressHeight) // 将期望的Bannner广告尺寸(单位dp)传入SDK中，请按照实际尺寸传递
                .setImageAcceptedSize(640, 320); // 图片期望尺寸，单位是像素，此参数仅针对大图有效 Expected size of image (in pixels), only valid for large images
        // With bid markup present, the slot carries the won bid; with none, a plain request is
        // built.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Runs after the fixed settings and just before build, so whatever it sets on the builder
        // ends up in the slot.
        configureAdSlot(builder);
        AdSlot adSlot = builder.build();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
        return adSlot;
    }

    /**
     * 获取竞价凭证 (Get bidding token)
     * 
     * @return 竞价 token (Bidding token)
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        /* 获取ADN参与竞价的广告位可用竞价凭证-token Get the bidding token available for ADN participation */
        AdSlot adSlot = createAdSlot();
        // The token is derived from a slot built exactly as loadAd builds it, so container width
        // and expressHeight should already be final when this is called.
        String token = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
        return token;

    }

    /**
     * 构建广告数据JSON (Build ad data JSON)
     * 
     * @return 广告数据JSON对象 JSON object containing ad data
     * @throws Throwable 异常 (Exception)
     */
    @Override
    public Object getBidExtraInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Delegates to buildBidJson and lets its Throwable propagate to the caller.
        JSONObject builtBidJSON = buildBidJson();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
        return builtBidJSON;
    }

    /**
     * 销毁广告 (Destroy ad)
     * 
     * 释放广告资源 (Release ad resources)
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Base cleanup runs before the ad object is released.
        super.destroy();
        Logger4.log(logTag, StringDecoder.decode("") );
        /* 处理广告销毁 Destroy ad */
        if (expressAd != null) {
            expressAd.destroy(); // 销毁广告 Destroy ad
            // Nulling makes showAd return early and buildBidJson receive null. loadCounter is not
            // reset, so a later loadAd on this instance would have its result dropped by the
            // duplicate check.
            expressAd = null; // 清空广告对象 Clear ad object
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 加载广告 (Load ad)
     * 
     * 加载Banner广告，处理加载结果并渲染 (Load Banner ad, handle the result and render it)
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();

        /* 获取广告插槽 Create ad slot */
        AdSlot adSlot = createAdSlot();
        /* 获取广告对象 Get ad object */
        TTAdNative ttAdNative = createAdNative2();
        /* 加载 Banner 广告 Load banner ad */
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            /* 错误处理 Handle errors */
            @Override
            public void onError(int errorCode, String errorMessage) {
                long startTime = System.currentTimeMillis();
                // Logs the SDK error code and message; the same pair is stored as the error text
                // next.
                Logger4.log(logTag, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
                /* 设置错误信息 Set error message */
                setErrorMessage(errorCode + StringDecoder.decode("") + errorMessage);
                // The error text is stored before the failure handler runs.
                invokeLoadFailHandler();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816527961L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }

            /* 广告加载成功回调 Ad loaded callback */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                long startTime = System.currentTimeMillis();
                // A null or empty list returns without calling the fail handler or adListener, so
                // the caller gets no outcome for this request.
                if (adList == null || adList.size() == 0) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1733816527961L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return;
                }
                /* 防止广告重复加载 Prevent duplicate ad loading */
                int currentCount = loadCounter.incrementAndGet();
                Logger4.log(logTag, StringDecoder.decode("") + currentCount);
                if (currentCount > 1) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1733816527961L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return;
                }
                /* 获取广告对象 Get ad object */
                expressAd = adList.get(0);
                // Forwards the ad's media extra info to the base class before any listener is set.
                applyTrackingParams(expressAd.getMediaExtraInfo());
                /* 设置Banner广告轮询间隔 */
                if (AppManager.getAppConfig() != null && AppManager.getAppConfig().getBannerSlideInterval() > 0) {
                    int bannerInterval = AppManager.getAppConfig().getBannerSlideInterval();
                    Logger4.log(logTag, StringDecoder.decode("") + bannerInterval);
                    if (bannerInterval > 0) {
                        expressAd.setSlideIntervalTime(bannerInterval * 1000); // 设置Banner广告轮询间隔(毫秒)
                    }
                }
                // This tracker is replaced by a new one when showAd runs.
                expressAd.setDownloadListener(new AppDownloadTracker(ExpressBannerAd.this));
                /* 设置广告交互监听 Set ad interaction listener */
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        long startTime = System.currentTimeMillis();
                        /* 防止广告重复展示 Prevent duplicate ad display */
                        int currentCount = showCounter.incrementAndGet();
                        Logger4.log(logTag, StringDecoder.decode("") + currentCount);
                        if (currentCount > 1) {
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1733816527960L) {
                                System.out.println(endTime - startTime + "");
                            }
                            return;
                        }
                        // Both base flags are cleared before adListener is notified, so code it
                        // triggers already sees them false.
                        renderedFlag = false;
                        showFlag = false;
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        Logger4.log(logTag, StringDecoder.decode(""));
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1733816527960L) {
                            System.out.println(endTime - startTime + "");
                        }
                        return;
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        long startTime = System.currentTimeMillis();
                        // Clicks are not deduplicated; every click is forwarded.
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        Logger4.log(logTag, StringDecoder.decode(""));
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1733816527960L) {
                            System.out.println(endTime - startTime + "");
                        }
                        return;
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        long startTime = System.currentTimeMillis();
                        // Uses the same failure path as onError but stores no error text first;
                        // the message and code given here are not passed on.
                        invokeLoadFailHandler();
                        Logger4.logError(logTag, StringDecoder.decode(""));
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1733816527960L) {
                            System.out.println(endTime - startTime + "");
                        }
                        return;
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long startTime = System.currentTimeMillis();
                        // "Loaded" is reported only once rendering succeeds, not when the SDK
                        // returns the ad; the rendered width and height are ignored.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        Logger4.log(logTag, StringDecoder.decode(""));
                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1733816527960L) {
                            System.out.println(endTime - startTime + "");
                        }
                        return;
                    }
                };
                // The listener is attached before render is called, so the render success or
                // failure callbacks reach it.
                expressAd.setExpressInteractionListener(interactionListener);

                /* 渲染广告展示 Render ad display */
                expressAd.render();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816527961L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }

        });
        // These timings cover only issuing the request, not the asynchronous load or render.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 构建广告数据JSON (Build ad data JSON)
     * 
     * @return 广告数据JSON对象 JSON object containing ad data
     * @throws Throwable 异常 (Exception)
     */
    public JSONObject buildBidJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Passes expressAd as it stands, which is null before a load succeeds or after destroy.
        JSONObject parsedBidResponse = parseBidResponse(expressAd);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
        return parsedBidResponse;
    }

    /**
     * 展示广告 (Show ad)
     * 
     * 将广告视图加入容器，并注册下载、交互与Dislike回调 (Add the ad view to the container and register download, interaction and dislike callbacks)
     * @param activity 活动上下文 Activity context
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Returns without doing anything if there is no ad, the ad view already has a parent, or
        // there is no container. expressAd is checked before getExpressAdView is called on it. The
        // parent check stops a second showAd from calling addView on an attached view, which
        // Android rejects with an IllegalStateException.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null || adContainer == null || adContainer.getContainer() == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1733816527962L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        /* 处理广告下载 */
        expressAd.setDownloadListener(new AppDownloadTracker(this));
        /* 设置广告交互监听 Set ad interaction listener */
        expressAd.setExpressInteractionListener(interactionListener);
        /* 注册Dislike事件 Register Dislike event */
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                long startTime = System.currentTimeMillis();
                Logger4.log(logTag, StringDecoder.decode(""));
                /* 移除广告 Remove ad */
                if (expressAd != null) {
                    // The view is only detached, not destroyed, so its parent becomes null and a
                    // later showAd would add it again.
                    ViewVisibilityUtils.removeFromParent(expressAd.getExpressAdView());
                }
                if (adListener != null) {
                    // Closing is reported even when expressAd was already cleared by destroy.
                    adListener.onAdClosed();
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816527961L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }

            @Override
            public void onShow() {
                long startTime = System.currentTimeMillis();
                // Only logs; the dialog appearing changes no state.
                Logger4.log(logTag, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816527961L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }

            @Override
            public void onCancel() {
                long startTime = System.currentTimeMillis();
                // Cancelling the dialog only logs, and the ad stays in place.
                Logger4.log(logTag, StringDecoder.decode(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816527961L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }
        });
        // The view is added last, after every callback is registered, so events from the visible
        // view reach them.
        adContainer.getContainer().addView(expressAd.getExpressAdView());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816527962L) {
            System.out.println(endTime - startTime + "");
        }
    }

}
