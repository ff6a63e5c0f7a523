package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adstandin.PlaceholderAd;
import unnamed.CachedAdConfig;

/**
 * At start the launcher asks the splash position, whose waterfall chain loads and shows the GDT splash ad. The
 * config server is hidden, so the position's config is the one an earlier answer left in the config cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void theLauncherShowsTheGdtSplashAd() throws Exception {
        CachedAdConfig.give(AdTag.AD_11003, 1);
        MyLauncherActivity launcher = Robolectric.buildActivity(MyLauncherActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        ViewGroup splash = launcher.findViewById(R.id.flSplashAd);
        assertEquals(1, splash.getChildCount());
        assertEquals(PlaceholderAd.LABEL, ((TextView) splash.getChildAt(0)).getText().toString());

        assertNull(shadowOf(launcher).peekNextStartedActivity());

        // a tap is a click, which closes the splash, and the launch goes on
        splash.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }
}
