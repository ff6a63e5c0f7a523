/*
 * Loads rewarded-video ads through the GDT SDK and enters them in a price auction against other ad
 * sources. When the loader's state code is 5 and server bidding is on, startBidding gets a buyer
 * id from the SDK, requests a server-to-server bid and hands a usable price to handleBidSuccess;
 * in every other case it clears bidId and price and loads without a bid. After the auction,
 * onBidWin/onBidLose, applyWinState and applyLoseState fill placeholder markers in the stored
 * bidToken and sourceId strings and send them through AdTask. Subclasses supply applyPlatformCode
 * and handleBidLoss, and the host activity is cached behind a weak reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract: subclasses must implement applyPlatformCode and handleBidLoss. State such as
 * stateCode, price, bidToken, sourceId, winPrice and lossPrice comes from the superclass and is
 * shared with it.
 */
public abstract class RewardVideoSource extends BiddingAdLoader2 {

    /**
     * Placeholder in bidToken that sendBidReport replaces with the price, or with nothing when the
     * price is 0. In sourceId, applyLoseState replaces it with getPriceValue() times 100.
     */
    private static final String tokenMarker = StringDecoder.decode("");
    /**
     * Used only in sourceId, where applyLoseState replaces it with lossPrice, or with nothing when
     * lossPrice is 0.
     */
    private static final String roundMarker = StringDecoder.decode("");
    /**
     * Placeholder in bidToken that sendBidReport replaces with the winning buyer id.
     */
    private static final String multiplierMarker = StringDecoder.decode("");
    /**
     * Placeholder in bidToken that sendBidReport replaces with the numeric report state.
     */
    protected static final String bidPriceMarker = StringDecoder.decode("");
    /**
     * Read once per instance at construction, so a later config change does not affect this
     * loader. A value of 1 selects the server-to-server bidding path wherever biddingFlag or
     * isAuctionEnabled is checked.
     */
    public final int biddingFlag = ConfigManager.getInstance().isServerBiddingEnabled() ? 1 : 0;
    /**
     * Held weakly so the loader does not keep the activity alive; getActivity rebuilds it when the
     * referent is gone.
     */
    public WeakReference<Activity> activityRef;

    public RewardVideoSource(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdCallback2 listener, AdContainer container, String hijiHelper) {
        super(context, request, item, listener, container, hijiHelper);
        // Resolves and caches the activity up front, so hasActivity can answer without another
        // lookup while the activity lives.
        getActivity();
    }

    /**
     * Success callback for the loss-notice request sent in applyLoseState.
     */
    private void logEvent(String message) {
        Logger4.log(logTag, StringDecoder.decode(""));
    }

    /**
     * Error callback for the report request sent in sendBidReport.
     */
    private void onRequestError(VolleyError error) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder
                .decode(""));
    }

    /**
     * Success callback for the report request sent in sendBidReport.
     */
    private void logEventWithTag(String message) {
        Logger4.log(logTag + StringDecoder.decode(""), StringDecoder
                .decode("")
        );
    }

    /**
     * Error callback for the loss-notice request sent in applyLoseState.
     */
    private void logRequestFailure(VolleyError error) {
        Logger4.log(logTag, StringDecoder.decode(""));
    }

    /**
     * Throws ClassCastException if the source info is not an AdSourceInfo. The returned string is
     * the first argument of the server bid request.
     */
    public String describeState() {
        return ((AdSourceInfo) getSourceInfo()).describeState();
    }

    @Override
    public void onBidWin(AdLoader theLoader) {
        super.onBidWin(theLoader);
        if (isSourceActive() && !isAuctionEnabled()) {
            String buyerCode = theLoader.getSourceInfo().getSdkName().equals(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("");

            applyPlatformCode(buyerCode, winPrice);
        }
    }

    public abstract void applyPlatformCode(String activity, int rewardPrice);

    @Override
    public void applyWinState() {
        // Reports a win: the winner's normalized SDK name is the buyer and state 1 is sent.
        // sendBidReport only sends something on the server-bidding path.
        sendBidReport(TextUtil.normalize(winnerLoader.getSourceInfo().getSdkName()), winPrice,
                1);
    }

    @Override
    public AdPipelineStep wrapAdRequest(AdPipelineStep inputWrapper) {
        return new BiddingRequestWrapper(inputWrapper);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceTypeMap.resolveSourceType(this);
    }

    /**
     * A null map is ignored, and only a String value under the key is forwarded as the bid id; any
     * other type is dropped.
     */
    public void handleExtras(Map<String, Object> extras) {
        if (null != extras) {
            Object bidId = extras.get(StringDecoder.decode(""));
            if (bidId instanceof String) {
                bidReporter.reportBidId((String) bidId);
            }
        }
    }

    /**
     * Lookup order is the cached activity, then the activity behind context, then the top
     * activity. A null result is still cached, but the next call sees get() == null and searches
     * again.
     */
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        Activity find = ActivityUtils.getActivityByContext(context);
        if (null == find) {
            find = ActivityUtils.getTopActivity();
        }
        activityRef = new WeakReference<>(find);
        return activityRef.get();
    }

    /**
     * loadMode selects verification: 0 gives null, so the SDK's default constructor is used; 1
     * gives false; any other value gives true. With non-empty extraRewardInfo and loadMode 0, true
     * is passed. Every ad gets server-side verification options with the user id and custom data,
     * e.g. adPosId 12 and code id "abc" give "12_abc".
     */
    public RewardVideoAD createRewardVideoAd(Context context, String placementId,
                                             RewardVideoADListener listener, String extraRewardInfo) {
        Boolean serverSideVerfication;
        if (loadMode == 0) {
            serverSideVerfication = null;
        } else {
            serverSideVerfication = loadMode != 1;
        }
        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(extraRewardInfo)) {
            if (serverSideVerfication == null) {
                rewardVideoAD = new RewardVideoAD(context, placementId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, placementId, listener, serverSideVerfication);
            }
        } else {
            if (serverSideVerfication == null) {
                rewardVideoAD = new RewardVideoAD(context, placementId, listener, true, extraRewardInfo);
            } else {
                rewardVideoAD = new RewardVideoAD(context, placementId, listener, serverSideVerfication, extraRewardInfo);
            }
        }
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build());
        return rewardVideoAD;
    }

    /**
     * Invokes a method on source through ReflectHelper and logs whether a result came back and how
     * long the call took in milliseconds. A result that is not a JSONObject throws
     * ClassCastException, and any Throwable from the invocation reaches the caller.
     */
    public JSONObject fetchResponseJson(Object source) throws Throwable {
        Logger4.log(logTag, StringDecoder.decode(""));
        long startTime = System.currentTimeMillis();
        Object result = ReflectHelper.invoke(StringDecoder.decode(""), source);
        long endTime = System.currentTimeMillis();
        JSONObject json = result != null ? (JSONObject) result : null;
        Logger4.log(logTag, StringDecoder.decode("") + StringDecoder.decode(result != null ? "" : "")
                + StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode(""));
        return json;
    }

    /**
     * An ErrorAdListener receives the code and message; any other listener gets only onAdFailed
     * without details. A null listener means nothing is sent.
     */
    public void notifyLoadFailed(int code, String message) {
        AdCallback2 listener = adListener;
        if (listener != null) {
            if (listener instanceof ErrorAdListener) {
                ((ErrorAdListener) listener).onAdLoadFailed(new AdErrorInfo(code, message));
            } else {
                listener.onAdFailed();
            }
        }
    }

    @Override
    public AdPipelineResult wrapResult(AdPipelineResult output) {
        return new BiddingResultWrapper(output);
    }

    @Override
    public void onBidLose(AdLoader theLoader) {
        // Same guard as onBidWin: only the client-side path tells the subclass about the loss.
        super.onBidLose(theLoader);
        if (isSourceActive() && !isAuctionEnabled()) {
            handleBidLoss();
        }
    }

    public abstract void handleBidLoss();

    @Override
    public boolean isAuctionEnabled() {
        return this.biddingFlag == 1;
    }

    @Override
    public boolean hasActivity() {
        return getActivity() != null;
    }

    @Override
    public void startBidding() {
        if (stateCode == 5) {
            if (biddingFlag == 1) {
                // Without a buyer id no bid can be requested, so the failure is recorded and
                // bidding ends. In this case loadWithoutBidding is not called.
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                if (TextUtils.isEmpty(buyerId)) { // 无buyerId
                    reportBidFailure(StringDecoder.decode(""));
                    finishBidding();
                    return;
                }
                // The session id from getRequestExtra fills two arguments of the bid request.
                GdtBidder.getInstance().requestBid(describeState(), getCodeId(), buyerId, getRequestExtra(), getRequestExtra(), new BidCallback() {

                    public void dispatchResponse(GDTS2SBiddingBean.Resp response) {
                        // Moves response parsing off the callback thread.
                        ThreadHelper.runAsync(() -> handleResponse(response));
                    }

                    private void handleResponse(GDTS2SBiddingBean.Resp response) {
                        String token = response.getToken();

                        List<GDTS2SBiddingBean.SeatBid> bids = response.getSeatbidList();
                        // Only the first bid of the first seat is used; any others are ignored.
                        if (!bids.isEmpty()) {
                            List<GDTS2SBiddingBean.Bid> seatBidList = bids.get(0).getBidList();
                            if (!seatBidList.isEmpty()) {
                                GDTS2SBiddingBean.Bid bidItem = seatBidList.get(0);
                                String itemPriceStr = String.valueOf(bidItem.getPrice());
                                if (itemPriceStr != null) {
                                    try {
                                        // The raw bid price is divided by 100, e.g. 1250 becomes
                                        // 12.5. applyLoseState multiplies by 100 when it fills in
                                        // the loss notice.
                                        Double itemPrice = bidItem.getPrice() / 100.0;
                                        handleBidSuccess(token, itemPrice, bidItem.getNurl(), bidItem.getLurl());
                                        // Returning here skips the no-bid reporting below; an
                                        // exception from handleBidSuccess falls through to it.
                                        return;
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                            }
                        }
                        // Default code 512 with a generic message when no usable bid came back. A
                        // non-empty nbr (no-bid reason) replaces the code, and a matching reason
                        // appends a suffix to the message.
                        String errorCode = String.valueOf(512);
                        String errorMessage = StringDecoder.decode("");
                        if (!TextUtils.isEmpty(response.getNbr())) {
                            errorCode = response.getNbr();
                            if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(errorCode)) {
                                errorMessage += StringDecoder.decode("");
                            }
                        }
                        reportFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onFail(String response) {
                        // Transport failure: code 510, with the raw response text as the message.
                        reportFailure(String.valueOf(510), response);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response must be a GDTS2SBiddingBean.Resp; any other type throws
                        // ClassCastException here.
                        dispatchResponse((GDTS2SBiddingBean.Resp) response);
                    }

                    private void onBidFailure(String errorCode, String errorMessage) {
                        // Ends bidding, records the joined code and message, and sends a report
                        // with an empty buyer, price 0 (an empty price field) and state 4.
                        finishBidding();
                        reportBidFailure(errorCode + StringDecoder.decode("") + errorMessage);
                        sendBidReport("", 0, 4);
                    }

                    private void reportFailure(String errorCode, String errorMessage) {
                        // Posted asynchronously, like the success path, so failure handling also
                        // runs off the callback thread.
                        ThreadHelper.runAsync(() -> onBidFailure(errorCode, errorMessage));
                    }

                });
            } else {
                // Clears any earlier bid result, so applyBidPrice leaves the price unchanged and
                // getPriceValue falls back to getPrice.
                bidId = null;
                price = null;
                loadWithoutBidding();
            }
        } else {
            bidId = null;
            price = null;
            loadWithoutBidding();
        }
    }


    @Override
    public void reportBidDetails() {

        // Copies fields from the response JSON, including fields from a nested JSON string, into
        // responseData. If result is empty, it is taken from an ext object inside the nested data.
        // The finally block pushes whatever responseData holds to bidReporter, even when parsing
        // the nested string threw partway; keys never written read as null.
        JSONObject responseData = null;
        try {
            JSONObject bodyJson = (JSONObject) getResponseJson();
            if (null != bodyJson) {
                responseData = new JSONObject();
                String result = bodyJson.optString(StringDecoder.decode(""), null);
                responseData.put(StringDecoder.decode(""), bodyJson.optString(StringDecoder.decode(""), null));
                responseData.put(StringDecoder.decode(""), bodyJson.optString(StringDecoder.decode(""), null));
                // When the key is missing, the default string is parsed in its place; a parse
                // error lands in the catch below.
                JSONObject dataObj = new JSONObject(bodyJson.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                responseData.put(StringDecoder.decode(""), dataObj.optString(StringDecoder.decode(""), null));
                responseData.put(StringDecoder.decode(""), dataObj.optString(StringDecoder.decode(""), null));
                if (TextUtils.isEmpty(result)) {
                    JSONObject extO = dataObj.optJSONObject(StringDecoder.decode(""));
                    if (null != extO) {
                        result = extO.optString(StringDecoder.decode(""));
                    }
                }
                responseData.put(StringDecoder.decode(""), result);
            }
            if (AppManager.isLogEnabled()) {
                Logger4.logDebug(logTag, StringDecoder.decode("") + (responseData != null ? responseData.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger4.logError(null, StringDecoder.decode(""));
        } finally {
            if (null != responseData) {
                bidReporter.setBidId(responseData.optString(StringDecoder.decode(""), null));
                bidReporter.setPrice(responseData.optString(StringDecoder.decode(""), null));
                bidReporter.setWinPrice(responseData.optString(StringDecoder.decode(""), null));
                bidReporter.setLossPrice(responseData.optString(StringDecoder.decode(""), null));
                bidReporter.setSourceId(responseData.optString(StringDecoder.decode(""), null));
            }
        }
        try {
            // The SDK plugin version is recorded separately, so a failure reading it does not
            // affect the fields above.
            bidReporter.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * Sends only when a token exists, the state is 5 and server bidding is on. Price 0 becomes an
     * empty field. The markers are replaced in bidToken itself, so a later call finds none left
     * and sends the already-filled string.
     */
    public void sendBidReport(String winBuyerId, int price, int state) {
        if (null != bidToken && stateCode == 5 && biddingFlag == 1) {
            String pusher = price == 0 ? "" : String.valueOf(price);
            Logger4.log(logTag + StringDecoder.decode(""), StringDecoder
                    .decode("") +
                    bidToken + StringDecoder.decode("") + tokenMarker + StringDecoder.decode("") + pusher
                    + StringDecoder.decode("") + multiplierMarker + StringDecoder.decode("") + winBuyerId +
                    StringDecoder.decode("") + bidPriceMarker + StringDecoder.decode("") + state);
            // fill the placeholders of the report URL
            bidToken = bidToken.replace(tokenMarker, pusher).replace(multiplierMarker, winBuyerId)
                    .replace(bidPriceMarker, String.valueOf(state));
            Logger4.log(logTag + StringDecoder.decode(""), StringDecoder.decode("") +
                    price + StringDecoder.decode("") + bidToken);
            // Fires the filled string as a request, logging success or error.
            AdTask.of(AppManager.getApplication()).from(bidToken).doOnNext(data -> logEventWithTag(data)).doOnError(error -> onRequestError(error)).subscribe().start();
        }
    }

    /**
     * Server bidding uses the price from the server bid response, if any. Client-side bidding with
     * winPrice other than -1 uses winPrice / 100, e.g. 850 becomes 8.5. Outside state 5,
     * winBuyerId is parsed as a number, and a parse failure leaves the price unchanged.
     */
    public void applyBidPrice(int winPrice, String winBuyerId) {
        if (stateCode == 5) {
            if (biddingFlag == 1) {
                if (null != price) {
                    updatePrice(price);
                }
            } else if (winPrice != -1) {
                updatePrice(winPrice / 100.0);
            }
        } else {
            try {
                updatePrice(Double.valueOf(winBuyerId));
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void applyLoseState() {
        // Fills the loss notice: a price of 8.5 becomes "850.0" through BigDecimal (8.5 × 100
        // keeps one decimal place), and lossPrice 0 becomes empty. Like bidToken, sourceId is
        // overwritten in place.
        if (null != sourceId && stateCode == 5 && biddingFlag == 1) {
            sourceId = sourceId.replace(tokenMarker, BigDecimal.valueOf(getPriceValue()).multiply(BigDecimal.valueOf(100)).toString())
                    .replace(roundMarker, lossPrice == 0 ? "" : String.valueOf(lossPrice));
            Logger4.log(logTag, StringDecoder.decode("") + lossPrice + StringDecoder.decode("") + sourceId);
            AdTask.of(AppManager.getApplication()).from(sourceId).doOnNext(data -> logEvent(data)).doOnError(error -> logRequestFailure(error)).subscribe().start();
        }
    }

    /**
     * Names for the state codes; the methods above compare stateCode and report states against
     * these numbers as literals.
     */
    public interface AdStateCodes {
        int CODE_BIDDING = 5;
        int CODE_NO_FILL = 4;
        int CODE_LOADING = 3;
        int CODE_CACHED = 2;
        int CODE_OK = 1;
        int CODE_FAILED = -1;
    }


    /** 平台 SDK 已启动 */
    public boolean isSourceActive() {
        // False when there is no ad request; otherwise it mirrors isPendingInit.
        return getAdRequest() != null && getAdRequest().isPendingInit();
    }

    /** 激励视频服务端校验用的用户 id */
    public String getUserId() {
        return AppManager.getUserId();
    }

    /** 激励视频服务端校验带回的自定义数据：广告位与代码位 */
    public String getCustomData() {
        return adPosId + "_" + getCodeId();
    }

    /** 竞价请求的会话 */
    public String getRequestExtra() {
        return AdShowSessionTracker.getInstance().getSessionId();
    }

    /** 出价（元） */
    public double getPriceValue() {
        // Prefers the price from the server bid and falls back to getPrice when none was set.
        return price != null ? price : getPrice();
    }
}
