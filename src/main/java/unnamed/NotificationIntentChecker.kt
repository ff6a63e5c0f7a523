/*
 * Keeps placed widgets as a JSON map in SPUtils keyed by appWidgetId, and their built RemoteViews
 * in a synchronized in-memory map. Provider callbacks go to onWidgetUpdated and onWidgetDeleted,
 * addWidget leaves a pending bean that the next unknown widget claims, and check rebuilds views
 * missing from memory. Each write loads the stored map, edits that copy and saves it whole.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.AddWidgetReceiver
import com.dalritro.pipi.wallpaper.widget.AppHotListWidget
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections

/**
 * 旧版桌面小部件（BaseAppWidget）：按 appWidgetId 保存所选的 WidgetBean，画出其 RemoteViews，
 * 由 WidgetService 每秒按各自的刷新间隔刷新；小部件的点击以 getLaunchIntent 回到应用。
 */
object NotificationIntentChecker {

    /**
     * JSON object from appWidgetId strings to WidgetBeans; JSON keys are strings, hence the
     * toString on ids.
     */
    private const val KEY_WIDGETS = "legacy_widget_beans"
    /**
     * One-shot bean from addWidget, removed by takePending when the next new widget claims it.
     */
    private const val KEY_PENDING = "legacy_widget_pending"
    private const val EXTRA_FROM_WIDGET = "legacy_widget_launch"

    /**
     * Iterating a synchronizedMap view needs the map's lock, which refreshWidgets takes while
     * copying.
     */
    private val remoteViews = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    /**
     * Returns a fresh mutable copy, empty when nothing is stored; changes persist only through
     * saveBeans.
     */
    private fun loadBeans(): HashMap<String, WidgetBean> {
        val json = SPUtils.getInstance().getString(KEY_WIDGETS)
        if (json.isNullOrEmpty()) return HashMap()
        return HashMap(GsonUtils.fromJson<Map<String, WidgetBean>>(json, GsonUtils.getMapType(String::class.java, WidgetBean::class.java)))
    }

    private fun saveBeans(beans: Map<String, WidgetBean>) {
        SPUtils.getInstance().put(KEY_WIDGETS, GsonUtils.toJson(beans))
    }

    /**
     * Uses the application context and replaces any views already cached for this widget id.
     */
    private fun draw(context: Context, bean: WidgetBean) {
        val views = WidgetRemoteViewsFactory.createViewsByCode(context.applicationContext, bean)
        views.fullRefresh()
        remoteViews[bean.appWidgetId] = views
    }

    // Redraws the placed widgets and keeps their refresh timer going
    fun check(context: Context) {
        val beans = loadBeans()
        if (beans.isEmpty()) return
        for (bean in beans.values) {
            if (!remoteViews.containsKey(bean.appWidgetId)) draw(context, bean)
        }
        onWidgetEnabled(context)
    }

    fun onWidgetEnabled(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // A widget that the user set up keeps its kind; a new one takes the kind asked for in addWidget, else its provider's
    fun onWidgetUpdated(context: Context, widgetBean: WidgetBean) {
        val beans = loadBeans()
        val id = widgetBean.appWidgetId.toString()
        // Example: id 42 is unknown and a pending bean exists, so that bean gets id 42 and is
        // saved, and the pending entry is cleared; a second new widget then gets its provider's
        // bean.
        val bean = beans[id] ?: (takePending() ?: widgetBean).also {
            it.appWidgetId = widgetBean.appWidgetId
            beans[id] = it
            saveBeans(beans)
        }
        // Draws every time, replacing cached views even for a known id.
        draw(context, bean)
    }

    fun onWidgetDeleted(context: Context, appWidgetId: Int) {
        remoteViews.remove(appWidgetId)
        val beans = loadBeans()
        beans.remove(appWidgetId.toString())
        saveBeans(beans)
        if (beans.isEmpty()) context.stopService(Intent(context, WidgetService::class.java))
    }

    fun updateWidget(context: Context, appWidgetId: Int, widgetBean: WidgetBean) {
        widgetBean.appWidgetId = appWidgetId
        val beans = loadBeans()
        beans[appWidgetId.toString()] = widgetBean
        saveBeans(beans)
        draw(context, widgetBean)
    }

    fun placedWidgets(): List<WidgetBean> = loadBeans().values.sortedBy { it.appWidgetId }

    fun refreshWidgets(count: Int) {
        val views = synchronized(remoteViews) { remoteViews.values.toList() }
        for (view in views) {
            val interval = view.getDefaultInterval()
            // Example: interval 5 refreshes at counts 0, 5, 10 and so on; an interval of 0 or
            // below never refreshes.
            if (interval > 0 && count % interval == 0) view.refresh()
        }
    }

    fun addWidget(context: Context, widgetBean: WidgetBean, callback: ValueListener<Int>?) {
        // Pinning needs API 26 and launcher support; otherwise this returns without calling back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(AppWidgetManager::class.java) ?: return
        if (!manager.isRequestPinAppWidgetSupported) return
        // Stored before the request so the new widget's first update can claim it.
        SPUtils.getInstance().put(KEY_PENDING, GsonUtils.toJson(widgetBean))
        val added = PendingIntent.getBroadcast(
            context, 0, Intent(context, AddWidgetReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        manager.requestPinAppWidget(ComponentName(context, AppHotListWidget::class.java), null, added)
        // 200 reports that the request was sent, not that the user placed the widget.
        callback?.call(200)
    }

    private fun takePending(): WidgetBean? {
        val json = SPUtils.getInstance().getString(KEY_PENDING)
        if (json.isNullOrEmpty()) return null
        // Removed before parsing, so a bean is claimed at most once.
        SPUtils.getInstance().remove(KEY_PENDING)
        return GsonUtils.fromJson(json, WidgetBean::class.java)
    }

    fun getLaunchIntent(context: Context): Intent {
        return Intent(context, MyLauncherActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_FROM_WIDGET, true)
    }

    fun isNotificationIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }
}
