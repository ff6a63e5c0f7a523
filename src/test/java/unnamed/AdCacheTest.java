/*
 * Exercises the layers of the ad cache: AdCachePool groups keyed by a position string,
 * AdLoaderManager slots, TimedAdLoader expiry, and AdLoaderSelector's choice between a loading
 * loader and a cached one. Loaders are real AdSourceLoader instances. Each is marked as bidding
 * through a position config with bid strategy 1, so the price set by updatePrice is what the cache
 * orders on. Named caches are created per test, but the default and global pools are shared
 * statics, which is why the tie test clears its key before use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The cache of loaded ads: bidding ads come out best price first, only ready ads are handed out, taking one
 * removes it, an added ad is kept, and an ad expires after its validity (half an hour). Of two ads at one price, a
 * ready cached one is chosen over one still loading.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    /**
     * Wraps priced and calls finishLoad so the loader counts as ready; pickFromGroup with its
     * ready flag set returns only such loaders.
     */
    private static AdLoader loaded(String adId, double price) {
        AdLoader loader = priced(adId, price);
        loader.finishLoad();
        return loader;
    }

    /**
     * Bid strategy type 1 on the position config is what lets the price from updatePrice act as
     * the loader's ordering key in the cache.
     */
    private static AdLoader priced(String adId, double price) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setAdPlatform("P");
        AdLoader loader = new AdSourceLoader(RuntimeEnvironment.getApplication(), new DefaultAdListener(), item, null, new AdContainer(), "t");
        PositionConfigBean bidding = new PositionConfigBean();
        bidding.setBidStrategyType(1);
        loader.setPositionConfig(bidding);
        loader.updatePrice(price);
        return loader;
    }

    @Test
    public void bestPricedReadyAdComesOutFirstAndTakingItRemovesIt() {
        // newLoaderCache is typed as AdCache, as the assignment in the group test shows; the cast
        // reaches the group methods used here.
        AdCachePool cache = (AdCachePool) AdCachePool.newLoaderCache("test");
        AdLoader cheap = loaded("cheap", 1.0);
        AdLoader dear = loaded("dear", 3.0);
        AdLoader middle = loaded("middle", 2.0);
        cache.addToGroup("pos", cheap);
        cache.addToGroup("pos", dear);
        cache.addToGroup("pos", middle);

        // Picks follow price order: 3.0 first, then 2.0, each taken out with the last argument
        // true; with it false the 1.0 loader is returned twice, so that flag decides whether a
        // pick is removed.
        assertSame(dear, cache.pickFromGroup("pos", null, null, true, true));
        assertSame(middle, cache.pickFromGroup("pos", null, null, true, true));
        assertSame(cheap, cache.pickFromGroup("pos", null, null, true, false));
        assertSame(cheap, cache.pickFromGroup("pos", null, null, true, false));
        // A group key never filled yields null rather than an exception.
        assertNull(cache.pickFromGroup("other", null, null, true, false));
    }

    @Test
    public void shownOrUnloadedAdsAreNotHandedOut() {
        AdCachePool cache = (AdCachePool) AdCachePool.newLoaderCache("test2");
        AdLoader shown = loaded("shown", 5.0);
        // onShown makes the 5.0 loader no longer ready, so with the ready filter on, the 1.0
        // loader wins despite its lower price; with the filter off, the shown one, still in the
        // group, comes out first.
        shown.onShown();
        AdLoader ready = loaded("ready", 1.0);
        cache.addToGroup("pos", shown);
        cache.addToGroup("pos", ready);

        assertSame(ready, cache.pickFromGroup("pos", null, null, true, false));
        assertSame(shown, cache.pickFromGroup("pos", null, null, false, false));
    }

    @Test
    public void aLoaderAddedToAGroupIsFoundThere() {
        AdCache cache = AdCachePool.newLoaderCache("test3");
        AdLoader added = loaded("added", 1.0);

        cache.addLoader("pos", added);

        // findLoader on the AdCache interface reaches the same group that addLoader filled.
        assertSame(added, cache.findLoader("pos", null, false, false));
    }

    @Test
    public void aLoaderAddedForASlotIsFoundThere() {
        AdLoaderManager cache = new AdLoaderManager("test4");
        AdLoader added = loaded("added", 1.0);

        cache.addLoader("slot", added);

        // peekLoader must return the very instance stored under the slot key.
        assertSame(added, cache.peekLoader("slot"));
    }

    @Test
    public void aReadyCachedAdOfTheSamePriceReplacesOneStillLoading() {
        // The two loaders share ad id and price 2.0; only the second has had finishLoad, so
        // readiness is the sole difference.
        AdLoadController controller = new AdLoadController(RuntimeEnvironment.getApplication(), new AdPosition("tie"));
        AdLoader loading = priced("tie", 2.0);
        AdLoader ready = loaded("tie", 2.0);
        // The default source is a shared static pool, so the key from getState2 is cleared before
        // the ready loader goes in, leaving it as the only cached candidate.
        AdCachePool.getDefaultSource().clear(controller.getState2());
        AdCachePool.getDefaultSource().putLoader(controller.getState2(), ready);

        // At equal price, selectLoader returns the cached ready loader instead of the
        // still-loading one passed in.
        assertSame(ready, AdLoaderSelector.selectLoader("tie", controller, loading, false));
    }

    @Test
    public void aShownAdLoadedAgainIsReadyAgain() {
        AdLoader loader = loaded("again", 1.0);
        loader.onShown();

        // A new load, here with null arguments, puts a shown loader back into the ready state.
        loader.loadWithListener(null, null, new AdContainer(), "r", null);

        assertTrue(loader.isReady());
    }

    @Test
    public void anAdExpiresAfterHalfAnHour() {
        AdLoader loader = loaded("a", 1.0);
        assertFalse(TimedAdLoader.createNow(loader).isDue());
        // Stamping 31 minutes back on the elapsed-realtime clock is past the 30-minute validity,
        // so isDue is true, while createNow stamps the current time and is not due.
        long loadedAt = SystemClock.elapsedRealtime() - 31 * 60 * 1000L;
        assertTrue(TimedAdLoader.createWithTime(loader, loadedAt).isDue());
    }

    @Test
    public void anExpiredAdTakesOnlyItselfOutOfItsGroup() {
        AdCachePool cache = (AdCachePool) AdCachePool.newLoaderCache("test3");
        // Without a comparator, a ConcurrentSkipListSet orders its elements by their natural
        // ordering; the three prices differ, so none collapse, and filterLoaders drops only the
        // entry stamped 31 minutes ago, leaving 2.
        ConcurrentSkipListSet<TimedAdLoader> group = new ConcurrentSkipListSet<>();
        group.add(TimedAdLoader.createWithTime(loaded("old", 3.0), SystemClock.elapsedRealtime() - 31 * 60 * 1000L));
        group.add(TimedAdLoader.createNow(loaded("a", 2.0)));
        group.add(TimedAdLoader.createNow(loaded("b", 1.0)));

        assertEquals(2, cache.filterLoaders(group).size());
    }

    @Test
    public void aCachedAdChosenForAPositionKeepsThePoolKey() {
        AdLoadController controller = new AdLoadController(RuntimeEnvironment.getApplication(), new AdPosition("77001"));
        // The loader is stored under the controller's resolved position id; selectAdLoader is
        // private, so it is called by reflection with caching enabled and false for its boolean.
        AdCachePool.getGlobalCache().putLoader(controller.getResolvedPositionId(), loaded("cached", 1.0));
        PositionConfigBean config = new PositionConfigBean();
        config.setEnableCache(true);

        assertNotNull(ReflectionHelpers.callInstanceMethod(controller, "selectAdLoader",
                ClassParameter.from(PositionConfigBean.class, config), ClassParameter.from(boolean.class, false)));
        // After the cached loader is chosen, the controller's adRequestId must equal getState2,
        // the pool key, rather than a new id.
        assertEquals(controller.getState2(), controller.adRequestId);
    }
}
