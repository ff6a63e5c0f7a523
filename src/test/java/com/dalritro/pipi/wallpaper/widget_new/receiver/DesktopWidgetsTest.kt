/*
 * Drives the desktop widget providers and the widget adapters against Robolectric's
 * AppWidgetManager shadow, then reads what each update drew and where its tap leads. A test binds
 * a desktop id to a provider so the shadow keeps views for it. It then builds a
 * ResourceConfigEntity and a WidgetInfo linking that id to the entity's id, and hands both to
 * BaseWidgetAdapter.AdapterFactory. Every test calls start() before refresh(), which pushes
 * RemoteViews to the manager; refreshing one id with another kind replaces its views. The last two
 * tests cover the kinds that legacy providers keep as placed, and lunar date conversion.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.ViewFlipper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AppWidget1
import com.dalritro.pipi.wallpaper.widget.AppWidget5
import com.dalritro.pipi.wallpaper.widget.DynamicWallpaperWidgetData
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BaseWidgetAdapter
import unnamed.DateFormatter
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.LegacyWidgetIds
import unnamed.WidgetInfo
import java.io.File

/** Desktop widgets draw on update and their taps reach the app */
@RunWith(RobolectricTestRunner::class)
class DesktopWidgetsTest {

    /**
     * A getter, so each use reads the application of the running test, not one captured when the
     * class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test and fills MainApplication's static fields, through which the widget
     * code reaches the app. Only attachBaseContext is called on the new object; onCreate is not
     * called.
     */
    @Before
    fun appObject() {
        // MainApplication.onCreate starts every SDK; the test stands up the object and the helpers it starts
        MainApplication.application = MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) }
        MainApplication.instance = MainApplication.application
        // SPUtils and GsonUtils from the same library take their application from this init, and
        // the legacy widget test reads SPUtils.
        Utils.init(app)
        MyAppWidgetHelper.init(app)
    }

    @Test
    fun aPlacedWidgetDrawsItsDefaultLayoutThenItsStoredKind() {
        val manager = AppWidgetManager.getInstance(app)
        val desktop = shadowOf(manager)
        // Binding id 8 makes the shadow manager inflate and keep whatever is pushed for it, so
        // getViewFor can return those views.
        desktop.bindAppWidgetId(8, ComponentName(app, AppWidget22Provider::class.java))
        // the provider draws the default layout first; the widget store (in memory, its file name is hidden) knows no widget
        AppWidget22Provider().onUpdate(app, manager, intArrayOf(8))
        // nextStartedActivity consumes the recorded start, so each later check sees only the
        // activity its own tap started.
        desktop.getViewFor(8).findViewById<View>(R.id.rootView).performClick()
        assertEquals(AppWidgetSelectAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // what the manager does with a stored fan widget
        val fan = ResourceConfigEntity(id = 3, code = WidgetType.Creativity_Fan2_22.code)
        // Desktop id 8 is linked to entity id 3, and the same stored info is reused for the next
        // two kinds.
        val stored = WidgetInfo(8, fan.id, 0L)
        BaseWidgetAdapter.AdapterFactory.create(app, stored, fan).apply { start() }.refresh(app, manager, stored, fan)
        val fanView = desktop.getViewFor(8).findViewById<ImageView>(R.id.ivFan)
        // createdFromResId reports which resource the drawable was built from, which pins the
        // exact mipmap the fan refresh chose.
        assertEquals(R.mipmap.img_widget_creativity_fan2_22_3, shadowOf(fanView.drawable).createdFromResId)
        var fanRoot: View = fanView
        // The click target is the ancestor with id rootView, so the loop climbs parents from the
        // fan image until it reaches it; it relies on rootView being above ivFan.
        while (fanRoot.id != R.id.rootView) fanRoot = fanRoot.parent as View
        fanRoot.performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the countdown kind draws the days left in the lunar year as its picture; a tap opens the app's widget tab
        val weiniwu = ResourceConfigEntity(id = 4, code = WidgetType.Super_Weiniwu_46.code)
        BaseWidgetAdapter.AdapterFactory.create(app, stored, weiniwu).apply { start() }.refresh(app, manager, stored, weiniwu)
        // The countdown refresh replaced the whole layout of id 8, so the fan's view no longer
        // exists.
        assertNull(desktop.getViewFor(8).findViewById<View>(R.id.ivFan))
        // A BitmapDrawable means the adapter drew its content into a bitmap instead of setting a
        // resource.
        assertTrue(desktop.getViewFor(8).findViewById<ImageView>(R.id.ivBg).drawable is BitmapDrawable)
        desktop.getViewFor(8).findViewById<View>(R.id.rootView).performClick()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the memorial day kind draws its days as a picture; a tap opens its editor
        val memorial = ResourceConfigEntity(id = 5, code = WidgetType.Memorial_Love_22.code)
        BaseWidgetAdapter.AdapterFactory.create(app, stored, memorial).apply { start() }.refresh(app, manager, stored, memorial)
        assertTrue(desktop.getViewFor(8).findViewById<ImageView>(R.id.bg).drawable is BitmapDrawable)
        desktop.getViewFor(8).findViewById<View>(R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSystemsUpdateOfAPlacedWidgetThrowsNowhereWhileItsStoreCannotRun() {
        // A bound id gives the update broadcast a placed widget to work on.
        AppWidgetManager.getInstance(app).let { shadowOf(it).bindAppWidgetId(6, ComponentName(app, AppWidget42Provider::class.java)) }
        // Room's query executor runs at once, so what it would throw on its background thread reaches the test
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        try {
            // the widget store's SQL is hidden
            AppWidget42Provider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(6)))
        } finally {
            // Restoring the default delegate keeps the inline executor out of later tests.
            ArchTaskExecutor.getInstance().setDelegate(null)
        }
    }

    @Test
    fun eachStoredKindDrawsItsPicture() {
        val manager = AppWidgetManager.getInstance(app)
        val desktop = shadowOf(manager)
        desktop.bindAppWidgetId(9, ComponentName(app, AppWidget46Provider::class.java))
        // Every update inflates fresh views, so an image left by an earlier kind cannot satisfy a
        // later check.
        desktop.setAlwaysRecreateViewsDuringUpdate(true)
        val kinds = listOf(
            WidgetType.Super_Marquee_46, WidgetType.Super_Simple_MoonNight_46, WidgetType.Super_Smart_Purple_46,
            WidgetType.Super_Colorful_46, WidgetType.Super_Yangyangyang_46, WidgetType.XPanel_Simple_Weather_42,
            WidgetType.Calendar_Worker_22, WidgetType.Creativity_AirConditioner_22, WidgetType.Memorial_Birthday_42,
            WidgetType.XPanel_Cool_42, WidgetType.XPanel_Dinosaur_42, WidgetType.XPanel_Apple_Color_42,
            WidgetType.XPanel_Dial_AppleWatch, WidgetType.Calender_Student_22, WidgetType.XPanel_Pill,
            WidgetType.Picture_Christmas_Boy_44, WidgetType.Creativity_Spell_Rich_22,
            WidgetType.Picture_Wall_Simple_42, WidgetType.Picture_Scroll_42,
            WidgetType.Creativity_AirConditioner_42, WidgetType.Quick_Start_Alipay_22, WidgetType.Picture_Vertail_Album_44,
            WidgetType.XPanel_Fat_Shark_42
        )
        // Entity ids start at 10 so that each kind has its own, while all kinds share desktop id
        // 9.
        for ((i, kind) in kinds.withIndex()) {
            val config = ResourceConfigEntity(id = 10 + i, code = kind.code)
            val stored = WidgetInfo(9, config.id, 0L)
            // Id 9 is reset to the flipper layout before each kind, so every adapter starts from
            // the same views.
            manager.updateAppWidget(9, RemoteViews(app.packageName, R.layout.layout_widget_picture_flipper))
            BaseWidgetAdapter.AdapterFactory.create(app, stored, config).apply { start() }.refresh(app, manager, stored, config)
            val view = desktop.getViewFor(9)
            // Kinds draw into either ivBg or bg. Whichever exists must hold a bitmap, and the
            // kind's name labels a failure.
            val picture = view.findViewById<ImageView>(R.id.ivBg)?.drawable ?: view.findViewById<ImageView>(R.id.bg).drawable
            assertTrue(kind.name, picture is BitmapDrawable)
        }
    }

    @Test
    fun anAirConditionerDrawsAfterTheDynamicWallpaperWidgetKeptItsIdsUnderTheSharedKey() {
        val manager = AppWidgetManager.getInstance(app)
        val desktop = shadowOf(manager)
        desktop.bindAppWidgetId(10, ComponentName(app, AppWidget22Provider::class.java))
        val conditioner = ResourceConfigEntity(id = 40, code = WidgetType.Creativity_AirConditioner_22.code)
        val stored = WidgetInfo(10, conditioner.id, 0L)
        // start() runs before the shared key is written, and stop() is paired with it in the
        // finally block.
        val widget = BaseWidgetAdapter.AdapterFactory.create(app, stored, conditioner).apply { start() }
        try {
            // Writes id 41 into the dynamic wallpaper widget's id list, under the key the air
            // conditioner also reads. remove in finally clears it for the other tests.
            DynamicWallpaperWidgetData.place(app, 41)
            // the hidden key is the same: the air conditioner finds the dynamic widget's id list where it keeps its state
            widget.refresh(app, manager, stored, conditioner)
            // Refresh must still produce a bitmap picture even though the key holds the other
            // widget's data.
            assertTrue(desktop.getViewFor(10).findViewById<ImageView>(R.id.bg).drawable is BitmapDrawable)
        } finally {
            widget.stop()
            DynamicWallpaperWidgetData.remove(app, 41)
        }
    }

    @Test
    fun aPhotoCarouselFlipsTheChosenPhotosAtTheSetInterval() {
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(7, ComponentName(app, AppWidget44Provider::class.java))
        // Two 4x4 PNGs in solid red and blue are written to the cache directory, so the carousel
        // has real files to load. The config keeps only their paths.
        val photos = listOf(Color.RED, Color.BLUE).mapIndexed { i, colour ->
            val file = File(app.cacheDir, "photo$i.png")
            file.outputStream().use {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            MultiPhotoBean(file.path)
        }
        // Both photos sit in one MultiPhotoListBean, and the interval is 5000 ms. The entity
        // stores this as JSON, the same form parseConfig reads back.
        val chosen = PictureConfig(
            photos = EditConfig.MultiPhotoSelect(arrayListOf(MultiPhotoListBean(ArrayList(photos)))),
            pollingInterval = EditConfig.PicturePollingInterval(5000L)
        )
        val config = ResourceConfigEntity(id = 30, code = WidgetType.Picture_Carousel_Normal_44.code, config = GsonUtils.toJson(chosen))
        val stored = WidgetInfo(7, config.id, 0L)
        BaseWidgetAdapter.AdapterFactory.create(app, stored, config).apply { start() }.refresh(app, manager, stored, config)
        val flipper = shadowOf(manager).getViewFor(7).findViewById<ViewFlipper>(R.id.flipper)
        // Each chosen photo becomes one child of the ViewFlipper: 2 photos give 2 children. The
        // polling interval becomes the flip interval.
        assertEquals(2, flipper.childCount)
        assertEquals(5000, flipper.flipInterval)
    }

    @Test
    fun legacyWidgetsKeepWhichKindsArePlaced() {
        // AppWidget1 and AppWidget5 are enabled and then AppWidget5 is disabled. After refresh,
        // the JSON stored in SPUtils must list only widget 1.
        AppWidget1().onEnabled(app)
        AppWidget5().onEnabled(app)
        AppWidget5().onDisabled(app)
        AppWidget1.refresh(app)
        val kept = GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")), LegacyWidgetIds::class.java)
        assertEquals(listOf(1), kept.widgetIds)
    }

    @Test
    fun lunarDatesFollowTheLunarCalendar() {
        // solarToLunar returns year, month, day and a leap flag. 10 Feb 2024 is day 1 of lunar
        // month 1 of 2024, not leap.
        assertEquals(listOf(2024, 1, 1, 0), DateFormatter.solarToLunar(2024, 2, 10).toList())
        // 2023 has a leap second month
        assertEquals(listOf(2023, 2, 1, 1), DateFormatter.solarToLunar(2023, 3, 22).toList())
        // 16 Feb 2026 still falls in lunar year 2025, month 12, day 29, so the lunar year can
        // trail the solar year.
        assertEquals(listOf(2025, 12, 29, 0), DateFormatter.solarToLunar(2026, 2, 16).toList())
        // The month and day names join into one lunar date text, and true asks for the leap month
        // form.
        assertEquals("闰二月廿一", DateFormatter.getLunarMonthName(2, true) + DateFormatter.getLunarDayName(21))
        assertEquals("腊月初十", DateFormatter.getLunarMonthName(12, false) + DateFormatter.getLunarDayName(10))
    }
}
