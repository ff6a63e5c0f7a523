/*
 * Robolectric test of the launch VIP offer. It starts the app's services and opens
 * GrantVipForLaunchAct from a plain host, then hands its product view one product with two pay
 * channels. With AppManager marked initialised, it picks WX and pays. It then waits for the retain
 * dialog and checks that VIP stays off. With the flag cleared, closing the offer starts
 * MainActivity; the finally block clears the flag even when an assertion throws.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.AppManager
import unnamed.ServiceLocator
import unnamed.SessionManager

/** The launch VIP offer lists its products, an unpaid order leaves VIP off, closing the offer goes on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchVipOfferTest {

    /**
     * Idles the main looper every 20 ms until the condition holds or ten seconds pass, then
     * returns either way.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun launchOfferOrdersUnpaidAndClosesToTheMainScreen() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The application goes in before ServiceLocator starts, as in the app's start.
        ReflectionHelpers.setStaticField(AppManager::class.java, "application", RuntimeEnvironment.getApplication())
        ServiceLocator.init(RuntimeEnvironment.getApplication())
        try {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            // start records the page's intent on the host's shadow.
            GrantVipForLaunchAct.start(host, EventHelper())
            // The page is built from the recorded intent, so it gets the extras start set.
            val page = Robolectric.buildActivity(GrantVipForLaunchAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val products = """[{"showGoodsId":"y1","showGoodsName":"year","showAmount":"98","commodityProperty":"single","payChannel":[{"channelCode":1},{"channelCode":2}]}]"""
            // Products are fed straight to the page's product view, so no product request is
            // needed.
            page.findViewById<VipProductView>(R.id.vipProductView).showProducts(GsonUtils.fromJson(products, GsonUtils.getListType(VipProductBean::class.java)))

            // the pay service is up; the ad SDK (uninitialised again below) answers the launch ad failed
            ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", true)
            page.findViewById<View>(R.id.tvPayWx).performClick()
            page.findViewById<View>(R.id.tvPay).performClick()
            // The static helper carries WX to the order.
            assertEquals(PayType.WX, BaseVipActivity.helper?.payMode)
            // the pay server cannot be reached: the order fails and the pay-failed retain dialog shows
            idleUntil { page.window.decorView.findViewById<View>(R.id.tvRetain) != null }
            // The retain view belongs to a dialog, so it is searched in the page window's decor
            // view.
            assertNotNull(page.window.decorView.findViewById<View>(R.id.tvRetain))
            assertFalse(SessionManager.hasAnyVip())

            ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", false)
            page.findViewById<View>(R.id.imgClose).performClick()
            // The main screen is started after the ad answer is posted back, so the test polls for
            // it.
            idleUntil { shadowOf(page).peekNextStartedActivity() != null }
            // Closing the offer leads on to MainActivity.
            assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        } finally {
            // Runs whether or not the assertions passed, so a later test never starts with the
            // flag set.
            ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", false)
        }
    }
}
