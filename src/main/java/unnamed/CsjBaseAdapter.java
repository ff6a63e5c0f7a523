/*
 * Runs a server-to-server bid for one ad placement through BidManager and builds the TTAdSdk
 * AdSlot that concrete subclasses load with. requestBid scales any existing bid price by 100 into
 * a floor and asks for a bid. A usable answer goes to onBiddingSuccess, and any other outcome
 * sends a status code and message through executeInBackground to loadAd. The returned adm is kept
 * in bidAdm and attached to the slot by buildAdSlot. Win, loss and tracking URLs are parsed from
 * the base loader's urlListJson and sourceId, and loadCachedConfig copies fields from the loaded
 * ad into bidReporter.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲 SDK 广告加载基类
 */
public abstract class CsjBaseAdapter extends BiddingAdLoader2 {
    /**
     * Written on the ThreadHelper worker when a bid response arrives, even one later rejected, and
     * read by buildAdSlot, which passes it to withBid only when it is non-empty.
     */
    public String bidAdm;
    /**
     * When true, buildAdSlot calls supportRenderControl on the slot builder; nothing shown here
     * sets it.
     */
    public boolean renderControlEnabled;

    public CsjBaseAdapter(Context context, AdRequest request,
                          PositionConfigBean.PositionConfigItem config,
                          AdCallback2 callback, AdContainer container,
                          String sessionId) {
        super(context, request, config, callback, container, sessionId);
    }

    /**
     * An empty or null value makes requestBid report code 504 instead of bidding.
     */
    public abstract String getPlacementId();

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void requestBid() {
        // An invalid loader skips bidding entirely and is marked lost.
        if (!isValid()) {
            applyLossState();
            return;
        }

        if (TextUtils.isEmpty(getPlacementId())) {
            executeInBackground(String.valueOf(504), StringDecoder.decode(""));
            return;
        }

        // A missing, zero or negative bid price leaves the floor at 0. BigDecimal avoids double
        // rounding: 1.15 * 100 in doubles gives 114.99999999999999, which truncates to 114, while
        // BigDecimal gives 115.00 and intValue returns 115. A fractional part is still dropped, so
        // 1.159 becomes 115.
        long minPrice = 0;
        if (getBidResult() != null) {
            Double bidPrice = getBidResult().getBidPrice();
            if (bidPrice != null && bidPrice > 0) {
                minPrice = BigDecimal.valueOf(bidPrice.doubleValue())
                        .multiply(BigDecimal.valueOf(100.0)).intValue();
            }
        }

        // Both callbacks end either in onBiddingSuccess or in executeInBackground, so each bid
        // request produces exactly one of these outcomes.
        BidManager.getInstance().bid(getPlacementId(), sdkAppId, codeId, adTypeCode,
                getBidTimeout(), minPrice,
                new BidCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CSJS2SBiddingBean.Resp response = (CSJS2SBiddingBean.Resp) result;
                        // The response is processed on a ThreadHelper worker, so bidAdm and the
                        // base-class state are touched off the callback thread.
                        ThreadHelper.execute(() -> {
                            // String.valueOf on a number never yields an empty string, so the 512
                            // fallback below is only a guard.
                            String statusCodeStr = String.valueOf(response.getStatusCode());
                            if (TextUtils.isEmpty(statusCodeStr)) {
                                statusCodeStr = String.valueOf(512);
                            }

                            bidAdm = response.getAdm();
                            // A response counts as a win only when its status text equals the
                            // decoded expected code and it carries a non-empty adm. Every other
                            // case is forwarded with the response's own status code.
                            if (StringDecoder.decode("").equals(statusCodeStr)
                                    && !TextUtils.isEmpty(bidAdm)) {
                                try {
                                    // The price goes through its string form to a Double. A parse
                                    // failure, or any exception thrown by onBiddingSuccess, lands
                                    // in the catch and is reported as code 512.
                                    Double bidPrice = Double.parseDouble(String.valueOf(response.getPrice()));
                                    ProtocolStringList noticeWin = response.getWinNoticeUrlList_2();
                                    ProtocolStringList noticeLoss = response.getLossNoticeUrlList_2();

                                    // The win and loss notice URL lists are passed on as JSON
                                    // array strings.
                                    CsjBaseAdapter.this.onBiddingSuccess(bidAdm, bidPrice,
                                            JSON.toJSONString(noticeWin), JSON.toJSONString(noticeLoss));
                                } catch (Exception ignored) {
                                    statusCodeStr = String.valueOf(512);
                                    String desc = response.getDesc();
                                    CsjBaseAdapter.this.executeInBackground(statusCodeStr, TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc);
                                }
                            } else {
                                // An empty description is replaced by a decoded default so the
                                // failure path always has a message.
                                String desc = response.getDesc();
                                CsjBaseAdapter.this.executeInBackground(statusCodeStr, TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc);
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // A transport-level failure is always reported as code 510, whatever the
                        // error text says.
                        String errorMsg2 = TextUtils.isEmpty(errorMsg) ? StringDecoder.decode("") : errorMsg;
                        CsjBaseAdapter.this.executeInBackground(String.valueOf(510), errorMsg2);
                    }
                });
    }

    /**
     * The parameter names do not match their use: callers pass a status code and a message, which
     * loadAd joins into one request string.
     */
    private void executeInBackground(String platform, String winUrl) {
        ThreadHelper.execute(() -> {
            loadAd(platform, winUrl);
        });
    }

    /**
     * Image size is given in pixels and express view size in dp, both taken from the app screen by
     * default. The order matters: configureAdSlot runs first, then render control and the bid adm
     * are applied, and the splash container size is applied last so it overrides what came before.
     */
    public AdSlot buildAdSlot() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        int screenHeight = ScreenUtils.getAppScreenHeight();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                .setUserID(getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);

        // Subclasses can override this to add their own builder settings; the base version only
        // sets primeRit and adloadSeq when ConfigManager enables prime.
        configureAdSlot(builder);

        if (renderControlEnabled) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // SPLASH 广告：把容器 view 的宽高传给穿山甲
        if (getAdSourceType() == AdSourceType.SPLASH && container != null) {
            // The local variable shadows the container field; it holds the field's ViewGroup.
            ViewGroup container = this.container.getViewGroup();
            if (container != null) {
                int width = container.getWidth();
                int height = container.getHeight();
                // A container that has not been laid out yet reports 0 by 0, so its size is used
                // only when both sides are positive; otherwise the slot falls back to the screen
                // size.
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                    builder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                } else {
                    builder.setImageAcceptedSize(screenWidth, screenHeight);
                    builder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                }
            }
        }

        return builder.build();
    }

    /**
     * 配置 AdSlot（子类可覆盖）
     */
    public void configureAdSlot(AdSlot.Builder builder) {
        // With prime enabled, primeRit and adloadSeq go onto the slot; otherwise only the code id
        // is logged.
        if (ConfigManager.getInstance().isPrimeEnabled()) {
            Logger4.warn(logTag, StringDecoder.decode("") + codeId + StringDecoder.decode("") + primeRit + StringDecoder.decode("") + adloadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        } else {
            Logger4.warn(logTag, StringDecoder.decode("") + codeId + StringDecoder.decode(""));
        }
    }

    @Override
    public void applyWinState() {
        // Stays empty when there is no winner loader or its platform name matches none of the five
        // decoded names, so the platform placeholder in each URL is then replaced with an empty
        // string.
        String platform = "";
        // Needs both the URL list and a valid loader; if either is missing, no win notices are
        // sent.
        if (urlListJson != null && isValid()) {
            if (winnerLoader != null) {
                String bidSource = winnerLoader.getPositionConfig().getPlatformName();
                if (bidSource.equals(StringDecoder.decode(""))) {
                    platform = StringDecoder.decode("");
                } else if (bidSource.equals(StringDecoder.decode(""))) {
                    platform = StringDecoder.decode("");
                } else if (bidSource.equals(StringDecoder.decode(""))) {
                    platform = StringDecoder.decode("");
                } else if (bidSource.equals(StringDecoder.decode(""))) {
                    platform = StringDecoder.decode("");
                } else if (bidSource.equals(StringDecoder.decode(""))) {
                    platform = StringDecoder.decode("");
                }
            }
            // Each URL in the list has three placeholders substituted, one of them with winPrice,
            // and is then fired as its own request. The response and error handlers only log.
            List<String> list = JSON.parseArray(urlListJson, String.class);
            if (list != null) {
                for (String url : list) {
                    String winUrl = url
                            .replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), String.valueOf(winPrice))
                            .replace(StringDecoder.decode(""), platform);

                    Logger4.log(logTag + StringDecoder.decode(""),
                            StringDecoder.decode("") + String.valueOf(winPrice) + StringDecoder.decode("") + platform + StringDecoder.decode("") + winUrl);

                    AdTask.of(AppManager.getApplication())
                            .load(winUrl)
                            .map(response -> handleUrlResponse(response))
                            .onError(error -> handleUrlError(error))
                            .build().start();
                }
            }
        }
    }

    @Override
    public boolean canShowAd() {
        return true;
    }

    /**
     * Both values are logged whatever their type, but only String values reach bidReporter; any
     * other type is ignored.
     */
    public void applyTrackingParams(Map<String, Object> extraInfo) {
        if (extraInfo != null) {
            Object primeRit = extraInfo.get(StringDecoder.decode(""));
            Object adloadSeq = extraInfo.get(StringDecoder.decode(""));
            Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + primeRit);
            Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + adloadSeq);
            if (primeRit instanceof String) {
                bidReporter.setPrimeRit((String) primeRit);
            }
            if (adloadSeq instanceof String) {
                bidReporter.setOldPath((String) adloadSeq);
            }
        }
    }

    /**
     * Reached only from requestBid's failure paths. It does nothing once hasStopped is set, and
     * otherwise sends the joined code and message before applyWinState runs.
     */
    private void loadAd(String bidSource, String winUrl) {
        if (hasStopped) {
            return;
        }

        prepareRequest();
        sendRequest(bidSource + StringDecoder.decode("") + winUrl);
        applyWinState();
    }

    // 依次从几种 JSON 结构中读取值，读到非空值即写入
    private void updateBatchSizeFromJson(JSONObject json) {
        if (json.has(StringDecoder.decode(""))) {
            try {
                String nested = json.optString(StringDecoder.decode(""));
                String value = new JSONObject(nested).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(value)) {
                    bidReporter.setBatchSize(value);
                    return;
                }
            } catch (JSONException ignored) {
            }
        }
        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONObject inner = json.optJSONObject(StringDecoder.decode(""));
                if (inner != null) {
                    String nested = inner.optString(StringDecoder.decode(""));
                    JSONObject innerJson = new JSONObject(nested)
                            .optJSONObject(StringDecoder.decode(""));
                    if (innerJson != null) {
                        String value = innerJson.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(value)) {
                            bidReporter.setBatchSize(value);
                            return;
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        try {
            String value = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(value)) {
                bidReporter.setBatchSize(value);
            }
        } catch (Exception ignored) {
        }
    }

    private void logFailure(String error) {
        Logger4.log(logTag, StringDecoder.decode(""));
    }

    private void handleUrlError(VolleyError error) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void handleUrlResponse(String response) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void applyLoseState() {
        // Loss notice URLs are read from sourceId, not urlListJson, and go out only while the
        // loader is still valid.
        if (sourceId != null && isValid()) {
            List<String> urls = JSON.parseArray(sourceId, String.class);
            if (urls != null) {
                for (String url : urls) {
                    Logger4.log(logTag, StringDecoder.decode("") + url);
                    AdTask.of(AppManager.getApplication())
                            .load(url)
                            .map(response -> logFailure(response))
                            .onError(error -> loadTrackingUrlsError(error))
                            .build().start();
                }
            }
        }
    }

    private void loadTrackingUrlsError(VolleyError error) {
        Logger4.log(logTag, StringDecoder.decode(""));
    }

    private void logRequest(String url) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logTrackingError(VolleyError error) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public void loadTrackingUrls() {
        // The base tracking runs before the extra URLs below are fired.
        super.loadTrackingUrls();
        List<String> list = JSON.parseArray(urlListJson, String.class);
        if (list != null) {
            for (String url : list) {
                // Only one placeholder is substituted here, unlike the three in applyWinState.
                String trackingUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") + trackingUrl);

                AdTask.of(AppManager.getApplication())
                        .load(trackingUrl)
                        .map(response -> logRequest(response))
                        .onError(error -> logTrackingError(error))
                        .build().start();
            }
        }
    }

    @Override
    public void reportBidLoss() {
        // Logs the request parameters and status name, then defers to the base loss reporting.
        Logger4.log(logTag, StringDecoder.decode("") + getRequestParams() + StringDecoder.decode("") + getStatusName() + StringDecoder.decode(""));
        super.reportBidLoss();
    }

    // 读取广告对象的 JSON 数据并记录耗时
    public JSONObject readAdJson(Object adObject) throws Throwable {
        // Times the reflective call in milliseconds. A result that is not a JSONObject throws
        // ClassCastException to the caller, because the method declares Throwable.
        long startTime = System.currentTimeMillis();
        Object result = ReflectHelper.invoke(StringDecoder.decode(""), adObject);
        long endTime = System.currentTimeMillis();
        JSONObject json = result != null ? (JSONObject) result : null;
        Logger4.log(logTag, StringDecoder.decode("")
                + StringDecoder.decode(result != null ? "" : "")
                + StringDecoder.decode("")
                + (endTime - startTime) + StringDecoder.decode(""));
        return json;
    }

    @Override
    public void loadCachedConfig() {
        JSONObject json = null;
        JSONObject uri = null;
        try {
            // Any failure in this block, including a bad cast or unparsable nested JSON, is caught
            // below; the finally block still copies whatever uri holds.
            json = (JSONObject) getAdJson();
            if (json != null && json.has(StringDecoder.decode(""))) {
                // The nested field is itself a JSON string, parsed here into uri; two top-level
                // fields are then copied into it so that all values are read from one object.
                uri = new JSONObject(json.optString(StringDecoder.decode(""), StringDecoder.decode("")));

                uri.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));
                uri.put(StringDecoder.decode(""), json.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable t) {
            Logger4.error(null, StringDecoder.decode(""));
            if (getAdObject() != null) {
                // On failure, the ad object's class name is recorded as the format. This relies on
                // a subclass overriding getAdObject, because the base version returns null.
                bidReporter.setFormat(getAdObject().getClass().getName());
            }
        } finally {
            if (uri != null) {
                bidReporter.setCookie(uri.optString(StringDecoder.decode(""), null));
                bidReporter.setBatchSize(uri.optString(StringDecoder.decode(""), null));
                bidReporter.setTokenValue(uri.optString(StringDecoder.decode(""), null));
                bidReporter.setKey(uri.optString(StringDecoder.decode(""), null));
                bidReporter.setExtraInfo(uri.optString(StringDecoder.decode(""), null));
            }
            // After the uri fields are copied, a missing hint makes batch size fall back to the
            // tag. This overrides the batch size set just above.
            if (json != null && TextUtils.isEmpty(bidReporter.getHint())) {
                bidReporter.setBatchSize(bidReporter.getTag());
            }
        }
        try {
            // The SDK plugin version is recorded as the summary; if the SDK call throws, the error
            // is ignored and no summary is set.
            bidReporter.setSummary(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable e) {
            // Ignore
        }
    }

    public Object getAdObject() {
        // Returns null by default, so loadCachedConfig records no format unless a subclass
        // overrides this.
        return null;
    }

    public TTAdNative createAdNative2() {
        // Creates a new TTAdNative bound to this loader's context on each call.
        return TTAdSdk.getAdManager().createAdNative(this.context);
    }
}
