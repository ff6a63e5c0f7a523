/*
 * Robolectric tests for the icon screens: applying a theme pins one launcher shortcut per
 * installed app, an icon that fails to load does not stop the others, the theme page opens from
 * its own start method, the list fragment keeps its tab across recreation, and the icon ad dialog
 * finishes exactly once whether its ad fails or is watched. Tests that touch shared icon state
 * call IconsTestData.start first, and tearDown resets it after every test. UI steps are driven by
 * clicks, then IconsTestData.idleUntil runs the looper until the next view or result appears.
 */
package com.dalritro.pipi.wallpaper.iconhome

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import adstandin.PlaceholderAd
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetAdDialog
import com.dalritro.pipi.wallpaper.iconhome.page.IconDetailListActivity
import com.dalritro.pipi.wallpaper.iconhome.page.IconHomeListFragment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.IconsTestData
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import unnamed.AppManager
import unnamed.CachedAdConfig
import unnamed.ProcessInitializer
import unnamed.StringDecoder

/** A theme's icons are set on the installed apps as pinned shortcuts. */
@RunWith(RobolectricTestRunner::class)
class IconSetupTest {
    @After
    fun tearDown() = IconsTestData.end()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun applyingAThemePinsItsIconsOnInstalledApps() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        // The app is installed and the user made VIP before any page opens.
        IconsTestData.makeVip()
        // Only Notes is installed, so only its icon is pinned; Maps is skipped. The expected id
        // 9com.example.notes is the theme id 9 followed by the package name.
        val theme = ThemeBean(id = 9, themeTitle = "Sea", apps = mutableListOf(
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 9, url = IconsTestData.iconFile("notes").path),
            AppInfoBean(label = "Maps", packageName = "com.example.maps", themeId = 9, url = IconsTestData.iconFile("maps").path)
        ))
        val pinned = pinnedAfterApplying(theme)
        assertEquals(listOf("9com.example.notes"), pinned.map { it.id })
        assertEquals("Notes", pinned[0].shortLabel)
    }

    /** Opens the icon list of [theme], applies it, taps set up, and gives the shortcuts pinned after it. */
    private fun pinnedAfterApplying(theme: ThemeBean): List<ShortcutInfo> {
        // The theme travels in the intent as an extra, under a key built through StringDecoder.
        val intent = Intent(context, IconDetailListActivity::class.java).putExtra(StringDecoder.decode(""), theme)
        val decor = IconsTestData.decor(Robolectric.buildActivity(IconDetailListActivity::class.java, intent).setup().get())
        // Apply must come first: the setup button appears only after it and is waited for before
        // being tapped.
        IconsTestData.find<View>(decor, R.id.tv_btn_apply).performClick()
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.tv_btn_setup) != null }
        IconsTestData.find<View>(decor, R.id.tv_btn_setup).performClick()

        // Robolectric's ShortcutManager records pin requests, so pinnedShortcuts reflects what the
        // page asked for.
        val shortcuts = context.getSystemService(ShortcutManager::class.java)!!
        // This waits for the first pin only and then returns all pins present at that moment.
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        return shortcuts.pinnedShortcuts
    }

    @Test
    fun anIconThatFailsToLoadStillPinsTheOtherIcons() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.mail", "Mail")
        IconsTestData.installApp("com.example.notes", "Notes")
        IconsTestData.makeVip()
        val theme = ThemeBean(id = 9, themeTitle = "Sea", apps = mutableListOf(
            AppInfoBean(label = "Mail", packageName = "com.example.mail", themeId = 9, url = java.io.File(context.cacheDir, "missing.png").path),
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 9, url = IconsTestData.iconFile("notes").path)
        ))
        assertEquals(listOf("9com.example.notes"), pinnedAfterApplying(theme).map { it.id })
    }

    @Test
    fun theIconListOpensItsThemePageWithoutStopping() {
        // the page's own start puts the theme and its source under one hidden key, so the source stands in its place
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Passing means the page's own start intent can be set up without throwing; nothing else
        // is asserted.
        IconDetailListActivity.start(list, ThemeBean(id = 9, themeTitle = "Sea"), "icon list")
        val started = org.robolectric.Shadows.shadowOf(list).nextStartedActivity
        Robolectric.buildActivity(IconDetailListActivity::class.java, started).setup()
    }

    @Test
    fun theIconListKeepsItsTabWhenTheSystemRecreatesIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, IconHomeListFragment.createFragment(ThemeTabBean("Hot", "7"), 0), "list").commitNow()
        controller.recreate()
        val list = controller.get().supportFragmentManager.findFragmentByTag("list") as IconHomeListFragment
        // After recreation the view model must hold the same tab: the asserts expect
        // ThemeTabBean's second value as categoryId and its first as sortOrder.
        assertEquals("7", list.getViewModel().categoryId)
        assertEquals("Hot", list.getViewModel().sortOrder)
    }

    @Test
    fun anIconAdThatFailsToLoadStillSetsTheIcons() {
        IconsTestData.start()
        ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", false) // the ad SDK layer not started
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var finished = 0
        // The lambda counts how often the dialog reports that it finished.
        IconSetAdDialog.create(activity) { finished++ }.show()
        IconsTestData.idleUntil { IconsTestData.decor(activity).findViewById<View>(R.id.tv_btn_watch_ad) != null }

        IconsTestData.find<View>(IconsTestData.decor(activity), R.id.tv_btn_watch_ad).performClick()
        IconsTestData.idleUntil { finished > 0 }
        assertEquals(1, finished)
        // Finishing exactly once must also dismiss the dialog, so the button is gone.
        assertNull(IconsTestData.decor(activity).findViewById<View>(R.id.tv_btn_watch_ad))
    }

    @Test
    fun aWatchedIconAdSetsTheIconsOnceAndClearsTheLoadingView() {
        IconsTestData.start()
        // An ad config for AdTag.AD_44019 is cached before initialization, so the watched-ad path
        // is taken.
        CachedAdConfig.give(AdTag.AD_44019, 2)
        ProcessInitializer.initialize(context)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var finished = 0
        IconSetAdDialog.create(activity) { finished++ }.show()
        IconsTestData.idleUntil { IconsTestData.decor(activity).findViewById<View>(R.id.tv_btn_watch_ad) != null }

        IconsTestData.find<View>(IconsTestData.decor(activity), R.id.tv_btn_watch_ad).performClick()
        val close = ArrayList<View>()
        IconsTestData.idleUntil {
            // Views are matched by a content description equal to PlaceholderAd.CLOSE_LABEL; the
            // list is filled in place, so polling stops once it is non-empty.
            IconsTestData.decor(activity).findViewsWithText(close, PlaceholderAd.CLOSE_LABEL, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            close.isNotEmpty()
        }
        // Exactly one close control must be found.
        close.single().performClick()
        IconsTestData.idleUntil { finished > 0 }
        assertEquals(1, finished)
        // After the ad closes, the loading view must be removed as well as the callback run once.
        assertNull(IconsTestData.decor(activity).findViewById<View>(R.id.clProgressRoot))
    }
}
