/*
 * Keeps a map in memory from each app widget id to its built remote views, backed by two SPUtils
 * entries: a JSON list of widget ids stored as strings and one JSON WidgetBean that every widget
 * starts from. addWidget builds views from the saved bean, refreshes them, caches them and records
 * the id, while removeWidget removes the id from both the map and the saved list. initWidgets
 * rebuilds the map from the saved ids, but only while the map is empty. updateWidgets saves a new
 * bean and rebuilds every cached widget with its customBean. addWidgetByApp asks the launcher to
 * pin a new widget, on Android O and later and only on some ROMs.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import java.util.HashMap
import unnamed.EventTracker
import unnamed.PushWidgetManager
import unnamed.StringDecoder
import unnamed.WidgetRemoteViewsFactory

object Widget4DynamicWallpaperManager {

    /**
     * Key of the SPUtils entry that holds the JSON WidgetBean, written by saveWidgetBean and read
     * by loadWidgetBean.
     */
    @JvmField
    val widgetBeanKey = StringDecoder.decode("")

    /**
     * Key of the SPUtils entry that holds the JSON array of widget ids as strings, for example
     * ["12","15"].
     */
    @JvmField
    val widgetIdsKey = StringDecoder.decode("")

    /**
     * Only widgets added or loaded in this process are here, so the map is empty after a process
     * start until initWidgets or addWidget runs. Each single get, put or remove goes through the
     * map's lock.
     */
    private val remoteViews =
        Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    private fun requestUpdate(context: Context) {
        PushWidgetManager.showPushWidget(context)
    }

    // Persists the widget id in the saved id list if it is not there yet
    private fun saveWidgetId(appWidgetId: Int) {
        val id = appWidgetId.toString()
        val spUtils = SPUtils.getInstance()
        // A failed read becomes null, which isEmpty treats like an empty string, so the else
        // branch starts a new list.
        val widgetIdsString = runCatching { spUtils.getString(widgetIdsKey) }.getOrNull()
        if (!TextUtils.isEmpty(widgetIdsString)) {
            // Unparseable JSON falls back to an empty list, so the stored value is then replaced
            // by this id alone: stored garbage and id 7 give ["7"].
            val list = runCatching {
                GsonUtils.fromJson(widgetIdsString, GsonUtils.getListType(String::class.java))
                        as ArrayList<String>
            }.getOrDefault(arrayListOf())
            // This check keeps each id in the list at most once.
            if (list.contains(id)) {
                return
            }
            list.add(id)
            val idsString = GsonUtils.toJson(list)
            SPUtils.getInstance().put(widgetIdsKey, idsString)
        } else {
            val list = arrayListOf<String>()
            list.add(id)
            val idsString = GsonUtils.toJson(list)
            SPUtils.getInstance().put(widgetIdsKey, idsString)
        }
    }

    // Rebuilds the remote views of all saved widget ids when nothing is cached yet
    private fun loadWidgets(context: Context) {
        // Nothing is reloaded if even one widget is cached, so a later call does not duplicate or
        // overwrite entries.
        if (remoteViews.isEmpty()) {
            // the key is hidden and shares its name with the others: what is stored there may be another value
            val idsWrap = runCatching { SPUtils.getInstance().getString(widgetIdsKey) }.getOrNull()
            Tag.info(StringDecoder.decode("") + idsWrap)
            if (!TextUtils.isEmpty(idsWrap)) {
                val ids = runCatching {
                    GsonUtils.fromJson(idsWrap, GsonUtils.getListType(String::class.java))
                            as ArrayList<String>
                }.getOrDefault(arrayListOf())
                for (id in ids) {
                    // toInt throws NumberFormatException for an entry that is not a number, and
                    // nothing here catches it.
                    val appWidgetId = id.toInt()
                    Tag.info(StringDecoder.decode("") + appWidgetId)
                    // Each id gets its own freshly read bean, so setting appWidgetId does not
                    // change another widget's bean. Unlike addWidget, the views are built here
                    // without fullRefresh.
                    remoteViews[appWidgetId] =
                        WidgetRemoteViewsFactory.createDynamicViews(context, loadWidgetBean()
                                .apply {
                                    this.appWidgetId = appWidgetId
                                })
                }
            }
        }
    }

    /**
     * Below API 26, or on any other ROM, nothing happens and the callback is never called.
     */
    fun addWidgetByApp(context: Context, callback: (Int) -> Unit = {}) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() ||
                RomUtils.isOppo() ||
                StringDecoder.decode("") == RomUtils.getRomInfo().name
            ) {
                requestPinWidget(context, callback)
            }
        }
    }

    private fun requestPinWidget(context: Context, callback: (Int) -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val provider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            // If the launcher cannot pin widgets, the method returns without calling the callback.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val pinedRequestId =
                    AddWidgetRequestCode.PUSH.code
                // FLAG_UPDATE_CURRENT with the fixed request code PUSH.code makes repeat requests
                // reuse one PendingIntent and replace its extras. The system sends this broadcast
                // once the widget is actually pinned.
                val pinedCallback = PendingIntent.getBroadcast(
                    context, pinedRequestId, Intent().apply {
                        `package` = context.packageName
                        action = StringDecoder.decode("")
                        putExtra(
                            StringDecoder.decode(""),
                            AddWidgetRequestCode.PUSH.code
                        )
                    }, PendingIntent.FLAG_UPDATE_CURRENT
                )
                appWidgetManager.requestPinAppWidget(provider, null, pinedCallback)
                val properties = EventTracker.buildProperties(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    actionState = AddWidgetRequestCode.PUSH.des.toString()
                )
                EventTracker.track(StringDecoder.decode(""), properties)
                // 200 is passed as soon as the request is sent, before the user has accepted or
                // refused it.
                callback.invoke(200)
            }
        }
    }

    fun initWidgets(context: Context) {
        loadWidgets(context)
    }

    /**
     * Returns "" for an id that is not cached or a bean with no name.
     */
    fun getWidgetName(appWidgetId: Int): String {
        return remoteViews[appWidgetId]?.widgetBean?.name ?: ""
    }

    fun removeWidget(appWidgetId: Int) {
        remoteViews.remove(appWidgetId)
        // If the saved list is empty or cannot be read, nothing is written and only the cached
        // entry is gone.
        val idsWrap = runCatching { SPUtils.getInstance().getString(widgetIdsKey) }.getOrNull()
        if (!TextUtils.isEmpty(idsWrap)) {
            val list = runCatching {
                GsonUtils.fromJson(idsWrap, GsonUtils.getListType(String::class.java))
                        as ArrayList<String>
            }.getOrDefault(arrayListOf())
            val id = appWidgetId.toString()
            if (list.contains(id)) {
                list.remove(id)
                val idsString = GsonUtils.toJson(list)
                SPUtils.getInstance().put(widgetIdsKey, idsString)
            }
        }
    }

    fun updateWidgets(
        context: Context,
        widgetBean: WidgetBean
    ) {
        Tag.info(StringDecoder.decode(""))
        // The bean is saved first, so widgets added later through loadWidgetBean start from it
        // too.
        saveWidgetBean(widgetBean)
        if (remoteViews.isNotEmpty()) {
            // Putting a value under a key that already exists does not change the map's structure,
            // so replacing entries while iterating the keys does not throw
            // ConcurrentModificationException.
            remoteViews.keys.forEach { appWidgetId ->
                val tag = Tag
                tag.info(StringDecoder.decode("") + appWidgetId)
                val viewFactory = remoteViews[appWidgetId]
                if (viewFactory != null) {
                    tag.info(StringDecoder.decode("") + viewFactory.widgetBean)
                    val newRemoteViews = WidgetRemoteViewsFactory.createDynamicViews(
                        context, viewFactory.widgetBean.apply {
                            this.appWidgetId = appWidgetId
                            customBean = widgetBean.customBean
                        })
                    newRemoteViews.fullRefresh()
                    remoteViews[appWidgetId] = newRemoteViews
                }
            }
        }
    }

    fun saveWidgetBean(widgetBean: WidgetBean) {
        val beanstr = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(widgetBeanKey, beanstr)
    }

    fun addWidget(
        context: Context,
        appWidgetId: Int,
    ) {
        // A known id only refreshes its existing views. The bean is not reloaded and the id is not
        // saved again.
        if (remoteViews.containsKey(appWidgetId)) {
            remoteViews[appWidgetId]?.fullRefresh()
            return
        }
        val widgetBean = loadWidgetBean().apply {
            this.appWidgetId = appWidgetId
        }
        Tag.info(StringDecoder.decode("") + widgetBean.appWidgetId)
        val viewFactory =
            WidgetRemoteViewsFactory.createDynamicViews(context, widgetBean)
        viewFactory.fullRefresh()
        remoteViews[appWidgetId] = viewFactory
        // The id is saved so that loadWidgets can rebuild this widget after the process restarts.
        saveWidgetId(appWidgetId)
    }

    fun loadWidgetBean(): WidgetBean {
        val wallpaperBeanWrap = runCatching { SPUtils.getInstance().getString(widgetBeanKey) }.getOrNull()
        // A missing, unreadable or unparseable entry gives a default WidgetBean(), and a parse
        // failure is also logged.
        return if (!TextUtils.isEmpty(wallpaperBeanWrap)) {
            try {
                GsonUtils.fromJson(wallpaperBeanWrap, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.info(StringDecoder.decode(""))
                WidgetBean()
            }
        } else {
            WidgetBean()
        }
    }
}
