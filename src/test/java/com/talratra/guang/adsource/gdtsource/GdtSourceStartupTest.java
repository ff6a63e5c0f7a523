/*
 * Checks that launching androidx.startup's InitializationProvider, as the manifest would, lets a
 * config item with an empty platform key resolve to a source. That source must then produce GDT
 * loaders chosen by position type. The item helper builds one such item per type. The test first
 * reads the source for that key, then asks AdLoaderHelper for a type 1 loader and a type 2 loader,
 * each with its own position string.
 */
package com.talratra.guang.adsource.gdtsource;

import static org.junit.Assert.assertTrue;

import androidx.startup.InitializationProvider;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdContainer;
import unnamed.AdLoaderHelper;
import unnamed.AdRequest;
import unnamed.AdSourceInfo;
import unnamed.ConfigReader;
import unnamed.RewardVideoAdAdapter;
import unnamed.SplashAdapter;

/**
 * androidx.startup's provider from the manifest runs GdtSourceInitializer, which registers the GDT source, so
 * the ad items of a position (their platform key is hidden, so "") get the GDT loaders.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtSourceStartupTest {

    /**
     * The empty platform key is the same value read back through getAdPlatform at the lookup
     * below, so the item and the source query agree; only the ad id differs by type, e.g. "gdt-1".
     */
    private static PositionConfigBean.PositionConfigItem item(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("gdt-" + adType);
        item.setAdPlatform("");
        item.setAdPositionType(adType);
        return item;
    }

    @Test
    public void startupProviderRegistersTheGdtSourceForThePositionsAdItems() {
        // Runs the startup initializers before anything else; the source lookup and loader
        // creation below depend on the registration they perform.
        Robolectric.setupContentProvider(InitializationProvider.class);

        // The source is read from the item's own platform key rather than from a literal, so the
        // test follows whatever key the item carries.
        AdRequest source = ConfigReader.read(item(1).getAdPlatform());
        assertTrue(source instanceof AdSourceInfo);
        // Type 1 must map to SplashAdapter and type 2 to RewardVideoAdAdapter; the null argument
        // and the position strings are passed through as given.
        assertTrue(AdLoaderHelper.createLoader(RuntimeEnvironment.getApplication(), source, item(1), null, new AdContainer(), "11003") instanceof SplashAdapter);
        assertTrue(AdLoaderHelper.createLoader(RuntimeEnvironment.getApplication(), source, item(2), null, new AdContainer(), "44031") instanceof RewardVideoAdAdapter);
    }
}
