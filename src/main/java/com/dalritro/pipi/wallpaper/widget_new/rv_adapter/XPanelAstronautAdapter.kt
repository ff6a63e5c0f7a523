/*
 * Renders an astronaut-style panel widget in three sizes. It inflates a layer-one View, fills it
 * with device status, draws it into a bitmap and pushes that bitmap to the home screen inside a
 * layer-two RemoteViews layout. bindWidget picks the layout by widget code, applies text and
 * background colors from the saved config, stores the view in currentView, then calls
 * updateSystemInfo and refreshWidget. The per-item update methods read the shared
 * NewAppWidgetManager.monitorState and change only currentView, so nothing they do shows until
 * refreshWidget redraws the bitmap. A main-thread EventBus subscriber re-runs the update methods
 * for the reported status ids and then refreshes.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ColorParser
import unnamed.DeviceStatusEvent
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class XPanelAstronautAdapter(appWidgetId: Int, entity: ResourceConfigEntity) :
    BaseWidgetAdapter(appWidgetId, entity) {

    /**
     * Default config built from the entity code at construction. It is the fallback whenever
     * widgetInfo yields no parsed XPanelConfig, and its colors also serve as the fallback inside
     * bindWidget's color callbacks.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(entity.code)

    /**
     * Holds the inflated layer-one view. It stays null until bindWidget assigns it, and every
     * update method and refreshWidget does nothing while it is null.
     */
    private var currentView: View? = null
    /**
     * Set in bindWidget before currentView is assigned. refreshWidget returns before reading it
     * while currentView is null, so these paths never read it unassigned.
     */
    private lateinit var context: Context


    /**
     * Picks one of two icon and label pairs by whether chargeInfo.getRow is positive; zero or a
     * negative value takes the second pair.
     */
    private fun updateBrightness(chargeInfo: WallpaperStorageState) {

        currentView?.let { parentView ->
            val ivBrightness = parentView.findViewById<ImageView>(R.id.ivBrightness)
            val tvBrightness = parentView.findViewById<TextView>(R.id.tvBrightness)
            if (chargeInfo.getRow > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = StringDecoder.decode("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decode("")
            }
        }

    }

    /**
     * Picks the icon and label pair by chargeInfo.isPlaying.
     */
    private fun updateWifi(chargeInfo: WallpaperStorageState) {

        currentView?.let { parentView ->
            val ivWifi = parentView.findViewById<ImageView>(R.id.ivWifi)
            val tvWifi = parentView.findViewById<TextView>(R.id.tvWifi)
            if (chargeInfo.isPlaying) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decode("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * The battery bar and label both come from chargeInfo.getColumn, with a percent sign added to
     * the label. Storage progress is the used share of total: total 128, available 32 gives used
     * 96, and 96 * 100f / 128 = 75. The 100f literal forces float arithmetic.
     */
    private fun updateBatteryAndStorage(chargeInfo: WallpaperStorageState) {

        currentView?.let { parentView ->
            val pbBattery = parentView.findViewById<ProgressBar>(com.versatile.bbzmtb.R.id.pbBattery)
            pbBattery?.progress = chargeInfo.getColumn
            val tvBattery = parentView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
            tvBattery?.text = chargeInfo.getColumn.toString() + "%"

            val pbStorage = parentView.findViewById<CircularProgressBar>(R.id.pbStorage)
            pbStorage?.progress =
                (chargeInfo.getInternalStorage().totalSize - chargeInfo.getInternalStorage().availableSize) * 100f / chargeInfo.getInternalStorage().totalSize
            val tvLastStorage = parentView.findViewById<TextView>(R.id.tvLastStorage)
            // The label is a decoded prefix followed by the formatted used size, total minus
            // available.
            tvLastStorage?.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize((chargeInfo.getInternalStorage().totalSize - chargeInfo.getInternalStorage().availableSize))
            val tvTotalStorage = parentView.findViewById<TextView>(R.id.tvTotalStorage)
            tvTotalStorage?.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(chargeInfo.getInternalStorage().totalSize)
        }
    }

    /**
     * Picks the icon and label pair by chargeInfo.isVisible.
     */
    private fun updateCellular(chargeInfo: WallpaperStorageState) {

        currentView?.let { parentView ->
            val ivCellular = parentView.findViewById<ImageView>(R.id.ivCellular)
            val tvCellular = parentView.findViewById<TextView>(R.id.tvCellular)
            if (chargeInfo.isVisible) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decode("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Snapshots currentView into a bitmap sized per widget code, puts it into the bg image of the
     * matching layer-two layout, sets text colors and click targets, and then pushes the result to
     * AppWidgetManager.
     */
    private fun refreshWidget() {
        val currentView = this.currentView ?: return

        // 从 widgetInfo 读取最新配置，没有则使用默认配置
        val currentConfig = widgetInfo.parseConfig(XPanelConfig::class.java) ?: config

        val views = when (widgetInfo.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2).apply {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                    // The layer-one view is inflated without a parent and reaches the screen only
                    // through this bitmap. The dimension resources set its drawn size: 305x320 dp
                    // here, 305x145 dp for the 42 size and a 140 dp square otherwise.
                    val bitmap = WidgetUtils.drawViewToBitmap(currentView, width, height)
                    setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, bitmap)
                    // 第二行日期的文字色
                    setTextColor(R.id.tvDate2, currentConfig.textColor.color)
                }
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2).apply {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    val bitmap = WidgetUtils.drawViewToBitmap(currentView, width, height)
                    setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, bitmap)
                }
            }

            else -> { // XPanel_Astronaut_22 或其他
                createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_22_1_layer2
                ).apply {
                    val size = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val bitmap = WidgetUtils.drawViewToBitmap(currentView, size, size)
                    setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, bitmap)
                }
            }
        }

        // 公共颜色应用（所有尺寸都有）
        views.apply {
            // These text colors go onto the layer-two views, which are drawn over the bitmap, so
            // they are separate from the colors applied to layer one in bindWidget.
            setTextColor(com.versatile.bbzmtb.R.id.tvTime, currentConfig.textColor.color)
            setTextColor(R.id.tvWeek, currentConfig.textColor.color)
            setTextColor(com.versatile.bbzmtb.R.id.tvDate, currentConfig.textColor.color)
            setTextColor(R.id.tvDate2, currentConfig.textColor.color)
            setTextColor(R.id.tvAP, currentConfig.textColor.color)

            // 设置点击事件
            setOnClickPendingIntent(
                R.id.clickCellular,
                PendingIntent.getActivity(
                    context, 100,
                    WidgetUtils.createHomeIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            setOnClickPendingIntent(
                R.id.clickWifi,
                PendingIntent.getActivity(
                    context, 100,
                    WidgetUtils.createNewTaskIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // A tap anywhere else on the root opens the detail intent built by the base adapter
            // for this widgetId.
            setOnClickPendingIntent(
                com.versatile.bbzmtb.R.id.rootView,
                getDetailPendingIntent(context, widgetId)
            )
        }

        // 正式上屏
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * Fills every status item from one monitorState reference. The ROM version and device model
     * are set only for the 42 and 44 codes.
     */
    private fun updateSystemInfo() {
        val chargeInfo = NewAppWidgetManager.monitorState
        updateWifi(chargeInfo)
        updateCellular(chargeInfo)
        updateBatteryAndStorage(chargeInfo)
        updateBrightness(chargeInfo)
        updateBluetooth(chargeInfo)

        currentView?.let { parentView ->
            when (widgetInfo.code) {
                WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> {
                    val tvSystemType = parentView.findViewById<TextView>(R.id.tvSystemType)
                    tvSystemType?.setText(WidgetUtils.getRomVersionString())
                    val tvDeviceType = parentView.findViewById<TextView>(R.id.tvDeviceType)
                    tvDeviceType?.setText(DeviceUtils.getModel())
                }
                else -> {}
            }
        }

    }

    /**
     * Walks the tree depth-first, adds every TextView to collected, and returns how many non-group
     * views it visited. Example: a root holding a TextView, an ImageView and a FrameLayout with
     * two TextViews collects three and returns 4. A null root returns 0, and a lone non-group root
     * returns 1. bindWidget ignores the count.
     */
    private fun collectTextViews(view: View?, collected: ArrayList<TextView>): Int {
        if (view == null) return 0

        if (view !is ViewGroup) {
            if (view is TextView) {
                collected.add(view)
            }
            return 1
        }

        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)

            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), collected)
            } else if (child is TextView) {
                collected.add(child)
                count++
            } else {
                count++
            }
        }
        return count
    }

    /**
     * Picks the icon and label pair by chargeInfo.isLocked.
     */
    private fun updateBluetooth(chargeInfo: WallpaperStorageState) {

        currentView?.let { parentView ->
            val ivBluetooth = parentView.findViewById<ImageView>(R.id.ivBluetooth)
            val tvBluetooth = parentView.findViewById<TextView>(R.id.tvBluetooth)
            if (chargeInfo.isLocked) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decode("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decode("")
            }
        }
    }

    /**
     * Runs on the main thread because it changes views. Each id in event.status is matched against
     * the decoded keys and runs the matching update. Unmatched ids do nothing, and duplicate ids
     * repeat the update. refreshWidget runs once after the loop even if nothing matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        Tag.print(
            StringDecoder.decode("") + event.status.joinToString(StringDecoder.decode("")),
            StringDecoder.decode("")
        )
        val chargeInfo = NewAppWidgetManager.monitorState
        // Every matched update in this loop reads the same monitorState reference taken just
        // above.
        for (id in event.status) {
            when (id) {
                StringDecoder.decode("") -> updateWifi(chargeInfo)

                StringDecoder.decode("") -> updateBatteryAndStorage(chargeInfo)

                StringDecoder.decode("") -> updateBluetooth(chargeInfo)
                StringDecoder.decode("") -> updateBrightness(chargeInfo)
                StringDecoder.decode("") -> updateCellular(chargeInfo)
            }
        }
        refreshWidget()
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        entity: ResourceConfigEntity
    ) {

        // The layer-one layout is chosen by entity.code, while refreshWidget and updateSystemInfo
        // switch on widgetInfo.code. The two layers match only when both codes agree.
        val view = when (entity.code) {
            WidgetType.XPanel_Astronaut_44.code -> {

                View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)

            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
            }
        }
        // Reads the config from the base class's widgetInfo property, not from the widgetInfo
        // parameter.
        val currentConfig = this.widgetInfo.parseConfig(XPanelConfig::class.java) ?: config
        // 遍历 ViewTree 应用颜色
        this.context = context
        // 收集所有 TextView
        val list = ArrayList<TextView>()
        collectTextViews(view, list)
        for (v in list) {
            // The trailing lambda applies the default config's text color. TextColorHelper decides
            // when to call it.
            TextColorHelper.applyTextColor(v, currentConfig.textColor) {
                v.setTextColor(config.textColor.color)
            }
        }

        val imgBgView = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.imgBg)

        // As with text, the fallback uses the default config's background color. A null value
        // still reaches parseColorOrDefault, which picks the color applied.
        BackgroundColorHelper.applyBackgroundColor(
            context = context,
            imageView = imgBgView,
            choose = currentConfig.backgroundColor,
            onFallback = {
                imgBgView.setBackgroundColor(
                    ColorParser.parseColorOrDefault(config.backgroundColor.color ?: "")
                )
            }
        )

        // The view is stored only after its colors are set. updateSystemInfo then fills in status
        // before refreshWidget takes the snapshot; reversing those two calls would push a bitmap
        // without the status values.
        this.currentView = view
        updateSystemInfo()
        refreshWidget()

    }
}
