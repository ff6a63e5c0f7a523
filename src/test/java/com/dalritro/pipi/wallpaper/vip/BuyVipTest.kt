/*
 * Robolectric tests of buying VIP. Before each test, preferences are cleared and MMKV started. The
 * application is planted in AppManager, ServiceLocator is started, and AppManager is marked
 * initialised; the @After hook clears that flag again. One test checks that a HomeBell launch
 * whose pre-check fails still opens GrantVipAct. The other test opens the VIP page, hands it two
 * products, picks the second and its WX pay type, and presses pay. It then waits up to ten seconds
 * for the retain dialog and checks that VIP stays off.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import com.tencent.mmkv.MMKV
import unnamed.AppManager
import unnamed.ServiceLocator
import unnamed.SessionManager

/** Buying VIP — the VIP page lists the products, the user picks one and a pay type, the order goes out, the answer is unpaid and VIP stays off. */
@RunWith(RobolectricTestRunner::class)
class BuyVipTest {

    /**
     * Two products in the JSON shape VipProductBean parses; m1 lists one pay channel and y1 lists
     * two, so only y1 can show the second pay option.
     */
    private val products = """[
        {"showGoodsId":"m1","showGoodsName":"month","showAmount":"18","commodityProperty":"single","payChannel":[{"channelCode":2}]},
        {"showGoodsId":"y1","showGoodsName":"year","showAmount":"98","commodityProperty":"single","payChannel":[{"channelCode":1},{"channelCode":2}]}
    ]"""

    @Before
    fun start() {
        // Utils.init must come before SPUtils.getInstance, which depends on it.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        // the SDK part of the app's start: its services, the pay service among them
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // The application and the flag are set by reflection in the same order the app's start
        // sets them: application first, flag last.
        ReflectionHelpers.setStaticField(AppManager::class.java, "application", RuntimeEnvironment.getApplication())
        ServiceLocator.init(RuntimeEnvironment.getApplication())
        ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", true)
    }

    @After
    fun stop() = ReflectionHelpers.setStaticField(AppManager::class.java, "initialized", false)

    /**
     * Idles the main looper every 20 ms until the condition holds or ten seconds pass; it returns
     * silently on timeout, so the assertion that follows reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theHomeBellOpensTheVipPageWhenItsPreCheckFails() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // the pre-check server cannot be reached
        VipActivityManage.launchVipPage(host, null, false, VipActivityManage.FromScene.HomeBell)
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the start that peekNextStartedActivity only looked at.
        assertEquals(GrantVipAct::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        assertFalse(SessionManager.hasAnyVip())
    }

    @Test
    fun unpaidOrderFromTheVipPageLeavesVipOff() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        VipActivityManage.open(host, EventHelper(), false)
        // open starts the page at once, so its intent is read without waiting.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(GrantVipAct::class.java.name, intent.component?.className)

        val page = Robolectric.buildActivity(GrantVipAct::class.java, intent).setup().get()
        // Feeds the products straight in, so no product request is needed.
        page.showProducts(GsonUtils.fromJson(products, GsonUtils.getListType(VipProductBean::class.java)))
        val list = page.findViewById<RecyclerView>(R.id.listVip)
        // measure(0, 0) is an unspecified measure; the layout then gives the list 1080×400, enough
        // room to bind both holders.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        assertEquals(2, list.adapter!!.itemCount)

        // the year product offers WeChat Pay, the month product only Alipay
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking the item shows the WX option, which the month item would not.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvPayWx).visibility)
        page.findViewById<View>(R.id.tvPayWx).performClick()
        assertEquals(PayType.WX, page.payTypeHelper.getPayType())

        page.findViewById<View>(R.id.tvPay).performClick()
        // The static helper carries the chosen pay mode to the order step.
        assertEquals(PayType.WX, BaseVipActivity.helper?.payMode)
        // the pay server cannot be reached: the order fails and the pay-failed retain dialog shows
        idleUntil { page.window.decorView.findViewById<View>(R.id.tvRetain) != null }
        // The retain view is searched in the window's decor view because it belongs to a dialog
        // over the page.
        assertNotNull(page.window.decorView.findViewById<View>(R.id.tvRetain))
        assertFalse(SessionManager.hasAnyVip())
    }
}
