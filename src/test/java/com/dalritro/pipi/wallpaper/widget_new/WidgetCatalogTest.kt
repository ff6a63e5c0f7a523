package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WidgetCatalogTest {

    @Before
    fun appObject() {
        // the widget code reaches the app through MainApplication.application; its onCreate starts every SDK,
        // so the test stands up the object on the test context without running onCreate
        MainApplication.application = MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) }
    }

    @Test
    fun pickAWidgetKindFromTheWidgetTabAndPinIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = WidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val clock = WidgetInfoBean(widgetCode = WidgetType.Clock_Simple_22.code, widgetName = "clock", wide = 2, height = 2)
        // what the backend answers for the catalog (its hosts are hidden, so the test hands it in)
        tab.onWidgetListLoaded(
            WidgetListDto(listOf(WidgetCategoryDto("clock", "clock", 1)), listOf(WidgetInfoDto("clock", listOf(clock))))
        )
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.rvWidget)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // a launcher that pins widgets
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true)
        assertTrue(NewAppWidgetManager.requestPinWidget(activity, clock.toMyAppWidgetPo()))
        val pinned = AppWidgetManager.getInstance(activity).getAppWidgetIds(ComponentName(activity, AppWidget22Provider::class.java))
        assertEquals(1, pinned.size)
        // the launcher's answer goes to the receiver that records the new widget
        val answer = shadowOf(activity.application).broadcastIntents.last()
        assertEquals(PinAppWidgetReceiver::class.java.name, answer.component!!.className)
        // under the store's hidden SQL it records nothing, and the app goes on
        PinAppWidgetReceiver().onReceive(activity, answer)
    }

    /** The catalog the server sends after the user left the widget tab is taken without its gone views */
    @Test
    fun catalogThatArrivesAfterTheTabIsGoneIsTakenQuietly() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = WidgetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        val clock = WidgetInfoBean(widgetCode = WidgetType.Clock_Simple_22.code, widgetName = "clock", wide = 2, height = 2)
        tab.onWidgetListLoaded(
            WidgetListDto(listOf(WidgetCategoryDto("clock", "clock", 1)), listOf(WidgetInfoDto("clock", listOf(clock))))
        )
        shadowOf(Looper.getMainLooper()).idle()
    }
}
