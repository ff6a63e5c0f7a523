package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** From a theme's detail page the whole theme is set: its wallpaper tab sets the wallpaper, its icons tab pins the theme's icons. */
@RunWith(RobolectricTestRunner::class)
class ThemeSetTest {
    @After
    fun tearDown() = IconsTestData.end()


    @Test
    fun settingAWholeThemePinsItsIcons() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        val theme = ThemeBean(id = 5, themeTitle = "Sea", apps = mutableListOf(
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 5, url = IconsTestData.iconFile("notes").path)
        ))
        val intent = Intent(RuntimeEnvironment.getApplication(), ThemeDetailAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, intent).setup().get()
        val decor = IconsTestData.decor(detail)
        IconsTestData.find<View>(decor, R.id.tvThemeSet).performClick()
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.tvSetWallpaper) != null }
        IconsTestData.find<View>(decor, R.id.tvSetWallpaper).performClick()

        val started = shadowOf(detail).nextStartedActivity
        assertEquals(ThemeSetAct::class.java.name, started.component?.className)
        detail.packageManager.getActivityInfo(started.component!!, 0) // declared in the manifest
        val set = IconsTestData.decor(Robolectric.buildActivity(ThemeSetAct::class.java, started).setup().get())
        IconsTestData.idleUntil { (set.findViewById<View>(R.id.tvInstallIcon)?.parent as? ViewGroup)?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0 > 0 }
        IconsTestData.find<View>(set, R.id.tvInstallIcon).performClick()

        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals(listOf("5com.example.notes"), shortcuts.pinnedShortcuts.map { it.id })
    }

    @Test
    fun anIconThatFailsToLoadStillPinsTheOtherIcons() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.mail", "Mail")
        IconsTestData.installApp("com.example.notes", "Notes")
        val app = RuntimeEnvironment.getApplication()
        val theme = ThemeBean(id = 7, themeTitle = "Rain", apps = mutableListOf(
            AppInfoBean(label = "Mail", packageName = "com.example.mail", themeId = 7, url = File(app.cacheDir, "missing.png").path),
            AppInfoBean(label = "Notes", packageName = "com.example.notes", themeId = 7, url = IconsTestData.iconFile("notes").path)
        ))
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)).setup().get()
        val set = IconsTestData.decor(Robolectric.buildActivity(ThemeSetAct::class.java, Intent(detail, ThemeSetAct::class.java).putExtra(ThemeDetailAct.themeIdExtraKey, theme)).setup().get())
        IconsTestData.idleUntil { (set.findViewById<View>(R.id.tvInstallIcon)?.parent as? ViewGroup)?.findViewById<RecyclerView>(R.id.rcvList)?.adapter?.itemCount ?: 0 > 0 }
        IconsTestData.find<View>(set, R.id.tvInstallIcon).performClick()

        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals(listOf("7com.example.notes"), shortcuts.pinnedShortcuts.map { it.id })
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
        val tab = set.supportFragmentManager.fragments.filterIsInstance<ThemeSetImgWallpaperItemFragment>().first()
        tab.requireView().findViewById<View>(R.id.tvSetWallpaper).performClick()

        val chooser = shadowOf(set).nextStartedActivityForResult
        assertEquals(ImgWallpaperService.REQUEST_CODE_WALLPAPER, chooser.requestCode)
        assertEquals(ComponentName(app, ImgWallpaperService::class.java), chooser.intent.getParcelableExtra<ComponentName>(""))
        shadowOf(set).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertEquals(1, set.findViewById<ViewPager2>(R.id.vpThemeSet).currentItem)
    }
}
