/*
 * Builds WidgetDetailAct with no extras, hands it the widget list the backend would send, and lays
 * out its RecyclerView at a fixed size so the editor row exists. The tests then edit a calendar
 * and turn the save into a pin request, and type into the quick-start app chooser. They also
 * inflate and initialise the editor of each listed kind straight from WidgetViewFactory, and push
 * voice download events into the hot audio popup. A @Before sets the app's static application
 * object before each test.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.IconsTestData
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogBuilder
import unnamed.ResourceConfigEntity
import unnamed.VoiceProgressEvent
import unnamed.WidgetViewFactory
import java.util.concurrent.TimeUnit

/** The detail page builds the editor of each kind, an edit goes into the kind's stored settings, and adding pins it */
@RunWith(RobolectricTestRunner::class)
class WidgetEditorTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun appObject() {
        // Both statics point at one object on the test context, so code reading either sees the
        // same app; that object's onCreate never runs.
        MainApplication.application = MainApplication().apply { attachBaseContext(RuntimeEnvironment.getApplication()) }
        MainApplication.instance = MainApplication.application
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun editACalendarAndAddItToTheDesktop() {
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java)).setup().get()
        // what the backend lists for the chosen kind (its hosts are hidden, so the test hands it in)
        val calendar = WidgetInfoBean(widgetCode = WidgetType.Calendar_Regular_1.code, widgetName = "calendar", vipStatus = 2)
        activity.onWidgetListLoaded(listOf(calendar))
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        // A RecyclerView creates its rows only when measured and laid out; exact sizes of 1080 ×
        // 1200 give room for the editor's row to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1200)
        // single() fails unless the page built exactly one editor for the one listed kind.
        val editor = activity.widgetList.single()
        assertTrue(editor.getView().parent is FrameLayout)

        editor.setIconSize(40)
        val saved = editor.configEntity
        // The size set to 40 appears as "alpha":40 in the config JSON, and the message prints that
        // JSON on failure.
        assertTrue(saved.config, saved.config.contains("\"alpha\":40"))

        // the store answers with the saved widget; adding it asks the launcher to pin it
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        activity.onSaveResult(saved, 1)
        // One widget is now bound under AppWidget22Provider, the provider that the page's pin
        // request named.
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, AppWidget22Provider::class.java)).size)
    }

    @Test
    fun typingWhileTheQuickStartAppsStillLoadShowsOnlyTheMatchingApps() {
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java)).setup().get()
        activity.onWidgetListLoaded(listOf(WidgetInfoBean(widgetCode = WidgetType.Quick_Start_Bar_22.code, widgetName = "bar", vipStatus = 2)))
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1200)
        // what the page does when the list settles on the widget
        activity.findViewById<WidgetDetailConfigLayout>(R.id.configContainer).attachProvider(activity.widgetList.single())
        // Runs what the attach posted, so the current-app view is bound before the tap.
        idle()

        activity.findViewById<View>(R.id.curAppView).performClick()
        activity.window.decorView.findViewById<EditText>(R.id.chooseAppEditText).setText("QQ")
        val apps = activity.window.decorView.findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        // Waits until the chooser list has at least one row.
        IconsTestData.idleUntil { apps.childCount > 0 }
        // Moves the main looper clock on by 100 ms and runs what falls due, so work delayed after
        // the first rows settles before the rows are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Sorting makes only which names show matter, not their order: both contain QQ, and no
        // other app remains.
        assertEquals(listOf("QQ", "QQ音乐"), (0 until apps.childCount).map { apps.getChildAt(it).findViewById<TextView>(R.id.chooseAppListName).text.toString() }.sorted())
    }

    @Test
    fun everyKindOfTheFactoryDrawsItsEditorFromItsStoredSettings() {
        val parent = FrameLayout(app)
        // Failures are collected rather than thrown, so one run reports every failing kind.
        val failed = ArrayList<String>()
        // one kind of each editor that draws under the hidden strings
        val kinds = listOf(
            WidgetType.Calendar_Regular_2, WidgetType.Calender_Student_42, WidgetType.Calendar_Worker_42,
            WidgetType.Creativity_Fan3_22, WidgetType.Creativity_Record1_22, WidgetType.Creativity_FerrisWheel_22,
            WidgetType.Creativity_FlyingSpaceman_22, WidgetType.Creativity_AirConditioner_22, WidgetType.Creativity_DesktopAudio_22,
            WidgetType.XPanel_Dial_Macaron, WidgetType.Memorial_Love_22, WidgetType.Picture_Carousel_Normal_22,
            WidgetType.Picture_Wall_Simple_42, WidgetType.Picture_Shake_Avatar_22, WidgetType.Picture_Scroll_42,
            WidgetType.XPanel_Cool_22, WidgetType.XPanel_Dinosaur_22, WidgetType.XPanel_Smart_42, WidgetType.XPanel_Apple_Color_42,
            WidgetType.XPanel_Simple_Weather_22, WidgetType.XPanel_Pill, WidgetType.Creativity_Spell_Rich_22, WidgetType.Quick_Start_Grid_22,
            WidgetType.Quick_Start_Bar_22, WidgetType.Quick_Start_Alipay_22, WidgetType.Quick_Start_WeChat_22, WidgetType.XPanel_Astronaut_22,
            WidgetType.XPanel_Classic_22, WidgetType.XPanel_Fat_Shark_22, WidgetType.Creativity_WoodenFish_22, WidgetType.Picture_Vertail_Album_44,
            WidgetType.Calendar_Worker_22, WidgetType.Quick_Start_Grid_44
        )
        for (kind in kinds) {
            // Every kind is asked for with category 22; a kind with no editor yields null and is
            // skipped.
            val editor = WidgetViewFactory.createEditProvider(ResourceConfigEntity(code = kind.code, category = "22")) ?: continue
            try {
                // The views are inflated into the shared parent before initData runs.
                editor.inflateView(app, parent)
                editor.initData(app)
                assertNotNull(editor.configEntity.config)
            } catch (e: Throwable) {
                // Catching Throwable takes errors as well as exceptions; each entry names the kind
                // and what it threw.
                failed.add("${kind.name}: $e")
            }
        }
        // An empty join means no kind failed; otherwise the message lists each failure on its own
        // line.
        assertEquals("", failed.joinToString("\n"))
        // A code that no kind uses gets no editor.
        assertNull(WidgetViewFactory.createEditProvider(ResourceConfigEntity(code = "none")))
    }

    @Test
    fun aFailedVoiceDownloadTakesItsRowOutOfLoading() {
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java)).setup().get()
        val dialog = DesktopHotAudioDialog(activity, object : DesktopAudioPlayView.Callback2 {
            override fun onDownloadClick(bean: DesktopAudioBean) {}
            override fun onPlayClick(bean: DesktopAudioBean) {}
            override fun onStopClick(bean: DesktopAudioBean) {}
        })
        DialogBuilder.Builder(activity).asCustom(dialog).show()
        dialog.setAudioList(arrayListOf(DesktopAudioBean(voiceId = "rain", voiceName = "rain")))
        val list = dialog.findViewById<RecyclerView>(R.id.rvList)
        // Each call idles, measures the list with unspecified sizes and lays it out, so row 0
        // shows its latest bound state, then returns that row's progress visibility.
        val progress = {
            idle(); list.measure(0, 0); list.layout(0, 0, 1080, 1200)
            list.getChildAt(0).findViewById<View>(R.id.tvStatusDownloadProgress).visibility
        }
        // The event carries the voiceId "rain", the id of the one row, and progress 40, so that
        // row's progress shows.
        EventBus.getDefault().post(VoiceProgressEvent("rain", 40))
        assertEquals(View.VISIBLE, progress())
        // A failed event for the same id hides the progress again.
        EventBus.getDefault().post(VoiceProgressEvent("rain", 40, isFailed = true))
        assertEquals(View.GONE, progress())
        dialog.dismiss()
    }
}
