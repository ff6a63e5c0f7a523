/*
 * Opens the legacy widget screens from a bare host and follows the intents they start: the widget
 * tab to the detail page and its guide, the configure page, and two popups whose taps and lists
 * are checked. A second test runs with the ProviderUpdates shadow. It places widgets, reads the
 * stack widget's RemoteViews service for a card per placed widget, and starts the data service
 * until the device widget shows the free storage figure set through ShadowStatFs. Each target page
 * is built from the intent actually started, so its extras reach onCreate.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.StackView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.FragmentSuperWidgetBinding
import com.dalritro.pipi.wallpaper.databinding.NewWidgetDefault42Binding
import com.dalritro.pipi.wallpaper.databinding.NewWidgetDefault44Binding
import com.dalritro.pipi.wallpaper.databinding.NewWidgetDefault46Binding
import com.dalritro.pipi.wallpaper.databinding.ViewAirpodsStyle1Binding
import com.dalritro.pipi.wallpaper.databinding.ViewSuperWidgetCaihui461Binding
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.test.GirdWidgetService
import com.dalritro.pipi.wallpaper.widget_new.test.StackWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowStatFs
import unnamed.DialogBuilder

/** The legacy widget pages, dialogs, the widget data service and the stack widget open and do their first step */
@RunWith(RobolectricTestRunner::class)
class WidgetPagesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Pops the next started intent, fails if it names another page, and hands it back so the
     * caller can build that page from it.
     */
    private fun started(from: Activity, page: Class<*>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(page.name, it.component!!.className) }

    @Test
    fun theWidgetListOpensItsDetailAndGuideAndTheDialogsShow() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = WidgetFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        assertTrue(list.requireView().isShown)

        list.requireView().findViewById<View>(R.id.ll1).performClick()
        val detail = Robolectric.buildActivity(WidgetDetailActivity::class.java, started(host, WidgetDetailActivity::class.java)).setup().get()
        assertTrue(detail.findViewById<View>(R.id.imgWidget).isShown)
        // off the listed ROMs, "set widget" opens the manual guide
        detail.findViewById<View>(R.id.tvSetWidget).performClick()
        val guide = Robolectric.buildActivity(WidgetCourseAct::class.java, started(detail, WidgetCourseAct::class.java)).setup().get()
        assertTrue(guide.findViewById<WebView>(R.id.mWebView).isShown)
        list.requireView().findViewById<View>(R.id.llCourse).performClick()
        started(host, WidgetCourseAct::class.java)

        val configure = Robolectric.buildActivity(
            AppWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        ).setup().get()
        assertTrue(configure.window.decorView.isShown)
        // An activity's result is RESULT_CANCELED until it sets another, and a configure page that
        // ends that way makes the host drop the new widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).resultCode)

        val chosen = mutableListOf<Int>()
        // The callback records every value it receives, so the check below proves that one tap
        // yields exactly 200.
        val set = SuperWidgetSetDialog(host) { chosen += it }
        DialogBuilder.Builder(host).asCustom(set).show()
        idle()
        assertTrue(set.isShow)
        set.findViewById<View>(R.id.tvSetWidget).performClick()
        assertEquals(listOf(200), chosen)

        val parts = WidgetInfoBean(widgetCode = "s", subWidgets = listOf(
            WidgetInfoBean(widgetCode = "a", widgetName = "A", wide = 4, height = 2),
            WidgetInfoBean(widgetCode = "b", widgetName = "B", wide = 2, height = 2)
        ))
        val pick = SuperWidgetSetWidgetDialog(host, parts)
        DialogBuilder.Builder(host).asCustom(pick).show()
        idle()
        assertTrue(pick.isShow)
        assertEquals(pick.adapter, pick.findViewById<RecyclerView>(R.id.rvWidget).adapter)
        // Each sub-widget becomes one row, in order, with its name and its wide as colNum: A to 4,
        // B to 2.
        assertEquals(listOf("A" to 4, "B" to 2), pick.adapter.data.map { it.name to it.colNum })

        // the widget bindings find their views in their layouts
        val inflater = host.layoutInflater
        // Inflating a generated binding fails when a view it requires is missing from the layout,
        // so each inflate checks its layout.
        listOf(
            FragmentSuperWidgetBinding.inflate(inflater), NewWidgetDefault42Binding.inflate(inflater),
            NewWidgetDefault44Binding.inflate(inflater), NewWidgetDefault46Binding.inflate(inflater),
            ViewAirpodsStyle1Binding.inflate(inflater), ViewSuperWidgetCaihui461Binding.inflate(inflater)
        ).forEach { assertNotNull(it.root) }
    }

    /** Robolectric drops an update sent to a whole provider; here it reaches each of the provider's widgets, as on a phone */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        @Implementation
        fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
    }

    @Test
    @Config(shadows = [ProviderUpdates::class])
    fun theStackWidgetListsThePlacedWidgetsAndTheDataServiceRefreshesTheDeviceWidgets() {
        val manager = AppWidgetManager.getInstance(app)
        val desktop = shadowOf(manager).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val placed = desktop.createWidget(AppMoodWidget::class.java, R.layout.widget_default_22)

        val stack = desktop.createWidget(StackWidgetProvider::class.java, R.layout.test_widget_layout)
        // The stack view's adapter is the RemoteViewsAdapter the provider set, which carries the
        // service intent.
        val adapter = desktop.getViewFor(stack).findViewById<StackView>(R.id.stack_view).adapter as RemoteViewsAdapter
        assertEquals(GirdWidgetService::class.java.name, adapter.remoteViewsServiceIntent.component!!.className)
        val service = Robolectric.buildService(GirdWidgetService::class.java).create().get()
        // A RemoteViewsFactory is created first and loads its data in onDataSetChanged, before the
        // count, ids or views are read.
        val cards = service.onGetViewFactory(adapter.remoteViewsServiceIntent).apply { onCreate(); onDataSetChanged() }
        // Finds the card whose item id is the placed widget's id; first throws if no card has it.
        val card = (0 until cards.count).first { cards.getItemId(it) == placed.toLong() }
        // apply inflates the card's RemoteViews into a throwaway parent so its views can be
        // searched.
        assertNotNull(cards.getViewAt(card).apply(app, FrameLayout(app)).findViewById<View>(R.id.imgSet))

        val device = desktop.createWidget(AppWidget1::class.java, R.layout.app_widget1)
        // Reads the text on each call, so the loop below sees every new update.
        fun storage() = desktop.getViewFor(device).findViewById<TextView>(R.id.tvStorageNum).text.toString()
        // Registers 100 blocks, with 20 free and 20 available, at the external storage path. The
        // expected free figure is 20 × BLOCK_SIZE bytes, formatted as the widget formats it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 20)
        val free = Formatter.formatFileSize(app, ShadowStatFs.BLOCK_SIZE * 20L)
        // The widget must not show that figure yet, so the final match proves the service wrote
        // it.
        assertTrue(storage() != free)
        // create() runs onCreate only; no start command is sent.
        val data = Robolectric.buildService(WidgetDataService::class.java).create()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds. Each pass idles the main looper and sleeps 20 ms, so work
        // finishing on other threads can post its update.
        while (storage() != free && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertEquals(free, storage())
        // Runs onDestroy, so the service's lifecycle ends inside this test.
        data.destroy()
    }
}
