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
    @Deprecated
    public boolean isWinner;
    public AdLoader winnerLoader;
    public AdLoader loserLoader;
    public String bidId;
    public String sourceId;
    public int winPrice;
    public int lossPrice;
    public Double price;
    public String bidToken;
    public AdLoader relatedLoader;

    @Override
    public void onBidWin(AdLoader winLoader) {
        
        super.onBidWin(winLoader);
        if (!isBidActive()) return;
        isWinner = false;
        setStatusFlag(8);
        
        setPriceStatus(4);
        this.winnerLoader = winLoader;
        double price = winLoader.getPrice();
        this.winPrice = toPriceCents(price);
        EventReporter3.log(tag, StringDecoder.decode("")
                + winnerLoader.getPrice() +
                StringDecoder.decode("") +
                winPrice + StringDecoder.decode(""));
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() +
                StringDecoder.decode("") + winPrice +
                StringDecoder.decode(""));
        applyWinState();
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() +
                StringDecoder.decode("") + bidPrice +
                StringDecoder.decode("") + winPrice);
        if (!ConfigManager.getInstance().isReportEnabled()) {
            reportError(StringDecoder.decode(""));
        }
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
        clearState();
        
        bidReporter.reportBidTime(SystemClock.uptimeMillis());
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() + StringDecoder.decode("") +
                bidPrice + StringDecoder.decode("") + price);
        applyBidResult();
    }

    public int calculateLossPrice() {
        
        BigDecimal offset = ConfigManager.getInstance().getLossOffset();
        
        double random = Math.random() * 5;
        int x = (int) Math.floor(1 + random);
        double second = loserLoader != null ? loserLoader.getPrice() : getPrice();
        BigDecimal firstPrice = BigDecimal.valueOf(getPrice() - x * 0.01);
        BigDecimal secondPrice = BigDecimal.valueOf(second + offset.doubleValue());
        double loss = Math.min(firstPrice.doubleValue(), secondPrice.doubleValue());
        BigDecimal bigDecimal = BigDecimal.valueOf(loss);
        return Math.max(0, bigDecimal.multiply(BigDecimal.valueOf(100)).intValue());
    }

    @Override
    public boolean isBiddingEnabled() {
        
        return true;
    }

    public void reportBidLoss() {
        
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() + StringDecoder.decode("")
                + bidPrice + StringDecoder.decode(""));
        notifyLoss();
        applyLossState();
    }

    public abstract void applyLossState();

    public int toPriceCents(double price) {
        
        BigDecimal offset = ConfigManager.getInstance().getWinOffset();
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.add(offset);
        BigDecimal scale = bigDecimal.setScale(0, RoundingMode.DOWN);
        return scale.multiply(BigDecimal.valueOf(100)).intValue();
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
        this.loserLoader = lossLoader;
        lossPrice = calculateLossPrice();
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() +
                StringDecoder.decode("") + lossPrice +
                StringDecoder.decode(""));
        applyLoseState();
        EventReporter3.log(tag, StringDecoder.decode("")
                + getAdData().getMediaExtra() +
                StringDecoder.decode("") + bidPrice +
                StringDecoder.decode("") + lossPrice);
        if (!TextUtils.isEmpty(sourceId)) {
            
            BidPriceReporter.reportFlagged(bidReporter, true, lossPrice);
        }
    }

    public abstract void applyLoseState();
}
