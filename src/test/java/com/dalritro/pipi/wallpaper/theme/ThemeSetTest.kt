/*
 * Drives ThemeDetailAct, ThemeSetAct and ThemeDownloadAct under Robolectric, each built from an
 * intent carrying a ThemeBean, with IconsTestData supplying installed apps, icon files and a
 * polling idle. Two tests follow the icon tab to pinned shortcuts, one of them with an app whose
 * icon file is missing. Others check that each wallpaper list's custom slot opens the picker for
 * its media type, that a reused widget row keeps its newer image when an older load finishes late,
 * and that the wallpaper tab's chooser result moves the pager on. tearDown clears state that
 * outlives a test, including the picker's click clock.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.HeldBackImage
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** From a theme's detail page the whole theme is set: its wallpaper tab sets the wallpaper, its icons tab pins the theme's icons. */
@RunWith(RobolectricTestRunner::class)
class ThemeSetTest {
    @After
    fun tearDown() {
        IconsTestData.end()
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L) // a later test's clock starts again at zero
    }


    @Test
    fun settingAWholeThemePinsItsIcons() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        // The theme has one app with a local PNG icon, and its package matches the one installed
        // just above, so the set page can list it.
        val theme = ThemeBean(id = 5, themeTitle = "Sea", apps = mutableListOf(
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 5, url = IconsTestData.iconFile("notes").path)
        ))
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        val decor = IconsTestData.decor(detail)
        // The tap adds a view holding tvSetWallpaper to the decor later, so the next line polls
        // for it before tapping.
        IconsTestData.find<View>(decor, R.id.tvThemeSet).performClick()
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.tvSetWallpaper) != null }
        IconsTestData.find<View>(decor, R.id.tvSetWallpaper).performClick()

        val started = shadowOf(detail).nextStartedActivity
        assertEquals(ThemeSetAct::class.java.name, started.component?.className)
        detail.packageManager.getActivityInfo(started.component!!, 0) // declared in the manifest
        val set = IconsTestData.decor(Robolectric.buildActivity(ThemeSetAct::class.java, started).setup().get())
        // Elvis binds tighter than >, so a missing view, list or adapter counts as zero rows.
        // Reaching the list through tvInstallIcon's parent picks the rcvList beside that button.
        IconsTestData.idleUntil { (set.findViewById<View>(R.id.tvInstallIcon)?.parent as? ViewGroup)?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0 > 0 }
        IconsTestData.find<View>(set, R.id.tvInstallIcon).performClick()

        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        // Each shortcut id is the theme id followed by the package: 5 and com.example.notes give
        // 5com.example.notes.
        assertEquals(listOf("5com.example.notes"), shortcuts.pinnedShortcuts.map { it.id })
    }

    @Test
    fun anIconThatFailsToLoadStillPinsTheOtherIcons() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.mail", "Mail")
        IconsTestData.installApp("com.example.notes", "Notes")
        val app = RuntimeEnvironment.getApplication()
        // Mail's icon path names a file that is never written, so its load fails while the Notes
        // icon loads.
        val theme = ThemeBean(id = 7, themeTitle = "Rain", apps = mutableListOf(
            AppInfoBean(label = "Mail", packageName = "com.example.mail", themeId = 7, url = File(app.cacheDir, "missing.png").path),
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 7, url = IconsTestData.iconFile("notes").path)
        ))
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)).setup().get()
        // ThemeSetAct is started straight from an intent here, so this test does not depend on the
        // detail page's set popup.
        val set = IconsTestData.decor(Robolectric.buildActivity(ThemeSetAct::class.java, Intent(detail, ThemeSetAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)).setup().get())
        IconsTestData.idleUntil { (set.findViewById<View>(R.id.tvInstallIcon)?.parent as? ViewGroup)?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0 > 0 }
        IconsTestData.find<View>(set, R.id.tvInstallIcon).performClick()

        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        // The failed Mail icon yields no shortcut, yet the pin for Notes still happens, giving
        // 7com.example.notes alone.
        assertEquals(listOf("7com.example.notes"), shortcuts.pinnedShortcuts.map { it.id })
    }

    @Test
    fun theCustomSlotOfTheVideoListPicksAVideoAndTheOneOfThePictureListAPicture() {
        IconsTestData.start()
        val app = RuntimeEnvironment.getApplication()
        val theme = ThemeBean(id = 8, themeTitle = "Dusk",
            dynamicWps = arrayListOf(ThemeWallpaperBean(wpId = 81, wpType = 0, wpUrl = "https://example.invalid/81.mp4")),
            wps = arrayListOf(ThemeWallpaperBean(wpId = 82, wpType = 1, wpUrl = "https://example.invalid/82.png")))
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)).setup().get()

        // Type 0 is the video list here. Its custom slot must set the picker to video, and a
        // picked clip shows in playerView.
        assertEquals(SelectMimeType.ofVideo(), pickFromCustomSlot(detail, 0, "/sdcard/DCIM/clip.mp4"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.playerView).visibility)

        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The one-second idle runs delayed work from the tab switch before the fragment for type 1
        // is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(SelectMimeType.ofImage(), pickFromCustomSlot(detail, 1, "/sdcard/DCIM/photo.png"))
        // A picked picture shows in imgStatic instead.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.imgStatic).visibility)
    }

    /** Taps the custom slot that starts the wallpaper list of [type], picks [path] in the picker it opens, and gives the kind of media that picker shows. */
    private fun pickFromCustomSlot(detail: ThemeDetailAct, type: Int, path: String): Int {
        // Polls because the fragment for a tab may be added, and given a view, only after the tab
        // is shown.
        IconsTestData.idleUntil { detail.supportFragmentManager.fragments.any { it is ThemeBgItemFragment && it.getType() == type && it.view != null } }
        // single() fails the test if no fragment, or more than one, has that type.
        val list = detail.supportFragmentManager.fragments.filterIsInstance<ThemeBgItemFragment>().single { it.getType() == type }
            .requireView().findViewById<RecyclerView>(R.id.rcvList)
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", -1000L) // the picker drops a tap within 600 ms of the last one
        // Position 0 is the custom slot, and tapping it configures and opens the picker.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = SelectorProviders.getInstance().selectorConfig
        // The test calls the picker's result listener directly with one LocalMedia at path, as a
        // finished pick would.
        picker.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = path }))
        // chooseMode holds the media type the tap configured, which the caller compares with
        // SelectMimeType.
        return picker.chooseMode
    }

    @Test
    fun aWidgetRowReusedWhileItsEarlierImageIsLoadingKeepsItsNewImage() {
        IconsTestData.start()
        val app = RuntimeEnvironment.getApplication()
        val red = IconsTestData.iconFile("red").readBytes()
        HeldBackImage(red).use { server ->
            val theme = ThemeBean(id = 4, themeTitle = "Leaf", wps = arrayListOf(
                ThemeWallpaperBean(wpId = 41, wpUrl = server.url("41.png")),
                ThemeWallpaperBean(wpId = 42, wpUrl = IconsTestData.iconFile("blue", Color.BLUE).path)))
            val download = Robolectric.buildActivity(ThemeDownloadAct::class.java, Intent(app, ThemeDownloadAct::class.java).putExtra(ThemeDetailAct.getThemeExtraKey(), theme)).setup().get()
            val list = download.supportFragmentManager.fragments.filterIsInstance<ThemeDownloadWidgetItemFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView)
            // Row 0 is first bound to wpId 41, whose image comes from the held-back server.
            val holder = list.findViewHolderForAdapterPosition(0)!!
            list.adapter!!.onBindViewHolder(holder, 1) // the row of the held-back image is scrolled away and reused
            val image = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
            // Gives the top-left pixel of the shown bitmap, or null while no bitmap is shown.
            val shown = { (image.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) }
            IconsTestData.idleUntil { shown() == Color.BLUE }
            // The red reply for 41 is released only after blue is shown, so it lands after the row
            // was rebound.
            server.send()
            // Waits up to about 100 rounds for a red image to appear and stops early if it does;
            // the assert then needs blue to have stayed.
            repeat(100) { if (shown() != Color.RED) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            assertEquals(Color.BLUE, shown())
        }
    }

    @Test
    fun theThemesWallpaperTabSetsItsWallpaperThenMovesOnToTheIcons() {
        IconsTestData.start()
        val app = RuntimeEnvironment.getApplication()
        val theme = ThemeBean(id = 6, themeTitle = "Sky", wps = arrayListOf(ThemeWallpaperBean(wpId = 61, wpUrl = "https://example.invalid/61.png")))
        // its picture was downloaded before
        File(WallPaperModuleHelper.getWallpaperFilePath(app, WallPaperBean().apply { id = 61 })).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4)) }
        val intent = Intent(app, ThemeSetAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)
        val set = Robolectric.buildActivity(ThemeSetAct::class.java, intent).setup().get()
        // first() takes the first wallpaper-tab fragment, and its set button starts the chooser.
        val tab = set.supportFragmentManager.fragments.filterIsInstance<ThemeSetImgWallpaperItemFragment>().first()
        tab.requireView().findViewById<View>(R.id.tvSetWallpaper).performClick()

        val chooser = shadowOf(set).nextStartedActivityForResult
        // The chooser is started for a result with ImgWallpaperService's request code, and the
        // next line checks that it names that service as the wallpaper component.
        assertEquals(ImgWallpaperService.REQUEST_CODE_WALLPAPER, chooser.requestCode)
        assertEquals(ComponentName(app, ImgWallpaperService::class.java), chooser.intent.getParcelableExtra<ComponentName>(""))
        // Feeding RESULT_OK back is what moves vpThemeSet to page 1.
        shadowOf(set).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals(1, set.findViewById<ViewPager2>(R.id.vpThemeSet).currentItem)
    }
}
