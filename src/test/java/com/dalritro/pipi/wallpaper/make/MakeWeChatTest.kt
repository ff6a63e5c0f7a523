/*
 * Opens MakeWeChatActivity on a 64-byte video and taps set with different choices of the two chat
 * check boxes. The first test grants overlay drawing and lists DecorateAccessibilityService as
 * enabled. It then expects the stored current wallpaper to carry the made file's name and the
 * second box to read unchecked. The second test unchecks both boxes and expects a toast and no
 * copied file.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import unnamed.AccessibilityChecker
import java.io.File

/** A picked video becomes the WeChat/QQ chat background that the decorate service shows. */
@RunWith(RobolectricTestRunner::class)
class MakeWeChatTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Here the reported size is the file's real length, so no size limit comes into play.
     */
    private fun open(): MakeWeChatActivity {
        val video = File(app.cacheDir, "chat.mp4").apply { writeBytes(ByteArray(64)) }
        val parameters = MakeWallpaperParameters().apply {
            id = "4"
            path = video.absolutePath
            name = "made_chat.mp4"
            size = video.length()
            mimeType = "video/mp4"
        }
        val intent = Intent(app, MakeWeChatActivity::class.java).putExtra("", parameters)
        return Robolectric.buildActivity(MakeWeChatActivity::class.java, intent).setup().get()
    }

    @Test
    fun theMadeVideoBecomesTheChatBackground() {
        // Grants both conditions before the page opens: overlay drawing, and the service listed by
        // its flattened component name in the secure enabled-services setting.
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, DecorateAccessibilityService::class.java).flattenToString())
        val activity = open()
        // Only the first box stays checked, so the saved choice should report the second app as
        // off.
        activity.findViewById<CheckBox>(R.id.cbQqChoose).isChecked = false
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // The made wallpaper's id stored for the decorate service is the page's file name.
        assertEquals(activity.getFileName(), AccessibilityChecker.currentWallPaper()?.userMakeWallpaperId)
        assertEquals(false, AccessibilityChecker.isQqChecked())
    }

    @Test
    fun withNeitherAppChosenNothingIsMade() {
        val activity = open()
        // Both boxes are off, so there is no target for the background.
        activity.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = false
        activity.findViewById<CheckBox>(R.id.cbQqChoose).isChecked = false
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertNotNull(ShadowToast.getLatestToast())
        // No grants are set in this test, and the toast with no copied file is expected either
        // way.
        assertFalse(File(app.getExternalFilesDir(""), activity.getFileName()).exists())
    }
}
