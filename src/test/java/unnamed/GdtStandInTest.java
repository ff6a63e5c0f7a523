/*
 * Runs each GDT loader type made by GdtSdkAdapter end to end inside a Robolectric activity. Each
 * test starts a loader and idles the main looper so the load is delivered, then shows the ad and
 * drives taps or time. It then compares the callback events, recorded in order. A splash renders
 * into the AdContainer attached to a FrameLayout content view. Reward and interstitial ads add a
 * full-screen PlaceholderAd view to the activity window, found through its close-mark content
 * description.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adstandin.PlaceholderAd;

/**
 * Ads through the GDT loaders: the app's splash, reward-video and interstitial loaders load from the GDT
 * stand-in, show its placeholder and hear shown, clicked, reward and closed back through their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtStandInTest {
    /**
     * Keeps callback names in arrival order so tests can assert exact sequences.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every callback the tests observe appends a fixed label; "failed" is recorded too, so an
     * unexpected load failure shows up in the compared list.
     */
    private final AdCallback2 listener = new AdCallback2() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdShowed() {
            events.add("shown");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onVideoFinish() {
            events.add("video");
        }

        @Override
        public void onRewardFinish() {
            events.add("reward");
        }
    };

    private Activity activity;
    private FrameLayout frame;
    private AdContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        container = new AdContainer();
        // The container is attached to frame, the activity's content view, where a shown splash
        // places its view.
        container.attach(frame);
    }

    private static PositionConfigBean.PositionConfigItem item(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("gdt-" + adType);
        // The item carries both an ad id and a vAdPosId, e.g. "gdt-2" and "pos-2" for type 2.
        item.setVAdPosId("pos-" + adType);
        item.setAdPositionType(adType);
        return item;
    }

    private AdLoader create(int adType) {
        // Every loader shares the one listener and container, so all events land in one list.
        return new GdtSdkAdapter().createLoader(activity, new AdSourceInfo(), item(adType), listener, container, "test");
    }

    private static void idle() {
        // idle runs everything already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The full-screen placeholder's close mark in the activity's window. */
    private View closeMark() {
        List<View> found = new ArrayList<>();
        // The double cast turns the List<View> into the ArrayList<View> that findViewsWithText
        // takes; exactly one match is required, so a leftover overlay fails the test.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found,
                PlaceholderAd.CLOSE_LABEL, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void factoryPicksTheLoaderOfTheConfiguredType() {
        assertTrue(create(1) instanceof SplashAdapter);
        assertTrue(create(2) instanceof RewardVideoAdAdapter);
        assertTrue(create(3) instanceof GdtInterstitialAD);
        assertTrue(create(5) instanceof InterstitialVideoAd);
        // Type 9 has no loader, so the factory returns null; typeOf maps configured type 1 to
        // AdSourceType.SPLASH.
        assertEquals(null, create(9));
        assertEquals(AdSourceType.SPLASH, GdtSdkAdapter.typeOf(1));
    }

    @Test
    public void splashLoadsShowsInTheContainerAndDismissesAfterItsCountdown() {
        AdLoader splash = create(1);
        splash.start();
        idle();
        assertEquals(List.of("loaded"), events);
        assertTrue(splash.isReady());

        // The 0 argument is passed straight through to show.
        splash.show(activity, 0);
        idle();
        // The splash adds a single TextView reading "Ad" into frame.
        assertEquals(1, frame.getChildCount());
        TextView ad = (TextView) frame.getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
        assertEquals(List.of("loaded", "shown"), events);

        // Advancing the clock 6 seconds lets the splash countdown run out and report closed; this
        // passes only if the countdown is shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "shown", "closed"), events);
    }

    @Test
    public void tappingTheSplashIsAClickAndEndsIt() {
        AdLoader splash = create(1);
        splash.start();
        idle();
        splash.show(activity, 0);
        // performClick runs synchronously, so clicked and closed are recorded without idling.
        frame.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), events);
    }

    @Test
    public void rewardVideoRewardsWhenClosed() {
        AdLoader reward = create(2);
        reward.start();
        idle();
        assertTrue(reward.isReady());

        reward.show(activity, 0);
        // show reports shown without any idling, and isShown turns true.
        assertEquals(List.of("loaded", "shown"), events);
        assertTrue(reward.isShown());

        closeMark().performClick();
        // Closing the reward view reports video finished, then reward, then closed, in that order.
        assertEquals(List.of("loaded", "shown", "video", "reward", "closed"), events);
    }

    @Test
    public void interstitialShowsOverTheActivityUntilClosed() {
        AdLoader interstitial = create(3);
        interstitial.start();
        idle();
        interstitial.show(activity, 0);
        assertEquals(List.of("loaded", "shown"), events);

        View close = closeMark();
        assertNotNull(close);
        // The close mark's parent is the overlay, and its first child is clicked as the ad body,
        // which reports clicked before the close gives video and closed.
        ViewGroup overlay = (ViewGroup) close.getParent();
        overlay.getChildAt(0).performClick();
        close.performClick();
        assertEquals(List.of("loaded", "shown", "clicked", "video", "closed"), events);
    }
}
