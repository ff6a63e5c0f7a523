/*
 * Robolectric tests of single-item pay and of the VIP gate. The first test sets a single-pay
 * product priced 3, shows SinglePayConfirmDialog for a static wallpaper, checks the price and
 * presses pay. It then waits up to ten seconds for the retain dialog; neither the success callback
 * nor the unlock happens. The second test places widget ids 41 and 42 under the shared key and
 * runs the VIP gate for a dynamic video. It closes the resulting dialog, checks onFailure, and
 * destroys the page. The finally block removes both ids.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import com.dalritro.pipi.wallpaper.widget.DynamicWallpaperWidgetData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import com.tencent.mmkv.MMKV
import unnamed.AppManager
import unnamed.DialogBuilder
import unnamed.ResultCallback
import unnamed.ServiceLocator

/** Buying one wallpaper — the single-pay dialog orders the item's product, the unpaid answer leaves the item locked. */
@RunWith(RobolectricTestRunner::class)
class SinglePayTest {

    @Test
    fun unpaidSinglePurchaseLeavesTheWallpaperLocked() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        ServiceLocator.init(RuntimeEnvironment.getApplication())
        // The pay service counts as started only while this flag is true; it is cleared at the end
        // of the test.
        ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", true)
        // A single product whose showAmount of "3" is the price the dialog must show.
        PayManager.setSinglePayProduct(GsonUtils.fromJson("""{"showGoodsId":"s1","showAmount":"3","commodityProperty":"single"}""", VipProductBean::class.java))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A static wallpaper with id 42; the unlock check below reads this same bean.
        val wallpaper = WallPaperBean().apply { id = 42; beanType = BeanType.WALLPAPER_STATIC }
        // The helper carries the bean into the order, and records the pay scene chosen.
        val helper = EventHelper().apply { bean = wallpaper }
        var paid = false
        val dialog = SinglePayConfirmDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, object : ResultCallback<Int, Int> {
            override fun onSuccess(t: Int) { paid = true }
            override fun onFailure(e: Int) {}
        })
        // Not cancellable, so only the pay flow or its failure can close the dialog.
        DialogBuilder.Builder(activity).setCancelable(false).asCustom(dialog).show()
        // Idling lets the dialog bind its views before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The price comes straight from the product's showAmount.
        assertEquals("3", dialog.findViewById<android.widget.TextView>(R.id.tvPrice).text.toString())

        dialog.findViewById<View>(R.id.llPay).performClick()
        // The pay scene is set synchronously by the click, before any answer arrives.
        assertEquals(PayScene.SINGLE_PAY, helper.payScene)
        // Waits up to ten seconds, in 20 ms steps, for the retain view that shows once the order
        // fails.
        val end = System.currentTimeMillis() + 10_000
        while (activity.window.decorView.findViewById<View>(R.id.tvRetain) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(activity.window.decorView.findViewById<View>(R.id.tvRetain))
        // onSuccess never ran.
        assertFalse(paid)
        // The failed order left the bean locked.
        assertFalse(FreeVipHelper.isBeanUnlocked(wallpaper))
        ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", false)
    }

    /** The dynamic-wallpaper widget keeps its id list under the shared hidden key: the VIP gate and its dialog read no record there and go on */
    @Test
    fun theVipGateAndItsDialogGoOnWhenTheDynamicWallpaperWidgetKeptItsIdsUnderTheSharedKey() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        // Clearing the single-pay product keeps the first test's product out of this one.
        PayManager.setSinglePayProduct(null)
        // Widget id 41 is stored under the shared key before the gate reads it.
        DynamicWallpaperWidgetData.place(app, 41)
        // The controller is kept, not just the activity, so the lifecycle can be driven to destroy
        // at the end.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        try {
            // the gate as the decorate page asks it for a VIP video (action 5: the ad-unlock records are read first)
            val video = WallPaperBean().apply { id = 43; vipFeatures = 1; beanType = BeanType.WALLPAPER_DYNAMIC }
            // Set only by onFailure, which the close button triggers.
            var closed = false
            WallPaperModuleHelper.runWithVipCheck(page.get(), EventHelper().apply { bean = video; actionType = 5 }, object : ResultCallback<Int, Int> {
                override fun onSuccess(t: Int) {}
                override fun onFailure(e: Int) { closed = true }
            })
            // Idling lets the gate show its dialog over the page.
            shadowOf(Looper.getMainLooper()).idle()
            page.get().window.decorView.findViewById<View>(R.id.imgClose).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Closing the dialog ends the gate with onFailure.
            assertTrue(closed)
            // a second widget is placed while the page stays open; leaving the page destroys the dialog, which counts
            // its daily shows down under the same key
            DynamicWallpaperWidgetData.place(app, 42)
            // Destroying the page destroys the dialog, which writes its count under the same key.
            page.pause().stop().destroy()
        } finally {
            // Removes both ids so the shared key is clean for later tests, even if an assertion
            // failed.
            DynamicWallpaperWidgetData.remove(app, 41, 42)
        }
    }
}
