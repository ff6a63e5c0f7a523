/*
 * Drives UserCustomizeQuickIconActivity with IconsTestData: pick an installed app in the chooser,
 * rename it, give it an image through onItemSelected, and pin the result under the new label. The
 * other two tests open the chooser over Notes and Maps through chooserOverTwoApps. They check the
 * initial headers and that a filter typed early leaves only the matching app. Every test polls or
 * idles the main looper because list loads, the name editor and pinning finish after the taps that
 * start them.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.IconsTestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A quick-launch icon gets an installed app, a picked image and a new name, and is pinned. */
@RunWith(RobolectricTestRunner::class)
class CustomizeQuickIconTest {
    @After
    fun tearDown() = IconsTestData.end()


    @Test
    fun customisedAppIsPinnedUnderItsNewName() {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        val activity = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        val decor = IconsTestData.decor(activity)

        // Tapping the original icon opens the app chooser, and its rows appear only after the
        // installed apps load, hence the poll.
        IconsTestData.find<View>(decor, R.id.originalAppIcon).performClick()
        val apps = IconsTestData.find<RecyclerView>(decor, R.id.chooseAppRecyclerView)
        IconsTestData.idleUntil { apps.childCount > 0 }
        apps.getChildAt(0).performClick()
        // Picking a row closes the chooser, which shows when chooseAppRecyclerView leaves the
        // decor.
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.chooseAppRecyclerView) == null }

        IconsTestData.find<View>(decor, R.id.themeAppName).performClick()
        IconsTestData.idleUntil { decor.findViewById<View>(R.id.editAppNameEditText) != null }
        // 'Notes at work' is 13 characters long, so the sure button keeps the name Notes.
        IconsTestData.find<EditText>(decor, R.id.editAppNameEditText).setText("Notes at work")
        IconsTestData.find<View>(decor, R.id.editAppNameSure).performClick()
        assertEquals("a name of 10 or more letters is refused", "Notes", shownName(decor))
        // 'Jot' has three letters and is accepted.
        IconsTestData.find<EditText>(decor, R.id.editAppNameEditText).setText("Jot")
        IconsTestData.find<View>(decor, R.id.editAppNameSure).performClick()
        // the gallery pick (PictureHelper) hands its image to the same listener
        activity.onItemSelected(0, CustomizeQuickBean().apply { themeAppIcon = BitmapFactory.decodeFile(IconsTestData.iconFile("jot").path) })
        // This check runs after the image is set, so it also shows that choosing an image keeps
        // the new name.
        assertEquals("Jot", shownName(decor))

        IconsTestData.find<View>(decor, R.id.tv_btn_create_shortcut).performClick()
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)!!
        IconsTestData.idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        assertEquals("Jot", shortcuts.pinnedShortcuts.single().shortLabel)
        // Only the end of the id is checked, so whatever comes before the package is left open.
        assertTrue(shortcuts.pinnedShortcuts.single().id.endsWith("com.example.notes"))
    }

    @Test
    fun theAppChooserHeadsEachInitialEvenForTwoApps() {
        val decor = chooserOverTwoApps()
        val apps = IconsTestData.find<RecyclerView>(decor, R.id.chooseAppRecyclerView)
        // Waits for two rows so both headers can be read.
        IconsTestData.idleUntil { apps.childCount > 1 }
        // Maps comes before Notes and their initials differ, so each row heads its own group: M,
        // then N.
        assertEquals(listOf("M", "N"), (0..1).map { apps.getChildAt(it).findViewById<TextView>(R.id.chooseAppCategoryName).text.toString() })
    }

    @Test
    fun typingWhileTheAppsStillLoadShowsOnlyTheMatchingApps() {
        val decor = chooserOverTwoApps()
        // The filter is typed right after the chooser opens, while the app list may still be
        // loading.
        IconsTestData.find<EditText>(decor, R.id.chooseAppEditText).setText("Ma")
        val apps = IconsTestData.find<RecyclerView>(decor, R.id.chooseAppRecyclerView)
        IconsTestData.idleUntil { apps.childCount > 0 }
        // The extra 100 ms idle lets delayed work run after the first rows appear, so the read
        // sees the settled list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Maps"), (0 until apps.childCount).map { apps.getChildAt(it).findViewById<TextView>(R.id.chooseAppListName).text.toString() })
    }

    /** Opens the app chooser with Notes and Maps installed; gives the page's decor. */
    private fun chooserOverTwoApps(): View {
        IconsTestData.start()
        IconsTestData.installApp("com.example.notes", "Notes")
        IconsTestData.installApp("com.example.maps", "Maps")
        val decor = IconsTestData.decor(Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get())
        IconsTestData.find<View>(decor, R.id.originalAppIcon).performClick()
        return decor
    }

    private fun shownName(decor: View): String {
        // Idles 100 ms of main-looper time so that work posted by the last tap has run before the
        // name is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return IconsTestData.find<TextView>(decor, R.id.themeAppName).text.toString()
    }
}
