/*
 * Requests accessibility through AccessibilityChecker twice, each time building the
 * PermissionForDecorateViewActivity intent the host started. Without the overlay permission the
 * page stays open. With the overlay permission granted and the accessibility service enabled in
 * secure settings, the page finishes. The callback results must read 0 then 1.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.AccessibilityChecker

/** Decorating asks for the overlay and accessibility permissions on its permission page and goes on once both are granted. */
@RunWith(RobolectricTestRunner::class)
class DecoratePermissionTest {

    /**
     * Runs the request, asserts that the host started the permission page, and returns that intent
     * so the page can be built from it.
     */
    private fun request(host: AppCompatActivity, results: MutableList<Int>) =
        AccessibilityChecker.requestAccessibility(host) { results.add(it) }.let {
            shadowOf(host).nextStartedActivity.also {
                assertEquals(PermissionForDecorateViewActivity::class.java.name, it.component!!.className)
            }
        }

    @Test
    fun thePermissionPageAnswersWhetherBothPermissionsAreGranted() {
        SPUtils.getInstance().clear()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Int>()

        ShadowSettings.setCanDrawOverlays(false)
        val refused = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java, request(host, results)).setup()
        assertFalse(refused.get().isFinishing)
        refused.destroy()

        ShadowSettings.setCanDrawOverlays(true)
        // Enables DecorateAccessibilityService in secure settings, which isEnabled then reports,
        // as the next line asserts.
        Settings.Secure.putString(
            host.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(host, DecorateAccessibilityService::class.java).flattenToString()
        )
        assertTrue(AccessibilityChecker.isEnabled(host))
        val granted = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java, request(host, results)).setup()
        assertTrue(granted.get().isFinishing)
        granted.destroy()

        // One result per request: 0 for the page opened without both permissions, 1 for the one
        // opened with both.
        assertEquals(listOf(0, 1), results)
    }
}
