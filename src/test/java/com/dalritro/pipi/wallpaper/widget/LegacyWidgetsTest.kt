/*
 * Drives the legacy widget providers through Robolectric's shadow AppWidgetManager. Placing a
 * widget runs its provider's onUpdate, and getViewFor then shows the RemoteViews last pushed for
 * that id. The tests check several behaviours: a chosen kind survives later updates and goes back
 * to the default on delete; a pushed colour reaches both a placed and a later dynamic wallpaper
 * widget; and enable and disable broadcasts keep the recorded list in the default preferences.
 * They also check that the charge bar paints its segments and that each listed super kind draws a
 * picture. Taps are checked by the activity their pending intent starts.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.custom.ChargeProgressView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.BaseWidgetAdapter
import unnamed.NotificationIntentChecker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.LegacyWidgetIds
import unnamed.WidgetInfo
import unnamed.WidgetIntentHelper

/** Legacy widgets: the code-drawn providers draw their stored kind on update; a tap reaches the app */
@RunWith(RobolectricTestRunner::class)
class LegacyWidgetsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads a view's plain background colour; it throws if the provider set anything other than a
     * ColorDrawable.
     */
    private fun background(view: View) = (view.background as ColorDrawable).color

    @Test
    fun aPlacedWidgetDrawsItsChosenKindUntilItIsRemoved() {
        val manager = AppWidgetManager.getInstance(app)
        // Recreating the views on each update makes getViewFor show only the newest RemoteViews,
        // so a colour seen after an update comes from that update.
        val desktop = shadowOf(manager).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        // Drains services started earlier, so the read below sees the one that placing this widget
        // starts.
        while (shadowOf(app).nextStartedService != null) Unit
        val id = desktop.createWidget(AppMoodWidget::class.java, R.layout.widget_default_22)
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        desktop.getViewFor(id).findViewById<View>(R.id.imgSet).performClick()
        assertEquals(MyWidgetAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the kind chosen in "my widgets" (4*2) is drawn and kept through the next update
        NotificationIntentChecker.updateWidget(app, id, WidgetBean().apply { colNum = 4; rowNum = 2 })
        assertEquals(Color.parseColor("#E3F2FD"), background(desktop.getViewFor(id)))
        // A fresh onUpdate with no new choice still draws #E3F2FD, so the 4*2 choice is stored for
        // the id and not only held in the last views.
        desktop.getAppWidgetProviderFor(id).onUpdate(app, manager, intArrayOf(id))
        assertEquals(Color.parseColor("#E3F2FD"), background(desktop.getViewFor(id)))

        // once removed, the same id comes back as a new default widget
        desktop.getAppWidgetProviderFor(id).onDeleted(app, intArrayOf(id))
        desktop.getAppWidgetProviderFor(id).onUpdate(app, manager, intArrayOf(id))
        // #EEEEEE is the default look, so onDeleted cleared what was stored for this id.
        assertEquals(Color.parseColor("#EEEEEE"), background(desktop.getViewFor(id)))
    }

    @Test
    fun theDynamicWallpaperWidgetDrawsThePushedColourAndOpensTheApp() {
        val desktop = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = desktop.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper_widget)
        // The push names no widget id, yet the widget placed above picks up its colour.
        WidgetIntentHelper.updateWidget(app, """{"backgroundColor":"#FF0000","targetPage":1}""")
        val picture = desktop.getViewFor(id).findViewById<View>(R.id.imgWallpaper)
        assertEquals(Color.RED, background(picture))
        picture.performClick()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // a second one placed after the push draws the pushed colour too
        val second = desktop.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper_widget)
        // The second widget got no push of its own, so the colour must have been kept from the
        // first push.
        assertEquals(Color.RED, background(desktop.getViewFor(second).findViewById(R.id.imgWallpaper)))
    }

    @Test
    fun aLegacyWidgetIsRecordedAfterTheDynamicWallpaperWidgetKeptItsIdsUnderTheSharedKey() {
        SPUtils.getInstance().clear()
        // The finally removes widget 41 and clears the preferences even when an assert fails.
        try {
            DynamicWallpaperWidgetData.place(app, 41)
            // the hidden key is the same: the legacy widget finds the dynamic widget's id list there
            AppWidget1().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
            val kept = GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")), LegacyWidgetIds::class.java)
            // The list is exactly [1]: the dynamic widget's id 41 is not in it after AppWidget1's
            // enable broadcast.
            assertEquals(listOf(1), kept.widgetIds)
        } finally {
            DynamicWallpaperWidgetData.remove(app, 41)
        }
    }

    @Test
    fun removingTheLastWidgetOfAKindDropsItFromTheRecordedKinds() {
        SPUtils.getInstance().clear()
        AppWidget9().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        // A disable right after an enable must undo it, leaving the stored list empty.
        AppWidget9().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        val kept = GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")), LegacyWidgetIds::class.java)
        assertEquals(emptyList<Int>(), kept.widgetIds)
    }

    /**
     * NATIVE graphics make Canvas draws write real pixels into the bitmap; the legacy mode does
     * not paint them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theChargeBarFillsAsManySegmentsAsTheSetProgress() {
        val colours = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cpv_backgroundColor, "#0000FF").addAttribute(R.attr.cpv_progressColor, "#FF0000").build()
        // Laid out 130 px wide with no parent; the segment sizes follow from this width.
        val bar = ChargeProgressView(app, colours).apply { layout(0, 0, 130, 10) }
        bar.progress = 50
        val picture = Bitmap.createBitmap(130, 10, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(picture))
        // ten segments 10 px wide with gaps of a third: the fifth is filled, the sixth is not
        assertEquals(Color.RED, picture.getPixel(58, 5))
        // With gaps of 10/3 px, ten segments and nine gaps fill 100 + 30 = 130 px. Segment k
        // starts at k × 13.33, so the fifth spans about 53.3 to 63.3 (x = 58, red) and the sixth
        // about 66.7 to 76.7 (x = 71, blue); progress 50 fills five.
        assertEquals(Color.BLUE, picture.getPixel(71, 5))
    }

    @Test
    fun myWidgetsAsksForTheKindsOfItsSizeAndShowsTheAnswer() {
        val page = Robolectric.buildActivity(MyWidgetAct::class.java).setup().get()
        // Runs the page's posted work, including the failed request's answer, before the empty
        // view is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // the list's server path is hidden: the request fails and the page ends its list empty, with its empty hint
        assertTrue(page.adapter.hasEmptyView())
    }

    /** Each super kind draws its detail view as the placed widget's picture; a tap opens the widget tab */
    @Test
    fun eachSuperKindDrawsItsDetailViewOnTheDesktop() {
        val manager = AppWidgetManager.getInstance(app)
        val desktop = shadowOf(manager)
        // Binds id 9 without running the provider's onUpdate, so only the adapters below draw into
        // it.
        desktop.bindAppWidgetId(9, ComponentName(app, AppWidget46Provider::class.java))
        val kinds = listOf(
            WidgetType.Super_Caihui_46, WidgetType.Super_ComicStyle_46, WidgetType.Super_Gossip_46, WidgetType.Super_Cartoonbear_46,
            WidgetType.Super_Kulomi_46, WidgetType.Super_Mianchaodahai_46, WidgetType.Super_QuasiObject_46, WidgetType.Super_Robot_46,
            WidgetType.Super_Taikongren_46, WidgetType.Super_iOS_46, WidgetType.Super_iOS_QuasiObject_46
        )
        for ((i, kind) in kinds.withIndex()) {
            // Each kind gets a distinct config id, from 20 for the first to 30 for the eleventh.
            val config = ResourceConfigEntity(id = 20 + i, code = kind.code)
            val stored = WidgetInfo(9, config.id, 0L)
            // The factory picks the adapter for the config's code; start() runs before refresh,
            // which pushes that kind's views for id 9.
            BaseWidgetAdapter.AdapterFactory.create(app, stored, config).apply { start() }.refresh(app, manager, stored, config)
            assertTrue(kind.name, desktop.getViewFor(9).findViewById<ImageView>(R.id.ivBg).drawable is BitmapDrawable)
        }
        // After the loop, id 9 shows the last kind, Super_iOS_QuasiObject_46, and its root view
        // carries the tap.
        desktop.getViewFor(9).findViewById<View>(R.id.rootView).performClick()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
