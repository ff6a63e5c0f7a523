/*
 * Drives GDT reward-video loaders made by GdtSdkAdapter to check their pricing and bid settlement.
 * Each loader is created for ad type 2, started, and the main looper is idled so the load result
 * is delivered. The price a loader ends with depends on whether its item has bid strategy 1.
 * RewardVideoAD.ecpm is a static that the helper sets before each start and the teardown puts back
 * to 100, so one test's value cannot carry into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Bidding among platform loaders: a bidding loader takes its price from the platform's eCPM (cents), and the
 * settlement follows the second-price rules of BiddingAdLoader2 (the winner pays just the runner-up's price,
 * the loser is told the winner's price).
 */
@RunWith(RobolectricTestRunner.class)
public class GdtBiddingTest {
    /**
     * A set-up Activity serves as the context every loader is created with.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // ecpm is static and shared by all tests, so it is reset after each one.
        RewardVideoAD.ecpm = 100;
    }

    private RewardVideoAdAdapter biddingLoader(String adId, int ecpmCents) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setAdPositionType(2);
        item.setBidStrategyType(1);
        RewardVideoAdAdapter loader = (RewardVideoAdAdapter) new GdtSdkAdapter()
                .createLoader(activity, new AdSourceInfo(), item, new AdCallback2() { }, new AdContainer(), "bid");
        // The eCPM is set before start because the load reads it; 350 cents becomes a price of
        // 3.5.
        RewardVideoAD.ecpm = ecpmCents;
        loader.start();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    @Test
    public void biddingLoaderTakesThePlatformPrice() {
        RewardVideoAdAdapter loader = biddingLoader("a", 350);
        // A bidding item ends in CODE_BIDDING while ready, and its price is the eCPM in cents
        // divided by 100, e.g. 350 to 3.5.
        assertEquals(RewardVideoSource.AdStateCodes.CODE_BIDDING, loader.stateCode);
        assertTrue(loader.isReady());
        assertEquals(3.5, loader.getPrice(), 1e-9);
    }

    @Test
    public void waterfallLoaderKeepsItsConfiguredPrice() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("w");
        item.setAdPositionType(2);
        // Without a bid strategy the item's configured third eCPM of 1.2 stays its price even
        // though the platform reports 900 cents, and its state is CODE_LOADING.
        item.setThirdEcpm(1.2);
        RewardVideoAdAdapter loader = (RewardVideoAdAdapter) new GdtSdkAdapter()
                .createLoader(activity, new AdSourceInfo(), item, new AdCallback2() { }, new AdContainer(), "w");
        RewardVideoAD.ecpm = 900;
        loader.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RewardVideoSource.AdStateCodes.CODE_LOADING, loader.stateCode);
        assertTrue(loader.isReady());
        assertEquals(1.2, loader.getPrice(), 1e-9);
    }

    @Test
    public void winnerPaysTheRunnerUpPriceAndTheLoserHearsTheWinningPrice() {
        RewardVideoAdAdapter high = biddingLoader("high", 300);
        RewardVideoAdAdapter low = biddingLoader("low", 200);

        // high receives onBidLose with low and low receives onBidWin with high; the checks show
        // high as winner with lossPrice 200 (low's cents) and low holding winPrice 300 (high's
        // cents).
        high.onBidLose(low);
        low.onBidWin(high);

        assertTrue(high.isWinner);
        assertSame(low, high.loserLoader);
        assertEquals(200, high.lossPrice);
        assertFalse(low.isWinner);
        assertSame(high, low.winnerLoader);
        assertEquals(300, low.winPrice);
    }

    @Test
    public void theLoserHearsTheWinningPriceToTheCent() {
        RewardVideoAdAdapter winner = biddingLoader("w", 350);
        RewardVideoAdAdapter loser = biddingLoader("l", 200);
        loser.onBidWin(winner);
        // winPrice keeps the winner's cents exactly: 350, unrounded.
        assertEquals(350, loser.winPrice);
    }

    @Test
    public void withoutRunnerUpTheWinnerPaysJustUnderItsOwnPrice() {
        RewardVideoAdAdapter only = biddingLoader("only", 300);
        // With a null runner-up, an own price of 300 cents gives a loss price from 294 to 299,
        // that is from 98% to just under the full price.
        only.onBidLose(null);
        assertTrue(only.lossPrice >= 294 && only.lossPrice <= 299);
    }
}
