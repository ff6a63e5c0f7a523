/*
 * Opens AppSwitchActivity on cleared preferences and checks that the cbWx switch starts on,
 * matching AccessibilityChecker. It taps the switch, confirms with tvRight and checks that both
 * are off. One more tap turns both back on.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AccessibilityChecker

/** The app-switch page turns decorating over WeChat off after its confirm dialog, and back on with one tap. */
@RunWith(RobolectricTestRunner::class)
class AppSwitchTest {

    @Test
    fun weChatIsTurnedOffAfterConfirmingAndOnAgainWithATap() {
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(AppSwitchActivity::class.java).setup().get()
        // Drains posted setup work before the switch state is read.
        ShadowLooper.idleMainLooper()
        val weChat = activity.findViewById<SelectTextView>(R.id.cbWx)
        assertTrue(weChat.isCheck() && AccessibilityChecker.isWxChecked())

        weChat.performClick()
        ShadowLooper.idleMainLooper()
        // The off state only holds once tvRight is clicked, which the assert below checks.
        activity.window.decorView.findViewById<View>(R.id.tvRight).performClick()
        assertFalse(weChat.isCheck() || AccessibilityChecker.isWxChecked())

        // Turning it back on needs no confirm step; a single click restores both.
        weChat.performClick()
        assertTrue(weChat.isCheck() && AccessibilityChecker.isWxChecked())
    }
}
