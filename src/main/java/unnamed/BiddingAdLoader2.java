/*
 * Adds bidding state to an AdLoader: setBidInfo stores a bid result and starts the load, and then
 * onBidWin or onBidLose records the other loader. That callback turns a price into whole
 * hundredths, hands off to a subclass hook and may send a flagged price report. Both outcome paths
 * share the winner, loser and price fields, and clearState zeroes them on every setBidInfo, so an
 * outcome recorded before the next bid result is wiped by it. Loading runs from startLoad through
 * startBidding and loadWithoutBidding to applyLossState, while stateCode records whether the round
 * began as bidding or plain loading.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class BiddingAdLoader2 extends AdLoader{
    public BiddingAdLoader2(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdCallback2 adCallback, AdContainer adContainer, String loaderPrefix) {
        super(context, request, item, adCallback, adContainer, loaderPrefix);
    }
    /**
     * Set to false by onBidWin and to true by onBidLose, and cleared by clearState.
     */
    @Deprecated
    public boolean isWinner;
    public AdLoader winnerLoader;
    public AdLoader loserLoader;
    public String bidId;
    public String sourceId;
    /**
     * Hundredths of the recorded winner's price plus the win offset, filled in by onBidWin; zero
     * after clearState.
     */
    public int winPrice;
    /**
     * Hundredths worked out by calculateLossPrice inside onBidLose; zero after clearState.
     */
    public int lossPrice;
    public Double price;
    public String bidToken;
    public AdLoader relatedLoader;

    @Override
    public void onBidWin(AdLoader winLoader) {
        
        super.onBidWin(winLoader);
        // The guard comes after the super call, so the base class sees the outcome even when this
        // class records nothing.
        if (!isBidActive()) return;
        isWinner = false;
        setStatusFlag(8);
        
        setPriceStatus(4);
        this.winnerLoader = winLoader;
        double price = winLoader.getPrice();
        this.winPrice = toPriceCents(price);
        Logger4.log(tag, StringDecoder.decode("")
                + winnerLoader.getPrice() +
                StringDecoder.decode("") +
                winPrice + StringDecoder.decode(""));
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() +
                StringDecoder.decode("") + winPrice +
                StringDecoder.decode(""));
        applyWinState();
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() +
                StringDecoder.decode("") + bidPrice +
                StringDecoder.decode("") + winPrice);
        // Switched-off reporting only logs a warning; the token check below still decides whether
        // the win price is reported.
        if (!ConfigManager.getInstance().isReportEnabled()) {
            reportError(StringDecoder.decode(""));
        }
        // Only a non-empty bidToken triggers the flagged report, here with false and the win price
        // in hundredths.
        if (!TextUtils.isEmpty(bidToken)) {
            
            BidPriceReporter.reportFlagged(bidReporter, false, winPrice);
        }
    }

    public abstract void applyWinState();

    public void setBidInfo(String bidId, Double price, String sourceId, String bidToken) {
        
        this.bidId = bidId;
        this.price = price;
        this.sourceId = sourceId;
        this.bidToken = bidToken;
        updatePrice(price);
        // clearState runs after the new bid fields are stored and touches none of them, so only
        // the previous round's winner, loser and prices are dropped.
        clearState();
        
        bidReporter.reportBidTime(SystemClock.uptimeMillis());
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() + StringDecoder.decode("") +
                bidPrice + StringDecoder.decode("") + price);
        // With the shown applyBidResult this goes straight to applyLossState, the load hook.
        applyBidResult();
    }

    public int calculateLossPrice() {
        
        BigDecimal offset = ConfigManager.getInstance().getLossOffset();
        
        double random = Math.random() * 5;
        // random lies in [0, 5), so x is a whole number from 1 to 5, the number of cents taken off
        // this loader's own price.
        int x = (int) Math.floor(1 + random);
        // Without a recorded loser, this loader's own price is used as the second price.
        double second = loserLoader != null ? loserLoader.getPrice() : getPrice();
        BigDecimal firstPrice = BigDecimal.valueOf(getPrice() - x * 0.01);
        BigDecimal secondPrice = BigDecimal.valueOf(second + offset.doubleValue());
        // Example: an own price of 2.00 with x = 3 gives 1.97, and a loser at 1.50 with an offset
        // of 0.10 gives 1.60; the smaller, 1.60, becomes 160.
        double loss = Math.min(firstPrice.doubleValue(), secondPrice.doubleValue());
        BigDecimal bigDecimal = BigDecimal.valueOf(loss);
        // intValue truncates toward zero, and max keeps a negative result, such as one from an own
        // price under five cents, at zero.
        return Math.max(0, bigDecimal.multiply(BigDecimal.valueOf(100)).intValue());
    }

    @Override
    public boolean isBiddingEnabled() {
        
        return true;
    }

    public void reportBidLoss() {
        
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() + StringDecoder.decode("")
                + bidPrice + StringDecoder.decode(""));
        // notifyLoss only sets price status 8, the value onBidLose also sets; applyLossState then
        // runs the subclass load hook.
        notifyLoss();
        applyLossState();
    }

    public abstract void applyLossState();

    public int toPriceCents(double price) {
        
        BigDecimal offset = ConfigManager.getInstance().getWinOffset();
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.add(offset);
        // Example: a price of 1.234 with a win offset of 0.01 gives 1.244, which times 100 is
        // 124.4, and RoundingMode.DOWN keeps 124.
        BigDecimal scale = bigDecimal.multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.DOWN);
        return scale.intValue();
    }

    @Override
    public boolean isAuctionEnabled() {
        
        return true;
    }

    @Override
    public void onBidLose(AdLoader lossLoader) {
        
        super.onBidLose(lossLoader);
        if (!isBidActive()) return;
        isWinner = true;
        
        setStatusFlag(4);
        setPriceStatus(8);
        // loserLoader must be set before calculateLossPrice, which reads its price as the second
        // price.
        this.loserLoader = lossLoader;
        lossPrice = calculateLossPrice();
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() +
                StringDecoder.decode("") + lossPrice +
                StringDecoder.decode(""));
        applyLoseState();
        Logger4.log(tag, StringDecoder.decode("")
                + getCodeId() +
                StringDecoder.decode("") + bidPrice +
                StringDecoder.decode("") + lossPrice);
        // The loss report depends on a non-empty sourceId, not on bidToken as the win report does.
        if (!TextUtils.isEmpty(sourceId)) {
            
            BidPriceReporter.reportFlagged(bidReporter, true, lossPrice);
        }
    }

    public abstract void applyLoseState();

    // ---- the load: bidding first where the platform bids, then the platform's own load (applyLossState) ----

    /** 竞价方式：{@link RewardVideoSource.AdStateCodes#CODE_BIDDING} 为先向竞价服务要价再加载 */
    public int stateCode;

    @Override
    public void startLoad() {
        // Bidding is chosen only when bidding is enabled and the position's bid strategy type is
        // positive; otherwise the state is plain loading.
        stateCode = isBiddingEnabled() && positionConfigItem.getBidStrategyType() > 0
                ? RewardVideoSource.AdStateCodes.CODE_BIDDING : RewardVideoSource.AdStateCodes.CODE_LOADING;
        startBidding();
    }

    @Override
    public void startBidding() {
        // Both state codes lead to the same direct load through loadWithoutBidding.
        loadWithoutBidding();
    }

    /** 不向竞价服务要价，直接让平台加载（客户端竞价的价格随广告返回） */
    public void loadWithoutBidding() {
        applyLossState();
    }

    /** 竞价服务返回了价格：记下 token 与胜负通知地址，再带 token 加载 */
    public void handleBidSuccess(String token, Double bidPrice, String winNoticeUrl, String lossNoticeUrl) {
        // Arguments map by position: the token becomes bidId, the win notice URL becomes sourceId
        // and the loss notice URL becomes bidToken, so the URLs decide which outcome reports are
        // sent.
        setBidInfo(token, bidPrice, winNoticeUrl, lossNoticeUrl);
    }

    /** 竞价结束（无论结果） */
    public void finishBidding() {
        // Only a round still marked as bidding becomes no-fill; loading, failed and other states
        // are left as they are.
        if (stateCode == RewardVideoSource.AdStateCodes.CODE_BIDDING) {
            stateCode = RewardVideoSource.AdStateCodes.CODE_NO_FILL;
        }
    }

    /** 竞价失败即本次加载失败 */
    public void reportBidFailure(String msg) {
        failLoad(msg);
    }

    /** 价格已定，按竞价结果加载 */
    protected void applyBidResult() {
        applyLossState();
    }

    /** 新一轮竞价前清掉上一轮的胜负 */
    protected void clearState() {
        isWinner = false;
        winnerLoader = null;
        loserLoader = null;
        winPrice = 0;
        lossPrice = 0;
    }

    public boolean isBidActive() {
        // Delegates to isBiddingEnabled, which this class answers with true.
        return isBiddingEnabled();
    }

    /** 竞价落败，记下状态 */
    protected void notifyLoss() {
        setPriceStatus(8);
    }

    protected void reportError(String msg) {
        Logger4.logWarn(tag, msg);
    }

    /** 本次加载结束（失败或放弃） */
    public void resetPendingState() {
        stateCode = RewardVideoSource.AdStateCodes.CODE_FAILED;
    }

    public void releaseResources() {
        // Releasing leaves stateCode at the failed code.
        resetPendingState();
    }

    /** 平台回报加载中止时清掉加载中状态 */
    public void setLoadingState(boolean loading) {
        // A call with true, or one made while the state is not loading, changes nothing.
        if (!loading && state == STATE_LOADING) {
            state = STATE_IDLE;
        }
    }

    /** 展示中出错 */
    public void notifyAdError(int code, String msg) {
        // Without a listener the error is dropped.
        if (adListener != null) {
            adListener.onShowError(new AdFailure(code, msg));
        }
    }
}
