/*
 * Runs Kuaishou server-side bidding for a reward ad loader and reports the outcome. startBidding
 * gets a bid token from a Kuaishou SDK scene and sends it through KuaiShouBiddingSource. On a
 * usable first bid it stores the rewritten response JSON in bidResponse and passes the price and
 * notice URLs to setBidInfo. Failures go through dispatchResult, which pushes a code-plus-message
 * payload on a worker thread and then calls applyWinState. applyWinState and applyLoseState fill
 * placeholders in the inherited bidToken and loseTemplate strings and fire the result with
 * TaskApp. buildScene reads bidResponse, so a scene built after a successful bid carries the bid
 * data.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快手服务端竞价广告加载基类
 */
public abstract class BidRewardAd extends BiddingAdLoader2 {

    /**
     * 快手竞价返回的数据，构建场景时传入
     */
    public String bidResponse;

    public BidRewardAd(
        final Context context, final AdRequest request,
        final PositionConfigBean.PositionConfigItem positionConfig,
        final AdCallback2 outerCallback,
        final AdContainer container, final String sourceAppId) {
        super(context, request, positionConfig, outerCallback, container,
            sourceAppId);
    }

    /**
     * 构建快手竞价时所用token
     * @return 快手竞价token
     */
    private String buildBidToken() {
        final long s = System.currentTimeMillis();
        // Without a load manager the SDK cannot issue a token, so null is returned. startBidding
        // treats null like an empty token and ends the bid with code 504.
        if (KsAdSDK.getLoadManager() == null) {
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // The scene comes from buildScene, so before a successful bid it carries no bid response.
        // The returned token is what KuaiShouBiddingSource sends in the bid request.
        final String result = KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 将传入值映射为上报用的字符串
     */
    private String pickResultString(String noticeUrl) {
        final long s = System.currentTimeMillis();
        // Compares the input against three constants in order; the first match picks its string,
        // and anything else falls through to the final default. applyWinState calls this only when
        // the status is 2.
        if (StringDecoder.decode("").equals(noticeUrl)) {
            final String result = StringDecoder.decode("");
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        if (StringDecoder.decode("").equals(noticeUrl)) {
            final String result = StringDecoder.decode("");
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        if (StringDecoder.decode("").equals(noticeUrl)) {
            final String result = StringDecoder.decode("");
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        final String result = StringDecoder.decode("");
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Static wrapper so the anonymous BidCallback in startBidding can reach the private
     * dispatchResult. ksBidRewardAd must be non-null.
     */
    public static void dispatchResultTo(final BidRewardAd ksBidRewardAd,
        String result, String message) {
        final long s = System.currentTimeMillis();
        ksBidRewardAd.dispatchResult(result, message);
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Wired as the error handler of the win-notice request in applyWinState. It only logs a fixed
     * line and does not retry.
     */
    private void onRequestError(final VolleyError error) {
        final long s = System.currentTimeMillis();
        Logger4.log(logTag + StringDecoder.decode(""),
            StringDecoder.decode(""));
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Wired as the success handler of the win-notice request in applyWinState. The body is not
     * read; only a fixed line is logged.
     */
    private void onSendError(final String text) {
        final long s = System.currentTimeMillis();
        Logger4.log(logTag + StringDecoder.decode(""),
            StringDecoder.decode(""));
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Hands the work to ThreadHelper so sendPayload runs off the caller's thread. The caller
     * returns before the payload is pushed or the win notice is sent.
     */
    private void dispatchResult(final String statusCode, final String message) {
        final long s = System.currentTimeMillis();
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                sendPayload(statusCode, message);
            }
        });
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Static wrapper used from the bid callback. income is the ecpm divided by 100, and
     * responseJson is the same string already stored in bidResponse.
     */
    public static void reportBidWin(final BidRewardAd ksBidRewardAd,
        String responseJson, Double income, String winUrl, String lossUrl) {
        final long s = System.currentTimeMillis();
        ksBidRewardAd.setBidInfo(responseJson, income, winUrl, lossUrl);
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Maps the winner's source type to the status written into the win URL: 1 when it equals a
     * single constant, 2 for anything else.
     */
    private int getStatusCode(final String statusCode) {
        final long s = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(statusCode)) {
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return 1;
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return 2;
    }

    /**
     * Returns early when payloadSent is already set. Otherwise initSdk runs before pushPayload,
     * and the win notice in applyWinState is sent after the payload.
     */
    private void sendPayload(final String code, final String description) {
        final long s = System.currentTimeMillis();
        if (payloadSent) {
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        initSdk();
        // The payload is the code and description joined by a fixed separator, for example code
        // 510 followed by the bid source's failure reason.
        pushPayload(code + StringDecoder.decode("") + description);
        applyWinState();
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Wired as the success handler of the loss-notice request in applyLoseState. It only logs.
     */
    private void onBidSend(final String str) {
        final long s = System.currentTimeMillis();
        Logger4.log(logTag + StringDecoder.decode(""),
            StringDecoder.decode(""));
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    /**
     * Wired as the error handler of the loss-notice request in applyLoseState. It only logs and
     * does not retry.
     */
    private void onBidError(final VolleyError error) {
        final long s = System.currentTimeMillis();
        Logger4.log(logTag + StringDecoder.decode(""),
            StringDecoder.decode(""));
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    @Override
    public void applyWinState() {
        final long s = System.currentTimeMillis();
        // bidToken holds the notice template here; when it is null, nothing is sent.
        if (bidToken != null) {
            String state = "";
            // With no winnerLoader the state stays empty and still goes through getStatusCode and
            // the placeholder replacement.
            if (winnerLoader != null) {
                state = winnerLoader.getSource().getSourceType();
            }
            final int status = getStatusCode(state);
            String result = StringDecoder.decode("");
            // Only status 2 gets a mapped result string; status 1 keeps the default.
            if (status == 2) {
                result = pickResultString(state);
            }
            // Three placeholders are replaced in turn: the price, then the status, then the
            // result. String.replace substitutes every occurrence, so a placeholder that appears
            // twice is filled both times.
            String winUrl = bidToken.replace(
                    StringDecoder.decode(""),
                    String.valueOf(winPrice))
                    .replace(StringDecoder.decode(""), String.valueOf(status))
                    .replace(StringDecoder.decode(""), result);
            Logger4.log(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + bidToken);
            Logger4.log(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + winPrice + StringDecoder.decode("") +
                            status + StringDecoder.decode("") + result);
            Logger4.log(logTag + StringDecoder.decode(""),
                   StringDecoder.decode("") + winUrl);

            // The request starts asynchronously, and its outcome only reaches the logging
            // handlers.
            TaskApp response = (TaskApp) TaskApp.create(AppManager.getApplication()).setUrl(
                    winUrl)
                    .onSuccess(body -> onSendError(body))
                    .onError(error -> onRequestError(error))
                    .build();
            response.start();
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    @Override
    public boolean isReady() {
        final long s = System.currentTimeMillis();
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * If the SDK load manager is missing, the runnable never runs; the SDK is initialised and a
     * fixed payload is pushed instead. Otherwise the runnable runs synchronously on the caller's
     * thread.
     */
    public void runWhenSdkReady(Runnable runnable) {
        final long s = System.currentTimeMillis();
        if (KsAdSDK.getLoadManager() == null) {
            initSdk();
            pushPayload(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    public KsScene.Builder buildScene() {
        final long s = System.currentTimeMillis();
        // positionId must parse as a decimal long. Otherwise Long.parseLong throws
        // NumberFormatException, and neither buildBidToken nor startBidding catches it.
        final KsScene.Builder sceneBuilder =
            new KsScene.Builder(Long.parseLong(positionId));
        // The reward user id and token travel with the scene as callback extra data under two
        // fixed keys.
        Map<String, String> extraData = new HashMap<>();
        extraData.put(StringDecoder.decode(""), getRewardUserId());
        extraData.put(StringDecoder.decode(""), getRewardToken());
        sceneBuilder.rewardCallbackExtraData(extraData);
        // 设置快手竞价数据
        if (!TextUtils.isEmpty(this.bidResponse)) {
            sceneBuilder.setBidResponse(this.bidResponse);
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return sceneBuilder;
    }

    /**
     * A null map or a missing key leaves BidReporter untouched; any non-null value is stored
     * through toString.
     */
    public void onRewardExtra(Map<String, Object> extra) {
        final long s = System.currentTimeMillis();
        if (extra != null) {
            Object appName = extra.get(StringDecoder.decode(""));
            if (appName != null) {
                BidReporter.setRewardExtra(appName.toString());
            }
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    @Override
    public int calculateLossPrice() {
        final long s = System.currentTimeMillis();
        // Math.random is in [0,1), so this yields a whole number from 1 to 5.
        double randomNum = Math.floor(Math.random() * 5 + 1);
        //竞败价格为竞价减去[1分到5分]区间内的随机值
        double liftPrice = getBidPrice() - 0.01 * randomNum;
        // Converts to units of 0.01, truncating with intValue, and clamps at 0. For example, a bid
        // of 0.03 with randomNum 5 gives -0.02, which becomes 0.
        final int result = Math.max(0, BigDecimal.valueOf(liftPrice)
                .multiply(BigDecimal.valueOf(100)).intValue());
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void applyLoseState() {
        final long s = System.currentTimeMillis();
        // No loss notice is sent without loseTemplate. lossPrice is the inherited field and is not
        // recomputed here.
        if (loseTemplate != null) {
            double price = getBidPrice();
            String loseUrl = loseTemplate.replace(StringDecoder.decode(""), String.valueOf(price))
                    .replace(StringDecoder.decode(""),
                            String.valueOf(lossPrice));
            Logger4.log(logTag + StringDecoder.decode(""),
                    StringDecoder.decode("") + price
                            + StringDecoder.decode("") + lossPrice + loseUrl);

            TaskApp response = (TaskApp) TaskApp.create(AppManager.getApplication()).setUrl(
                    loseUrl)
                    .onSuccess(body -> onBidSend(body))
                    .onError(error -> onBidError(error))
                    .build();
            response.start();
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    @Override
    public boolean isBiddingEnabled() {
        // Delegates to canBid, the same check startBidding uses to choose between bidding and
        // applyLossState.
        final long s = System.currentTimeMillis();
        final boolean result = canBid();
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 开启竞价
     */
    @Override
    public void startBidding() {
        final long s = System.currentTimeMillis();
        // When bidding is not allowed, the loader goes straight to its loss state, and no token or
        // request is made.
        if (!canBid()) {
            applyLossState();
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // 构建快手竞价token
        String token = buildBidToken();
        if (TextUtils.isEmpty(token)) {
            // token为空时以504结束竞价
            dispatchResult(String.valueOf(504), StringDecoder.decode(""));
            final long elapsed = System.currentTimeMillis() - s;
            if (elapsed > 1733816533260L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The callback may run later on another thread. A failure becomes code 510 with the
        // source's reason; a success goes to handleBidResponse.
        KuaiShouBiddingSource.getInstance().requestBidding(
                token, positionId, bidParam, getBidAppKey(),
                new BidCallback() {
                    @Override
                    public void onFail(String reason) {
                        final long s = System.currentTimeMillis();
                        dispatchResultTo(BidRewardAd.this, String.valueOf(510), reason);
                        final long elapsed = System.currentTimeMillis() - s;
                        if (elapsed > 1733816533259L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        final long s = System.currentTimeMillis();
                        // The cast expects the source to deliver a KuaiShouS2SBiddingBean.Resp;
                        // any other type throws ClassCastException here.
                        handleBidResponse((KuaiShouS2SBiddingBean.Resp) result);
                        final long elapsed = System.currentTimeMillis() - s;
                        if (elapsed > 1733816533259L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }

                    // Uses only the first bid of a result-1 response. Its win URL gets the ecpm in
                    // place of a placeholder, bid 0 is rebuilt with that ecpm and URL, the
                    // response is serialised to JSON into bidResponse, and ecpm/100 is reported as
                    // the price (1234 gives 12.34).
                    public void handleBidResponse(KuaiShouS2SBiddingBean.Resp response) {
                        final long s = System.currentTimeMillis();
                        KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse =
                            response.getKsOriginResponse();
                        String resultCodeStr = String.valueOf(ksOriginResponse.getResult());
                        String errorMsg = ksOriginResponse.getErrorMsg();
                        List<KuaiShouS2SBiddingBean.AdBids> adBids = ksOriginResponse.getAdBidsList();
                        // Any other result code, or an empty bid list, skips to the fallback below
                        // with Kuaishou's own code and message.
                        if (ksOriginResponse.getResult() == 1 && !adBids.isEmpty()) {
                            KuaiShouS2SBiddingBean.AdBids bidInfo = adBids.get(0);
                            if (!TextUtils.isEmpty(String.valueOf(bidInfo.getBidEcpm()))) {
                                String winNoticeUrl = bidInfo.getWinNoticeUrl();
                                long bidPrice = bidInfo.getEcpm();
                                if (!TextUtils.isEmpty(winNoticeUrl)) {
                                    winNoticeUrl = winNoticeUrl.replace(
                                            StringDecoder.decode(""),
                                            String.valueOf(bidPrice));
                                }
                                KuaiShouS2SBiddingBean.KsOriginResponse
                                        originResponse;
                                try {
                                    KuaiShouS2SBiddingBean.KsOriginResponse.Builder totalResponse =
                                            ksOriginResponse.toBuilder();
                                    // setAdBids(0, ...) replaces the first entry in place and
                                    // leaves the other bids unchanged.
                                    originResponse =
                                            totalResponse.setAdBids(0, ksOriginResponse.getAdBids(0)
                                                    .toBuilder().setBidEcpm(bidPrice)
                                                                    .setWinNoticeUrl(
                                                                            winNoticeUrl)
                                                    .build()).build();
                                    // From here on, buildScene passes this JSON to the SDK as the
                                    // bid response.
                                    bidResponse = JsonFormat.printToString(
                                            originResponse);
                                    Double bidDoublePrice = (double) bidInfo.getEcpm() / 100;
                                    BidRewardAd.reportBidWin(BidRewardAd.this, bidResponse,
                                                    bidDoublePrice, winNoticeUrl,
                                                    bidInfo.getLossNoticeUrl());
                                    final long elapsed = System.currentTimeMillis() - s;
                                    if (elapsed > 1733816533259L) {
                                        System.out.println(elapsed + "");
                                    }
                                    return;
                                } catch (Exception e) {
                                    resultCodeStr = String.valueOf(512);
                                    errorMsg = StringDecoder.decode("");
                                }
                            }
                        }
                        // 缺省处理
                        if (TextUtils.isEmpty(resultCodeStr)) {
                            resultCodeStr = String.valueOf(512);
                        }
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = StringDecoder.decode("");
                        }
                        // Non-winning outcomes end through dispatchResult, which also leads to the
                        // win notice through sendPayload.
                        BidRewardAd.dispatchResultTo(BidRewardAd.this, resultCodeStr, errorMsg);
                        final long elapsed = System.currentTimeMillis() - s;
                        if (elapsed > 1733816533259L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
        );
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    @Override
    public void bindAdInfo() {
        final long s = System.currentTimeMillis();
        AdInfo adInfo;
        // 取广告信息时捕获所有异常
        try {
            // Any Throwable from fetchAdInfo or from the cast is caught and logged, leaving adInfo
            // null so nothing is reported.
            adInfo = (AdInfo) fetchAdInfo();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger4.logError(null, StringDecoder.decode(""));
            adInfo = null;
        }
        if (adInfo != null) {
            AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
            if (baseInfo != null) {
                // With an app name, the name, corporation and package are reported; otherwise
                // productName stands in as the name alone. The description is reported in both
                // cases.
                if (!TextUtils.isEmpty(baseInfo.appName)) {
                    BidReporter.setName(adInfo.adBaseInfo.appName);
                    BidReporter.setCorporationName(adInfo.adBaseInfo.corporationName);
                    BidReporter.setPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    BidReporter.setName(adInfo.adBaseInfo.productName);
                }
                BidReporter.setDescription(adInfo.adBaseInfo.adDescription);
            }
        }
        final long elapsed = System.currentTimeMillis() - s;
        if (elapsed > 1733816533260L) {
            System.out.println(elapsed + "");
        }
        return;
    }
}
