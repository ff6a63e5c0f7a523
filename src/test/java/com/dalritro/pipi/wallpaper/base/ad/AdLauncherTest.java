/*
 * Drives AdLauncher against a listener that records "loaded" or "failed". With the ad SDK layer
 * reset, a request fails once the looper runs and the launcher ends LOAD_FAILED. With ads
 * disabled, it fails during load and stays INITIAL. A third case checks that AdManager's second
 * refresh schedule replaces the first.
 */
package com.dalritro.pipi.wallpaper.base.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AdContainer;
import unnamed.AdLauncher;
import unnamed.AdLauncherListener;
import unnamed.AppManager;
import unnamed.PopupCache;

/** The app asks for an ad through AdLauncher; the answer comes back through its listener. */
@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {
    /**
     * Records listener calls in order; JUnit makes a new instance per test, so each test starts
     * with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final AdLauncherListener listener = new AdLauncherListener() {
        @Override
        public void onAdLoaded(AdLauncher ad) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(AdLauncher ad) {
            events.add("failed");
        }
    };

    /** An earlier test in this JVM may have run the start, which leaves the ad SDK layer's static flag set, or left a popup open, which holds interstitials back. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppManager.class, "initialized", false);
        PopupCache.INSTANCE.dismissAll();
    }

    @After
    public void tearDown() {
        // AdManager is a shared object, so ads are switched back on after every test and disableAd
        // cannot leak into the next one.
        AdManager.INSTANCE.enableAd();
    }

    @Test
    public void adRequestWithoutAnInitialisedAdSdkComesBackFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher launcher = new AdLauncher.Builder(AdTag.AD_22016).container(new AdContainer()).callback(listener).build();

        launcher.load(activity);
        // Drains the main looper so any posted callback has run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("failed"), events);
        assertSame(AdStateEnum.LOAD_FAILED, launcher.getState());
    }

    @Test
    public void adsSwitchedOffAnswerFailedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.INSTANCE.disableAd();
        AdLauncher launcher = new AdLauncher.Builder(AdTag.AD_44031).callback(listener).build();

        launcher.load(activity);

        // There is no idle here: with ads off, the failure is reported inside load itself.
        assertEquals(List.of("failed"), events);
        assertSame(AdStateEnum.INITIAL, launcher.getState());
    }

    @Test
    public void aSecondRefreshScheduleReplacesTheFirst() {
        AdManager.INSTANCE.scheduleRefresh();
        // Advancing one second between the calls gives the two schedules different due times.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdManager.INSTANCE.scheduleRefresh();

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Equal times mean the task due next is the last one scheduled, so the first schedule no
        // longer comes ahead of it.
        assertEquals(looper.getLastScheduledTaskTime(), looper.getNextScheduledTaskTime());
    }
}
