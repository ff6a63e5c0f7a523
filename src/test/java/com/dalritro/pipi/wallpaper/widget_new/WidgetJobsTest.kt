package com.dalritro.pipi.wallpaper.widget_new

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.DynamicWallpaperWidgetData
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WoodenFishSoundListView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WoodenFishTappingView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import unnamed.AirpodsItem
import unnamed.AvatarEnumResolver
import unnamed.LoopTimer
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The widget pages through the app's own screens and classes. The backend answers (widget lists, super widget info,
 * AirPods styles) have hidden hosts, so each test hands in what the backend would send.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun appObject() {
        // the widget code reaches the app through MainApplication.application; its onCreate starts every SDK
        MainApplication.application = MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) }
        MainApplication.instance = MainApplication.application
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calendar.getInstance() reads the default time zone: runs [block] in one where now is noon of the given day */
    private fun onDay(field: Int, value: Int, block: () -> Unit) {
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()
        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = now; firstDayOfWeek = Calendar.SUNDAY; set(Calendar.HOUR_OF_DAY, 12); set(field, value)
        }
        TimeZone.setDefault(SimpleTimeZone((day.timeInMillis - now).toInt(), "day"))
        try { block() } finally { TimeZone.setDefault(zone) }
    }

    private fun memorialDays(cycle: Int, time: Long): Int {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        return MemorialDayViewLogic().apply {
            updateTexts(view, context, MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycle, time)))
        }.daysRemaining
    }

    /** "my widgets" shows the kinds of a size in tabs; a placed widget kind opens its editor */
    @Test
    fun myWidgetsListsTheWidgetsOfEachSizeAndOpensOne() {
        val activity = Robolectric.buildActivity(MyAppWidgetAct::class.java).setup().get()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.myWidgetPager)
        // four sizes of "my widgets" plus the catalog
        assertEquals(5, pager.adapter!!.itemCount)

        val page = activity.supportFragmentManager.fragments.filterIsInstance<MyWidgetFragment>().first()
        val clock = ResourceConfigEntity(12, WidgetType.Clock_Simple_22.code, "clock", "", "", 0, 0)
        page.showWidgets(arrayListOf(clock))
        idle()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(RecyclerView.VISIBLE, list.visibility)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetDetailAct::class.java.name, started.component!!.className)
    }

    /** The widget list the server sends after the user left the page is taken without its gone views */
    @Test
    fun widgetListThatArrivesAfterThePageIsGoneIsTakenQuietly() {
        val controller = Robolectric.buildActivity(AppWidgetSelectAct::class.java).setup()
        idle()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<WidgetCategoryFragment>().single()
        controller.pause().stop().destroy()
        val widget = WidgetInfoBean(widgetCode = WidgetType.Clock_Simple_22.code, widgetName = "clock", wide = 2, height = 2)
        page.onWidgetListLoaded(WidgetListDto(widgetInfoList = listOf(WidgetInfoDto(page.getCategoryCode(), listOf(widget)))))
        idle()
    }

    /** The super widget page shows the widget the backend describes, with the VIP mark on its add button */
    @Test
    fun superWidgetPageShowsTheLoadedWidget() {
        val activity = Robolectric.buildActivity(
            SuperWidgetDetailAct::class.java, Intent(context, SuperWidgetDetailAct::class.java)
        ).setup().get()
        // the page asks the widget server for its widget; the path is hidden, so the load fails and the loading view goes
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loadingView).visibility)

        val info = WidgetInfoBean(widgetCode = WidgetType.Super_Colorful_46.code, widgetName = "super", wide = 4, height = 6, vipStatus = 1)
        activity.onWidgetInfoLoaded(info)
        idle()
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.loadingView).visibility)
        val add = activity.findViewById<com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton>(R.id.abApply)
        assertEquals(android.view.View.VISIBLE, add.findViewById<android.view.View>(com.versatile.bbzmtb.R.id.ivIcon).visibility)
        // adding it: SuperWidgetGuideDialog (the hand-add guide) colours its steps with hidden colours and can't open here
    }

    /** Setting an AirPods style on its page keeps it and its name and starts the connection service, which listens for Bluetooth */
    @Test
    fun airpodsStyleIsKeptAndTheServiceListensForHeadsets() {
        val manager = AirpodsManager.getInstance()
        shadowOf(context).clearStartedServices() // the start's own services (pet) before this job's
        manager.clearConfig()
        assertFalse(manager.hasConfig())

        val page = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
        val style = WidgetInfoBean(widgetCode = AirpodsStyleEnum.Taikongren.widgetCode, widgetName = "airpods", vipStatus = 2)
        page.onWidgetListLoaded(arrayListOf(AirpodsItem(style, AirpodsStyleEnum.Taikongren))) // the styles' server is hidden
        page.findViewById<android.widget.EditText>(R.id.etName).setText("mine")
        page.findViewById<android.view.View>(R.id.abSetting).performClick()
        ShadowSettings.setCanDrawOverlays(true)
        val dialog = (page.window.decorView as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }
        assertTrue(dialog is AirpodsPermissionDialog)
        dialog.findViewById<android.view.View>(R.id.abSetting).performClick()
        assertTrue(manager.hasConfig())
        assertEquals("mine", manager.loadConfig().customName)
        assertEquals(AirpodsStyleEnum.Taikongren.widgetCode, manager.loadConfig().widgetCode)
        assertEquals(AirpodsService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        val service = Robolectric.buildService(AirpodsService::class.java).create()
        assertTrue(shadowOf(context).registeredReceivers.any { it.broadcastReceiver is AirpodsService.BluetoothConnectReceiver })
        service.destroy()
        assertFalse(shadowOf(context).registeredReceivers.any { it.broadcastReceiver is AirpodsService.BluetoothConnectReceiver })

        manager.clearConfig()
        assertFalse(manager.hasConfig())
        assertEquals(AirpodsService::class.java.name, shadowOf(context).nextStoppedService.component!!.className)
    }

    /** The AirPods permission dialog shows Bluetooth off while it is off, and on once it was turned on and the page is back */
    @Test
    fun airpodsPermissionDialogShowsWhetherBluetoothIsOn() {
        val bluetooth = shadowOf(context.getSystemService(BluetoothManager::class.java).adapter)
        bluetooth.setEnabled(false)
        val controller = Robolectric.buildActivity(AirpodsMainAct::class.java).setup()
        val page = controller.get()
        val style = WidgetInfoBean(widgetCode = AirpodsStyleEnum.Taikongren.widgetCode, widgetName = "airpods", vipStatus = 2)
        page.onWidgetListLoaded(arrayListOf(AirpodsItem(style, AirpodsStyleEnum.Taikongren)))
        page.findViewById<android.view.View>(R.id.abSetting).performClick()
        val dialog = (page.window.decorView as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }
        val guide = dialog.findViewById<android.view.View>(R.id.tvBluetoothGuide)
        assertEquals(android.view.View.VISIBLE, guide.visibility)

        // the user turns Bluetooth on in the system's request and comes back to the page
        bluetooth.setEnabled(true)
        controller.pause().stop().restart().start().resume()
        assertEquals(android.view.View.GONE, guide.visibility)
    }

    /** The AirPods page opens with no style kept after the dynamic wallpaper widget kept its ids under the shared key */
    @Test
    fun airpodsPageOpensAfterTheDynamicWallpaperWidgetKeptItsIdsUnderTheSharedKey() {
        try {
            DynamicWallpaperWidgetData.place(context, 41)
            // the hidden key is the same: the page finds the dynamic widget's id list where the AirPods style is kept
            val page = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
            assertEquals("", page.findViewById<android.widget.EditText>(R.id.etName).text.toString())
        } finally {
            DynamicWallpaperWidgetData.remove(context, 41)
        }
    }

    /** The wooden fish editor picks tapping mode and sound; taps are counted per day; auto tapping ticks */
    @Test
    fun woodenFishModeSoundAndTapCount() {
        val method = EditConfig.WoodenFishTappingMethod(false)
        val tapping = WoodenFishTappingView(context)
        var auto: Boolean? = null
        tapping.listener = object : WoodenFishTappingView.WoodenFishTappingListener {
            override fun onModeChanged(isAuto: Boolean) { auto = isAuto }
        }
        tapping.setMethod(method)
        tapping.findViewById<RadioGroup>(R.id.radioGroup).check(R.id.rbAuto)
        assertEquals(true, auto)
        assertTrue(method.auto)

        val sound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName)
        val sounds = WoodenFishSoundListView(context)
        var picked: String? = null
        sounds.listener = object : WoodenFishSoundListView.SoundSelectionListener {
            override fun onSoundSelected(soundName: String) { picked = soundName }
        }
        sounds.setSelectedSound(sound)
        val list = sounds.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 300)
        val last = WoodenFishSound.values().last()
        list.findViewHolderForAdapterPosition(WoodenFishSound.values().lastIndex)!!.itemView.performClick()
        assertEquals(last.soundName, picked)
        assertEquals(last.soundName, sound.soundName)

        val before = AvatarEnumResolver.todayClickCount()
        AvatarEnumResolver.addTodayClick()
        AvatarEnumResolver.addTodayClick()
        assertEquals(before + 2, AvatarEnumResolver.todayClickCount())

        var ticks = 0
        val timer = LoopTimer(object : LoopTimer.Callback {
            override fun onTick() { ticks++ }
        })
        timer.start()
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        timer.stop()
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(3, ticks)
    }

    /** On a working day the worker calendar labels Monday to Friday with their own dates */
    @Test
    fun workerCalendarLabelsEachWorkingDayWithItsDate() {
        onDay(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null) as ViewGroup
            // the day labels, under the ids the calendar looks them up by
            val ids = (1..5).map { context.resources.getIdentifier(StringDecoder.decode("") + it, StringDecoder.decode(""), context.packageName) }
            ids.forEach { view.addView(TextView(context).apply { id = it }) }
            CalendarWorkerViewLogic().bindWidgetView(context, view)
            val day = Calendar.getInstance().apply { firstDayOfWeek = Calendar.SUNDAY; set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) }
            val dates = ids.map { "${day.get(Calendar.MONTH) + 1}${day.get(Calendar.DAY_OF_MONTH)}".also { day.add(Calendar.DAY_OF_MONTH, 1) } }
            assertEquals(dates, ids.map { view.findViewById<TextView>(it).text.toString() })
        }
    }

    /** A monthly memorial day whose day has passed this month counts down to that day next month */
    @Test
    fun monthlyMemorialDayPastThisMonthCountsToNextMonth() {
        onDay(Calendar.DAY_OF_MONTH, 15) {
            val tenth = Calendar.getInstance().apply { add(Calendar.MONTH, -3); set(Calendar.DAY_OF_MONTH, 10) }
            assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) - 15 + 10, memorialDays(2, tenth.timeInMillis))
        }
    }

    /** A weekly memorial day counts down to its next weekday also where weeks start on Monday */
    @Test
    fun weeklyMemorialDayCountsToItsNextWeekdayWhereWeeksStartOnMonday() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.UK)
        try {
            onDay(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) {
                val monday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -6) }
                assertEquals(1, memorialDays(3, monday.timeInMillis))
            }
        } finally {
            Locale.setDefault(locale)
        }
    }
}
