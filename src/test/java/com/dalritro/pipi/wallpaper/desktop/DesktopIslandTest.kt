/*
 * Checks the desktop island from its set-up page to its overlay. The test grants overlay
 * permission, lists DecorateAccessibilityService as enabled and binds DesktopIslandServices to an
 * instance it creates. It then opens DesktopIslandMainActivity and clicks the island entry and the
 * dialog's next button. With the text lock opened, an accessibility event for the app's own
 * package adds the island to the window manager. Switching the island type then changes which
 * group that same view shows. Every UI step is followed by idling the main looper so that posted
 * work has run before the asserts.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The island page sets the island up, and its overlay shows the date, then the battery while charging, with the chosen pet. */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandTest {

    /**
     * Reads the views added through the application's window manager, which is where the island
     * overlay is looked for.
     */
    private fun overlayViews(): List<View> {
        val wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views
    }

    /**
     * Runs every task queued on the main looper. It is called after each click so the reactions
     * the click posts have happened before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theIslandSetUpOnItsPageShowsOverTheDesktop() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(
            app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, DecorateAccessibilityService::class.java).flattenToString()
        )
        val service = Robolectric.buildService(DesktopIslandServices::class.java).create().get()
        // Any bind to DesktopIslandServices inside this application now yields the binder of the
        // service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DesktopIslandServices::class.java), service.onBind(Intent())
        )
        val page = Robolectric.buildActivity(DesktopIslandMainActivity::class.java).setup().get()
        idle()

        page.findViewById<View>(R.id.abIsland).performClick()
        idle()
        val decor = page.window.decorView as ViewGroup
        // Confirming the set-up dialog turns the island on, which the visible close button then
        // shows.
        decor.findViewById<TextView>(R.id.next).performClick()
        idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvCloseIsland).visibility)

        // the text lock is on too; the accessibility service hands the app in front to it and to the island
        TextLockManager.openDecorate()
        // A fresh accessibility service sees the app's own package as the window in front.
        val accessibility = Robolectric.setupService(DecorateAccessibilityService::class.java)
        shadowOf(accessibility).setRootInActiveWindow(AccessibilityNodeInfo().apply { packageName = app.packageName })
        accessibility.onAccessibilityEvent(null)
        // single fails when no overlay or more than one holds the island root, so exactly one
        // island must have been added.
        val island = overlayViews().single { it.findViewById<View>(R.id.desktopIslandRootView) != null }
        assertEquals(View.VISIBLE, island.findViewById<View>(R.id.islandTypeDate).visibility)
        // The pet animation is INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, island.findViewById<View>(R.id.islandPetLottie).visibility)

        // The asserts read the same island view found above, so the type switch updates the
        // overlay in place rather than adding a new one.
        DesktopIslandManager.switchIslandType(DesktopIslandType.CHARGE)
        assertEquals(View.VISIBLE, island.findViewById<View>(R.id.islandTypeCharge).visibility)
        assertEquals(View.INVISIBLE, island.findViewById<View>(R.id.islandTypeDate).visibility)
        // The battery number itself is left unchecked; only the trailing percent sign is asserted.
        assertTrue(island.findViewById<TextView>(R.id.progressText).text.endsWith("%"))

        // Clicking the island's type view opens the island page again, recorded as the
        // application's next started activity.
        overlayViews().single { it.findViewById<View>(R.id.islandType) != null }
            .findViewById<View>(R.id.islandType).performClick()
        assertEquals(DesktopIslandMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
