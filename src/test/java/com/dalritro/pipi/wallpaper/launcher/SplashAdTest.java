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

import androidx.startup.InitializationProvider;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adstandin.PlaceholderAd;
import unnamed.AdConfigCache;
import unnamed.BidCache;
import unnamed.PopupCache;

/**
 * J40: at start the launcher asks the splash position, whose waterfall chain loads and shows the GDT splash ad. The
 * config server is hidden, so the position's config is the one an earlier answer left in the config cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void theLauncherShowsTheGdtSplashAd() throws Exception {
        // a start earlier in this JVM may leave its store and an open popup, which holds full-screen ads back
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PopupCache.INSTANCE.dismissAll();
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("gdt-splash");
        item.setAdPlatform("");
        PositionConfigBean config = new PositionConfigBean();
        config.setAdPositionType(1);
        config.setAdConfig(new ArrayList<>(List.of(item)));
        config.setBidConfigs(new ArrayList<>());
        AdConfigCache.savePositionConfig(AdTag.AD_11003.getAdCode(), config);
        // the bid cache reads its store once, at first use; under the hidden strings that store and key are also the
        // show counts', which the start writes and the bid cache cannot read
        BidCache.getInstance();
        Robolectric.setupContentProvider(InitializationProvider.class);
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
