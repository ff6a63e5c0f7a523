/*
 * Tests AdSlotChain, a doubly linked list of loaders for one position, through an
 * AdSlotController2 built fresh for each test. Its state carries an AdLoadController as account
 * and the position string as title. Besides linking, it covers pickBestLoader and compareLoaders,
 * and a preload that releases its request key from the preloader's loading set. It also covers a
 * loaded report that leaves the display controller with no loaders, and AdLoadScheduler's
 * pending-reload flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** The waterfall chain of one ad position: order of its loaders, unlinking, which loader is chosen, and a preload of its position. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotChainTest {
    private AdSlotChain chain;

    /**
     * The priority set through setPriorityS is what pickBestLoader and compareLoaders rank on in
     * these tests.
     */
    private AdLoader loader(String adId, int priority) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        item.setAdPlatform("P");
        item.setPriorityS(priority);
        return new AdSourceLoader(RuntimeEnvironment.getApplication(), null, item, null, new AdContainer(), "t");
    }

    /**
     * Gives the ViewState2 both its controller and a title equal to the position id, the two
     * values the chain and display controllers are built from.
     */
    private static ViewState2 stateOf(String position) {
        ViewState2 state = new ViewState2();
        state.setAccount(new AdLoadController(RuntimeEnvironment.getApplication(), new AdPosition(position)));
        state.setTitle(position);
        return state;
    }

    @Before
    public void setUp() {
        // A new chain per test keeps link state from one test out of the next.
        chain = new AdSlotController2(stateOf("22016"));
    }

    @Test
    public void loadersAreLinkedInOrderAndUnlinkedFromTheMiddle() {
        AdLoader a = loader("a", 3);
        AdLoader b = loader("b", 2);
        AdLoader c = loader("c", 1);
        chain.appendLoader(a);
        chain.appendLoader(b);
        chain.appendLoader(c);
        assertEquals(3, chain.countLoaders());
        assertEquals(1, chain.indexOfLoader(b));

        // Removing b from the middle must link a and c directly and clear b's own next pointer;
        // the false argument is passed through as is.
        chain.removeLoaderLogged(b, false);

        assertEquals(2, chain.countLoaders());
        assertSame(c, a.getNext());
        assertSame(a, c.getPrev());
        assertNull(b.getNext());
        assertTrue(chain.containsLoader(c));
    }

    @Test
    public void bestLoaderIsTheAvailableOneWithTheHighestPriority() {
        AdLoader low = loader("low", 1);
        AdLoader high = loader("high", 5);
        AdLoader busy = loader("busy", 9);
        // availability is set directly: busy has the top priority 9 but is unavailable, so of the
        // available ones high (5) beats low (1).
        low.available = true;
        high.available = true;
        busy.available = false;

        assertSame(high, chain.pickBestLoader(Arrays.asList(low, busy, high)));
        // compareLoaders gives 1 when the first loader has the higher priority and -1 when the
        // first argument is null, so null ranks below a real loader.
        assertEquals(1, chain.compareLoaders(high, low));
        assertEquals(-1, chain.compareLoaders(null, low));
    }

    @Test
    public void aPreloadWithoutThePolicyCheckLoadsAndFreesItsPositionWhenAnswered() {
        // the ad SDK is not set up here, so the load answers failed at once
        ReflectionHelpers.setStaticField(AppManager.class, "initialized", false);
        AdPreloadManager preloader = AdPreloadManager.getInstance();

        // With false the policy check is skipped and the preload goes straight to loading.
        preloader.doPreload(chain, false);

        // loadingPosIds holds request keys of preloads in flight; after the immediate failure the
        // chain's requestKey must no longer be there.
        Set<String> loading = ReflectionHelpers.getField(preloader, "loadingPosIds");
        assertFalse(loading.contains(chain.requestKey));
    }

    @Test
    public void aLoadedReportThatFindsNoLoaderLeftDoesNotCrash() {
        AdDisplayController display = new AdDisplayController(stateOf("77002"));
        display.positionBean = new PositionConfigBean();
        AdLoader ready = loader("ready", 1);
        ready.finishLoad();
        // loadingState true plus attachLoader put the controller mid-load with one ready loader;
        // dispatchLoaded then consumes it, and the count must end at zero without throwing.
        display.loadingState = true;
        display.attachLoader(ready);

        display.dispatchLoaded(ready);

        assertEquals(0, display.countLoaders());
    }

    @Test
    public void aLoadAskedForWhileOneRunsIsMarkedToFollowIt() {
        AdLoadScheduler scheduler = new AdLoadScheduler(new AdDisplayController(stateOf("77003")));
        // Setting the private loading flag makes startLoad see a load already running, so it only
        // sets reloadPending instead of starting another.
        ReflectionHelpers.<AtomicBoolean>getField(scheduler, "loading").set(true);

        scheduler.startLoad(null, -1);

        assertTrue(scheduler.reloadPending.get());
    }
}
