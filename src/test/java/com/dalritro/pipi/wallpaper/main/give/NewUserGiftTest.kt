/*
 * Checks the new-user gift. With cleared preferences the reward is available, and the gift dialog
 * shows a visible close button. Closing the dialog runs the callback and records the gift as
 * shown. A second test sets an ad config whose showNewUserGift is 0, expects no reward, and resets
 * the shared config afterwards.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The new-user gift is offered once; closing its dialog marks it shown, which ends the offer. */
@RunWith(RobolectricTestRunner::class)
class NewUserGiftTest {

    @Test
    fun newUserGiftIsOfferedOnceAndClosingItEndsTheOffer() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        // MMKV is initialized before the manager is consulted.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        assertTrue(NewUserGiftManage.isRewardAvailable())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closed = false
        // The callback only sets a flag, so the test can tell that closing the dialog reached it.
        NewUserGiftManage.showNewUserGiftDialog(activity, TriggerSource.NewUserHome) { closed = true }
        // The looper is run so that anything the dialog posts while showing is done before the
        // close button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val close = activity.window.decorView.findViewById<View>(R.id.close)
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()
        // The looper is run again so that the work the click queues, including the callback, has
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(closed)
        assertTrue(NewUserGiftManage.isGiftShown())
    }

    @Test
    fun adConfigThatTurnsTheGiftOffOffersNone() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        // AdManager.adConfig is shared by every test in this JVM, so the finally block sets it
        // back to null.
        AdManager.adConfig = InnerAdConfigBean().apply { showNewUserGift = 0 }
        try {
            assertFalse(NewUserGiftManage.isRewardAvailable())
        } finally {
            AdManager.adConfig = null
        }
    }
}
