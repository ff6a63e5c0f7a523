/*
 * Binds a built ChargeAnimServices into the app through the shadow, saves a charging wallpaper and
 * sends a broadcast. It then finds the one overlay window holding tvChargeNum among the shadow
 * window manager's views. Clicking imgClose must leave no such window.
 */
package com.dalritro.pipi.wallpaper.charge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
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

/** With a charging animation saved, a battery broadcast lays its video window over the screen; closing it takes it away. */
@RunWith(RobolectricTestRunner::class)
class ChargeAnimTest {

    /**
     * Reads the views added through the app's WindowManager from Robolectric's shadow, so overlay
     * windows can be found and counted.
     */
    private fun overlayViews(): List<View> {
        val wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views
    }

    @Test
    fun batteryBroadcastShowsTheAnimationAndCloseRemovesIt() {
        // Clears saved preferences so state left by another test cannot decide whether the
        // animation plays.
        SPUtils.getInstance().clear()
        // Grants the overlay permission the service needs to add its window.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ChargeAnimServices::class.java).create().get()
        // Makes bindService to ChargeAnimServices return this created instance's binder, so the
        // app talks to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ChargeAnimServices::class.java), service.onBind(Intent())
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        ChargeManager.saveWallPaper(activity, WallPaperBean().apply { id = 7 })
        // the switch and the saved wallpaper share one hidden preference key: turn the switch on again as the charge settings do
        ChargeManager.enableSwitch()
        // Runs work posted by saving and enabling before the broadcast arrives.
        shadowOf(Looper.getMainLooper()).idle()

        app.sendBroadcast(Intent(""))
        shadowOf(Looper.getMainLooper()).idle()
        // single fails if there is no window with tvChargeNum or more than one.
        val window = overlayViews().single { it.findViewById<View>(R.id.tvChargeNum) != null }
        assertTrue(ChargeManager.isPlaying())

        window.findViewById<ImageView>(R.id.imgClose).performClick()
        // Counts the matching windows instead of using single, so the check requires exactly zero
        // after the close.
        assertEquals(0, overlayViews().count { it.findViewById<View>(R.id.tvChargeNum) != null })
    }
}
