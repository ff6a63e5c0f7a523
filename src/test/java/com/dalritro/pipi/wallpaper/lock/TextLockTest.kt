/*
 * Covers three parts of the text lock. First, the main page falls back to its no-network view and
 * opens the settings page, whose app-lock checkbox turns TextLockManager's decorate flag on and
 * stays on after reopening. Second, PatternHelper's rules for setting and checking a pattern.
 * Third, the success dialog's close option switching the lock off. Preferences are cleared before
 * each test, so every switch starts off.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogBuilder

/** The text-lock page asks for its wallpapers and shows its no-network page when that fails; its settings page turns the app lock on; a pattern needs two points and a second draw to confirm it. */
@RunWith(RobolectricTestRunner::class)
class TextLockTest {

    @Before
    fun clear() {
        SPUtils.getInstance().clear()
    }

    @Test
    fun theTextLockPagesOpenAndTheAppLockSwitchTurnsTheLockOn() {
        val main = Robolectric.buildActivity(TextLockMainActivity::class.java).setup().get()
        // The wallpaper request cannot succeed here, so once the looper has run the page shows its
        // no-network root.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.clNoNetRoot).visibility)

        main.findViewById<View>(R.id.textLockSettingText).performClick()
        // The settings intent is reused below to build the page, so the page gets whatever extras
        // the main page put on it.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TextLockParameterActivity::class.java.name, started.component!!.className)

        val parameters = Robolectric.buildActivity(TextLockParameterActivity::class.java, started).setup().get()
        val appLock = parameters.findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
        // Both the checkbox and the stored flag start off after the preferences are cleared.
        assertFalse(appLock.isChecked || TextLockManager.isDecorateEnabled())
        appLock.performClick()
        assertTrue(TextLockManager.isDecorateEnabled())

        // the lock's flag, its saved text and its sound switch share one hidden preference key: the page opens again
        val again = Robolectric.buildActivity(TextLockParameterActivity::class.java, started).setup().get()
        // The reopened page reads the flag back from preferences, so its checkbox comes up
        // checked.
        assertTrue(again.findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked)
    }

    @Test
    fun aPatternOfOnePointIsNotTakenAndTheFirstFullOneAsksForConfirmation() {
        val helper = PatternHelper()
        val states = mutableListOf<LockViewState>()
        // A one-point pattern produces no state and does not count as a first draw.
        helper.validateForSetting(mutableListOf(4)) { states.add(it) }
        assertTrue(states.isEmpty() && !helper.isFirstDrawSuccess())
        // Three points are enough: the helper reports the first draw as finished and waits for a
        // confirming draw.
        helper.validateForSetting(mutableListOf(0, 4, 8)) { states.add(it) }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST), states)

        // the cipher's names are hidden: confirming and then unlocking go on without a stored pattern
        helper.validateForSetting(mutableListOf(0, 4, 8)) { states.add(it) }
        assertTrue(helper.isSecondDrawSuccess())
        // Even after the same three points were confirmed, checking them ends in ERROR_UNLOCK.
        helper.validateForChecking(mutableListOf(0, 4, 8)) { states.add(it) }
        assertEquals(LockViewState.ERROR_UNLOCK, states.last())
    }

    @Test
    fun theSuccessDialogsCloseOptionTurnsTheTextLockSwitchOff() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The switch is opened first so that the close tap has a visible effect to check.
        TextLockManager.openSwitch()
        val dialog = SettingSuccessfulDialog(activity, SetSuccessScene.TEXT_LOCK)
        DialogBuilder.Builder(activity).setPopupView(dialog).show()
        ShadowLooper.idleMainLooper()

        dialog.findViewById<View>(R.id.flCloseVoice).performClick()
        assertFalse(TextLockManager.isSwitchOpen())
        // Dismissing the dialog and then idling the looper lets the popup finish closing before
        // the test ends.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
    }
}
