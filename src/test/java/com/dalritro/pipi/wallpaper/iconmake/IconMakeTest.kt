/*
 * Walks the icon maker end to end: with Notes installed and the user VIP, it picks the app's item,
 * opens the maker and saves a style, then waits until IconMakeHelper's production list grows. The
 * newest entry must name the Notes package and point to a non-empty file, and IconLibActivity must
 * list it with the app's label.
 */
package com.dalritro.pipi.wallpaper.iconmake

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.IconsTestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** An icon made for an installed app is saved and listed in the icon library. */
@RunWith(RobolectricTestRunner::class)
class IconMakeTest {
    @After
    fun tearDown() = IconsTestData.end()


    @Test
    fun madeIconIsKeptInTheIconLibrary() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        IconsTestData.makeVip()
        val decor = IconsTestData.decor(Robolectric.buildActivity(IconMakeActivity::class.java).setup().get())
        // The app items are added after setup, so the test waits for the first one before tapping
        // it.
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.csl_icon_set_item) != null }
        IconsTestData.find<View>(decor, R.id.csl_icon_set_item).performClick()
        IconsTestData.find<View>(decor, R.id.tv_btn_to_make).performClick()
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.tv_btn_save_style) != null }
        // The list is counted first, so the test still holds if earlier entries exist.
        val before = IconMakeHelper.getProductionList().size
        IconsTestData.find<View>(decor, R.id.tv_btn_save_style).performClick()
        // Saving writes in the background; only a longer list shows the new icon is stored.
        IconsTestData.idleUntil { IconMakeHelper.getProductionList().size > before }

        val made = IconMakeHelper.getProductionList().last()
        assertEquals("com.example.notes", made.pkgName)
        // The saved file must exist and hold data; length() is 0 for a missing file.
        assertTrue(File(made.filePath).length() > 0)

        val lib = IconsTestData.decor(Robolectric.buildActivity(IconLibActivity::class.java).setup().get())
        IconsTestData.idleUntil { lib.findViewById<View>(R.id.tv_app_label) != null }
        // The library is a fresh activity and finds the icon only from stored data.
        assertEquals("Notes", IconsTestData.find<TextView>(lib, R.id.tv_app_label).text.toString())
    }
}
