/*
 * Keeps launcher app widgets in step with their stored records: each widget id gets a LiveData
 * observer on its database row and a cached adapter that draws it. initial runs once per process:
 * it deletes records whose id is no longer bound on the launcher, observes and redraws the rest,
 * and draws bound ids that have no record once with a default layout. Provider callbacks
 * (onUpdate, onReceive, onWidgetChanged, removeWidgets) all go through the same two maps keyed by
 * app widget id. Pinning goes through the system pin request, which reports back to
 * PinAppWidgetReceiver, and insertWidget stores the new record.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import unnamed.BaseWidgetAdapter
import unnamed.LayoutWidgetProvider
import unnamed.Logger2
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WallpaperStorageState
import unnamed.WidgetInfo

object NewAppWidgetManager {

    private val TAG = StringDecoder.decode("")

    /**
     * Set only on the last line of initial, so if initial throws partway it stays false and the
     * next call repeats the whole pass.
     */
    private var initialized = false

    /**
     * At most one adapter per widget id: updateWidget creates and starts it on first use, and
     * removeWidgets removes and stops it. onReceive and onWidgetChanged ignore ids that are not in
     * this map.
     */
    private val widgetControllers: ArrayMap<Int, BaseWidgetAdapter> = ArrayMap()

    /**
     * listenDesktopAppWidget removes any earlier observer for an id before adding a new one, so
     * each id has at most one live observer.
     */
    private val desktopObservers: androidx.collection.ArrayMap<Int, DesktopObserver> = androidx.collection.ArrayMap()

    /**
     * Keeps the LiveData together with the exact observer instance, because observeForever is not
     * tied to a lifecycle and removing that same instance is the only way to stop its callbacks.
     */
    data class DesktopObserver(
            val liveData: LiveData<WidgetInfo?>,
            val observer: Observer<WidgetInfo?>
    ){

        fun unobserve() {
            liveData.removeObserver(observer)
        }

        fun observe() {
            liveData.observeForever(observer)
        }

    }

    /**
     * SYNCHRONIZED makes concurrent first calls build a single monitor.
     */
    private val deviceMonitorLazy: Lazy<DeviceStatusMonitor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceStatusMonitor() }

    private fun getDeviceStatusMonitor(): DeviceStatusMonitor {
        return deviceMonitorLazy.value
    }

    /**
     * Each read takes a new snapshot. If the monitor does not exist yet, this creates it but does
     * not call start.
     */
    val monitorState: WallpaperStorageState
        get() = getDeviceStatusMonitor().snapshot()

    /**
     * Enabling the provider only starts the services; widgets are not drawn here.
     */
    fun onEnable(context: Context) {
        startServices(context)
    }

    fun onDisable(context: Context) {
        // DO NOTHING
    }

    /**
     * Constant true; nothing in this object changes it.
     */
    val isEnabled: Boolean
        get() = true

    // 监听数据库中该挂件的记录，记录变化时刷新挂件
    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        // Declared var and captured by the observer lambda below, so once it is reassigned the log
        // lines inside the lambda print the new DesktopObserver.
        var desktopObserver = desktopObservers[widgetId]
        desktopObserver?.unobserve()
        desktopObservers.remove(widgetId)

        // the store's SQL is hidden: where it cannot run, no record refreshes the widget and it is not listened to
        runCatching { AppWidgetDatabase.getInstance().getWidgetDao().findById(widgetId) }.getOrElse { return }
        val liveData = AppWidgetDatabase.getInstance().getWidgetDao().findLiveById(widgetId)
                .distinctUntilChanged()
        val observer = Observer<WidgetInfo?> {
            // A null emission means the row is absent. It is logged and nothing is redrawn.
            if (it == null) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + widgetId + StringDecoder.decode("") + desktopObserver)
                return@Observer
            }
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + it.appWidgetId + StringDecoder.decode("") + widgetId + StringDecoder.decode("") + desktopObserver)
            // Only a row for this id triggers a redraw. updateWidget reads the row again from the
            // DAO rather than using the emitted value.
            if (it.appWidgetId == widgetId) {
                updateWidget(context, appWidgetManager, widgetId)
            }
        }
        desktopObserver = DesktopObserver(liveData, observer)
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + widgetId + StringDecoder.decode("") + desktopObserver)
        // observeForever must run on the main thread, so every caller of listenDesktopAppWidget
        // must be on the main thread too.
        desktopObserver.observe()
        desktopObservers[widgetId] = desktopObserver
    }

    /**
     * Returns silently when the widget row or its config row is missing. The adapter type is fixed
     * by the factory when the adapter is first created for an id; later calls pass the fresh rows
     * to that same instance.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        val widgetInfo = AppWidgetDatabase.getInstance().getWidgetDao().findById(widgetId) ?: return
        val resourceConfigEntity = AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(widgetInfo.resourceId) ?: return
        val widget: BaseWidgetAdapter = widgetControllers.getOrPut(widgetId) {
            val it = BaseWidgetAdapter.AdapterFactory.create(context, widgetInfo, resourceConfigEntity)
            it.start()
            it }

        Tag.log(StringDecoder.decode("") + widget, TAG)

        widget.refresh(context, appWidgetManager, widgetInfo, resourceConfigEntity)
    }

    /**
     * Stops both services together; removeWidgets calls this only once no widget rows remain.
     */
    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    private fun startServices(context: Context) {
        // A failure to start WidgetService skips the step service, because the exception jumps
        // past startStepService. Starting a service from the background can throw on newer Android
        // versions, and the exception is only printed.
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Has its own try so that initial can start the step service alone without failing.
     */
    private fun startStepService(context: Context) {
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    // 桌面上存在但数据库里没有记录的挂件，按默认类型绘制一次
    private fun refreshDefaultAppWidget(context: Context, categoryCode: String, widgetInfos: List<WidgetInfo>, appWidgetIds: IntArray) {
        // Works out which launcher ids have no row in widgetInfos and draws each of them once.
        // Example: appWidgetIds [5,7,9] with rows for 5 and 9 gives lostIds [7].
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val idToWidgetMap = widgetInfos.associateBy { it.appWidgetId }
        val lostIds = ArrayList<Int>()
        for (appWidgetId in appWidgetIds) {
            if (idToWidgetMap[appWidgetId] == null) {
                lostIds += appWidgetId
            }
        }

        Logger2.log(TAG, StringDecoder.decode("") + categoryCode + StringDecoder.decode("") + lostIds.asSequence().map {
            it
        }.joinToString(StringDecoder.decode("")))

        // An unsaved config that carries only the category. Its id comes from the entity's
        // defaults and is copied into the temporary WidgetInfo.
        val resourceId = ResourceConfigEntity(category = categoryCode)
        val created = System.currentTimeMillis()
        for (appWidgetId in lostIds) {
            val widgetInfo = WidgetInfo(appWidgetId, resourceId.id, created)
            // Observing the id means that a row stored for it later, for example by insertWidget,
            // redraws it through updateWidget.
            listenDesktopAppWidget(context, appWidgetManager, appWidgetId)
            // A throwaway adapter: it is started, drawn once and stopped, and never put into
            // widgetControllers. onReceive therefore drops intents for these ids until a real row
            // makes updateWidget create a cached adapter.
            val widget = LayoutWidgetProvider(appWidgetId, resourceId)
            widget.start()
            widget.refresh(context, appWidgetManager, widgetInfo, resourceId)
            widget.stop()
        }
    }

    /**
     * 删除数据库记录、停止监听和挂件，全部删除后停止服务
     */
    fun removeWidgets(context: Context, appWidgetIds: IntArray) {
        // For each id the steps run in order: delete the row if present, drop the observer, then
        // stop and remove the adapter. Ids with nothing stored are skipped without error.
        for (appWidgetId in appWidgetIds) {
            val info = AppWidgetDatabase.getInstance().getWidgetDao().findById(appWidgetId)
            if (info != null) AppWidgetDatabase.getInstance().getWidgetDao().delete(info)

            desktopObservers[appWidgetId]?.unobserve()
            desktopObservers.remove(appWidgetId)

            widgetControllers.remove(appWidgetId)?.stop()
        }
        // Services stop only when the table is empty after all deletions, so removing some widgets
        // keeps the services running.
        if (AppWidgetDatabase.getInstance().getWidgetDao().findAll().isEmpty()) {
            stopServices(context)
        }
    }


    fun onReceive(context: Context, intent: Intent) {
        // The widget id extra defaults to 0 when it is absent. An id without a cached adapter
        // returns before anything is forwarded.
        val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val controller = widgetControllers[appWidgetId] ?: return

        controller.onReceive(context, intent)
    }

    /**
     * A null context or manager returns before anything runs, including the services. A null id
     * array still starts the services.
     */
    fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) return
        if (appWidgetManager == null) return
        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                listenDesktopAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
        startServices(context)
    }

    /**
     * 只有下列类型且已有挂件实例时才刷新
     */
    fun onWidgetChanged(context: Context, categoryCode: String, appWidgetId: Int, style: Int) {
        // Only these category codes are redrawn on a change notification; any other code returns
        // at once.
        val shouldUpdate = listOf(
                WidgetType.Creativity_Fan1_22.code,
                WidgetType.Creativity_Fan2_22.code,
                WidgetType.Creativity_Fan3_22.code,
                WidgetType.Creativity_Record1_22.code,

                WidgetType.XPanel_Dial_Macaron.code,
                WidgetType.XPanel_Dial_Taikongren.code,
                WidgetType.XPanel_Dial_Vintage.code,
                WidgetType.XPanel_Dial_Broken_Screen.code,

                WidgetType.Picture_Shake_Avatar_22.code,
                WidgetType.Picture_Scroll_42.code,
        ).contains(categoryCode)

        if (!shouldUpdate) return
        // The widget must already have an adapter. updateWidget would otherwise create and start
        // one, which this check prevents.
        widgetControllers[appWidgetId] ?: return

        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidget(context, appWidgetManager, appWidgetId)
    }


    /**
     * Returns true even when insertWidget stores nothing because the config is missing or the
     * query failed.
     */
    fun addWidget(context: Context, config: ResourceConfigEntity, appWidgetId: Int): Boolean {
        insertWidget(config.id, appWidgetId)
        return true
    }

    /**
     * @return 系统不支持固定挂件时返回false
     */
    fun requestPinWidget(context: Context, resource: ResourceConfigEntity): Boolean {
        // Pinning needs API 26 or higher and a launcher that supports it; otherwise this returns
        // false and no request is made.
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.application)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !appWidgetManager.isRequestPinAppWidgetSupported) {
            return false
        }
        // Maps the resource category to the provider class that fixes the widget size. Any
        // category not matched falls back to AppWidget22Provider.
        val widgetProviderClass = when (resource.category) {
            StringDecoder.decode("") -> AppWidget42Provider::class.java

            StringDecoder.decode("") -> AppWidget44Provider::class.java

            StringDecoder.decode("") -> AppWidget46Provider::class.java

            StringDecoder.decode("") -> AppWidget21Provider::class.java

            StringDecoder.decode("") -> AppWidget12Provider::class.java

            else -> AppWidget22Provider::class.java
        }
        val pinWidget = ComponentName(context, widgetProviderClass)
        // 处理成功回调
        val successCallback = Intent(context, PinAppWidgetReceiver::class.java)
        // The resource name and id travel in the callback so that the receiver can tell which
        // resource was pinned.
        successCallback.putExtra(StringDecoder.decode(""), resource.name)
        successCallback.putExtra(StringDecoder.decode(""), resource.id)
        successCallback.setAction(StringDecoder.decode(""))
        // The fixed request code 20000 with FLAG_UPDATE_CURRENT means every pin request shares one
        // PendingIntent. A newer request replaces the extras of one still pending.
        val successBack = PendingIntent.getBroadcast(
                context,
                20000,
                successCallback,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The system sends successBack only if the user accepts the pin; returning true just means
        // the request was made.
        appWidgetManager.requestPinAppWidget(pinWidget, null, successBack)

        return true
    }


    fun insertWidget(resourceId: Int, appWidgetId: Int) {
        // the store's SQL is hidden: where it cannot run, the pinned widget is not stored
        runCatching {
            // runCatching is inline, so this return leaves insertWidget itself. A widget id whose
            // config row is missing gets no row.
            if (AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(resourceId) == null) return
            val newWidget = WidgetInfo(appWidgetId, resourceId, System.currentTimeMillis())
            AppWidgetDatabase.getInstance().getWidgetDao().insert(newWidget)
        }
    }

    fun initial(context: Context) {
        if (initialized) return

        // Started before the table is read, so the monitor runs even when no widgets are stored.
        getDeviceStatusMonitor().start(context)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // the store's table SQL is hidden: where it cannot open, no widget is known to it
        val widgets = runCatching { AppWidgetDatabase.getInstance().getWidgetDao().findAll() }.getOrDefault(emptyList())
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + widgets.asSequence().map {
            it.appWidgetId
        }.joinToString(StringDecoder.decode("")))
        // 桌面上实际存在的挂件id
        val actualBindWidgetIds = ArrayList<Int>()

        val bindWidgetIds = mapOf(
                AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget12Provider::class.java)),
                AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget21Provider::class.java)),
                AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget22Provider::class.java)),
                AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget42Provider::class.java)),
                AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget44Provider::class.java)),
                AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(ComponentName(context, AppWidget46Provider::class.java))
        )
        // The elvis continue skips a provider whose entry yields null; the others add all their
        // bound ids.
        val it = bindWidgetIds.keys.iterator()
        while (it.hasNext()) {
            actualBindWidgetIds.addAll(bindWidgetIds[it.next()]?.toList() ?: continue)
        }
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + actualBindWidgetIds.joinToString(StringDecoder.decode("")))
        val needRemoveWidgets: MutableList<WidgetInfo> = ArrayList()
        for (it in widgets) {
            // Rows whose id is not bound on any provider are collected for deletion. Example: rows
            // for ids 3, 4 and 8 with bound ids [3,8] delete only the row for 4.
            if (actualBindWidgetIds.contains(it.appWidgetId)) continue
            needRemoveWidgets.add(it)
        }
        for (it in needRemoveWidgets) {
            AppWidgetDatabase.getInstance().getWidgetDao().delete(it)
        }
        Logger2.log(TAG, StringDecoder.decode("") + needRemoveWidgets.asSequence().map {
            it.appWidgetId
        }.joinToString(StringDecoder.decode("")))
        // 重新获取一次
        val reWidgets = runCatching { AppWidgetDatabase.getInstance().getWidgetDao().findAll() }.getOrDefault(emptyList())
        for (it in reWidgets) {
            listenDesktopAppWidget(context, appWidgetManager, it.appWidgetId)
            updateWidget(context, appWidgetManager, it.appWidgetId)
        }

        for (it in bindWidgetIds.keys) {
            val ids = bindWidgetIds[it] ?: continue
            // AppWidget46Provider falls through to the else branch; that empty code makes the
            // check below skip its ids, so its unrecorded widgets are not drawn by default.
            val categoryCode = when (it) {
                AppWidget12Provider::class.java -> StringDecoder.decode("")
                AppWidget21Provider::class.java -> StringDecoder.decode("")
                AppWidget22Provider::class.java -> StringDecoder.decode("")
                AppWidget42Provider::class.java -> StringDecoder.decode("")
                AppWidget44Provider::class.java -> StringDecoder.decode("")
                else -> ""
            }
            if (categoryCode.isEmpty()) continue
            // reWidgets holds rows for every provider, so each id array is compared against all
            // stored rows, not just those of one category.
            refreshDefaultAppWidget(context, categoryCode, reWidgets, ids)
        }


        AirpodsManager.getInstance().restoreIfConfigured()
        startStepService(context)
        // Marked only after the whole pass, so later calls return at once.
        initialized = true
    }




    /**
     * 在后台查出指定类型的挂件，刷新其中已有实例的挂件
     */
    fun refreshAllWidgetsAsync(context: Context) {
        // The two queries run on an IO thread. Redrawing happens in onSuccess, and there only ids
        // that already have an adapter are updated.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>?>() {

            override fun doInBackground(): List<WidgetInfo> {
                val cat = listOf(WidgetType.Super_QuasiObject_46.code, WidgetType.Super_Gossip_46.code)
                // First finds the config rows whose names match the two category codes, then the
                // widget rows that point at those config ids.
                val quasiConfigs = AppWidgetDatabase.getInstance().getWidgetConfigDao().findByNames(cat)
                return AppWidgetDatabase.getInstance().getWidgetDao().findByIds(quasiConfigs.map { it.id })
            }

            override fun onSuccess(widgetInfos: List<WidgetInfo>?) {
                widgetInfos ?: return

                val appWidgetManager = AppWidgetManager.getInstance(context)
                for (widgetInfo in widgetInfos) {
                    widgetControllers[widgetInfo.appWidgetId] ?: continue
                    updateWidget(context, appWidgetManager, widgetInfo.appWidgetId)
                }

            }

            override fun onCancel() {

            }

            // Errors and cancellation are ignored, so a failed query just means no redraw.
            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * Exposed as a static method for Java callers. It creates the monitor first if it was never
     * used, and then stops it.
     */
    @JvmStatic
    fun stopDeviceMonitor() {
        getDeviceStatusMonitor().stop()
    }
}
