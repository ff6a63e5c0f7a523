/*
 * Renders a quick-start app grid home-screen widget by drawing an ordinary view tree to a bitmap
 * and placing it inside RemoteViews. bindWidget inflates a first-layer layout chosen by widget
 * code, tints its background and fills a RecyclerView grid from the config's app list.
 * refreshWidget then builds a fresh second-layer RemoteViews, sets the bitmap as its background
 * and adds per-app launch clicks plus a root click. layoutView, context and config are shared
 * state that bindWidget sets before the other methods can do any work.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class QuickStartGridAdapter(
    widgetId: Int,
    resourceConfig: ResourceConfigEntity,
) : BaseWidgetAdapter(widgetId, resourceConfig) {

    /**
     * Null until bindWidget inflates the first layer; refreshWidget and setupRecyclerView both
     * return early while it is null.
     */
    private var layoutView: View? = null
    private lateinit var context: Context
    /**
     * Parsed from the constructor's resource config, then replaced in bindWidget by a parse of
     * widgetInfo.
     */
    private var config: QuickStartGridConfig? =
        resourceConfig.parseConfig(QuickStartGridConfig::class.java)
    private val panelConfig = XPanelConfig.forWidgetCode(resourceConfig.code)

    /**
     * Click targets in the second-layer layouts, in app-list order: the app at position n in
     * appList is bound to the n-th id here.
     */
    private val tvIndexIds = arrayListOf(
        R.id.tvIndex1, R.id.tvIndex2,
        R.id.tvIndex3, R.id.tvIndex4,
        R.id.tvIndex5, R.id.tvIndex6,
        R.id.tvIndex7, R.id.tvIndex8,
        R.id.tvIndex9, R.id.tvIndex10,

        R.id.tvIndex11, R.id.tvIndex12,
        R.id.tvIndex13, R.id.tvIndex14,
        R.id.tvIndex15, R.id.tvIndex16,
        R.id.tvIndex17, R.id.tvIndex18,
        R.id.tvIndex19, R.id.tvIndex20,

        R.id.tvIndex21, R.id.tvIndex22,
        R.id.tvIndex23, R.id.tvIndex24,
        R.id.tvIndex25
    )

    /**
     * Guarding on layoutView first also keeps the lateinit context from being read before
     * bindWidget assigns it.
     */
    private fun refreshWidget() {
        layoutView ?: return

        //创建新的RemoteViews
        val remoteView: RemoteViews = buildRemoteViews()
        //更新背景
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        // The bitmap is drawn at the widget's current size, using the first two entries of the
        // size array, so the grid picture fills the widget background.
        remoteView.setImageViewBitmap(
            com.versatile.bbzmtb.R.id.bg,
            WidgetUtils.drawViewToBitmap(layoutView!!, size[0], size[1])
        )
        // App clicks are bound after the background so they sit on the transparent cells laid over
        // the drawn grid; the root click covers the remaining area.
        bindAppClicks(remoteView, config?.appList)
        remoteView.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            getDetailPendingIntent(context, widgetId)
        )
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remoteView)
    }

    /**
     * Apps for which createShortcutIntent returns null get no click handler, leaving their cell to
     * the root click.
     */
    private fun bindAppClicks(rv: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        appList ?: return
        for ((index, item) in appList.withIndex()) {
            val intent = WidgetUtils.createShortcutIntent(item.appPackName)
            if (intent != null) {
                val pi = PendingIntent.getActivity(
                    context,
                    widgetId,  // 获取此AppWidget的标识符
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                rv.setOnClickPendingIntent(tvIndexIds[index], pi)
            }
        }
    }

    /**
     * 关键：Widget更新的时候就是获取了一份全新的RemoteViews，
     * 不用考虑原有的RemoteViews是否已经做过任何操作了，
     * 彻底重新创建一份，大胆操作就完事了
     */
    private fun buildRemoteViews(): RemoteViews {

        // The layout is chosen by widget code and column count. For example, a Grid_42 widget with
        // curNum 5 gets the column5 layout. A null config or an unlisted count falls back to
        // column6 for 42, column5 for 44 and column4 for every other code.
        return when (widgetInfo.code) {
            WidgetType.Quick_Start_Grid_42.code -> {
                // 构建 RemoteViews
                when (config?.iconColumnNum?.curNum) {
                    4 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column4
                    )
                    5 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column5
                    )
                    6 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                }
            }
            WidgetType.Quick_Start_Grid_44.code -> {
                // 构建 RemoteViews
                when (config?.iconColumnNum?.curNum) {
                    5 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                }
            }
            else -> {
                // 构建 RemoteViews
                when (config?.iconColumnNum?.curNum) {
                    2 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column2
                    )
                    3 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column3
                    )
                    4 -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                    else -> createRemoteViews(
                        context,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                }
            }
        }
    }

    /**
     * Builds the grid the bitmap shows: each config entry is converted with toBean and then shown
     * in a GridLayoutManager with curNum columns. GridLayoutManager rejects a span count below 1,
     * so curNum must be at least 1.
     */
    private fun setupRecyclerView() {
        val config = config ?: return
        val dbList = mutableListOf<QuickStartAppBean>()
        config.appList.forEach { app ->
            dbList.add(app.toBean())
        }

        val view = layoutView ?: return
        val rcvList: RecyclerView =
            view.findViewById<RecyclerView>(com.versatile.bbzmtb.R.id.rcvList) ?: return
        Tag.infoTag("${StringDecoder.decode("")}$config")
        val columnNum = config.iconColumnNum.curNum
        val cornerNum = config.iconCorner.corner
        rcvList.layoutManager = GridLayoutManager(context, columnNum)
        val adapter = QuickStartGridListAdapter(context, widgetInfo)
        rcvList.adapter = adapter
        // Item size and corner radius are set before setList, so the rows created from the list
        // use the configured size and corner.
        adapter.setItemSize(columnNum)
        adapter.setCornerRadius(cornerNum)
        adapter.setList(dbList)
    }

    /**
     * The order here is required: layoutView must be assigned before setupRecyclerView and
     * refreshWidget, or both return without doing anything. The first layer is picked from the
     * resourceConfig argument's code, while buildRemoteViews uses widgetInfo.code.
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidget: WidgetInfo,
        resourceConfig: ResourceConfigEntity,
    ) {

        // Re-parsing config here overrides any value given earlier through setConfig.
        this.context = context
        this.config =
            widgetInfo.parseConfig(QuickStartGridConfig::class.java)


        //加载第一层布局
        val view: View = when (resourceConfig.code) {
            WidgetType.Quick_Start_Grid_44.code -> {
                View.inflate(
                    context, R.layout.view_widget_quick_start_grid_44_layer1, null
                )
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(
                    context, R.layout.view_widget_quick_start_grid_42_layer1, null
                )
            }
            else -> {
                View.inflate(
                    context, R.layout.view_widget_quick_start_grid_22_layer1, null
                )
            }
        }

        // The background is tinted only when the config has a background color; a callback that
        // sets the image to white is passed along with it.
        config?.backgroundColor?.let { resBean ->
            val imgBg: ImageView = view.findViewById(com.versatile.bbzmtb.R.id.imgBg)
            BackgroundColorHelper.applyBackgroundColor(context, imgBg, resBean) {
                imgBg.setBackgroundColor(Color.WHITE)
            }
        }

        layoutView = view
        //加载第二层列表
        setupRecyclerView()

        //更新widget
        refreshWidget()
    }

    /**
     * 设备状态变化通知，当前不做处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {

    }

    fun getConfig(): QuickStartGridConfig? {
        return config
    }

    /**
     * Changes only the stored value and does not refresh the widget; the next bindWidget
     * overwrites it with a fresh parse.
     */
    fun setConfig(config: QuickStartGridConfig?) {
        this.config = config
    }


}
