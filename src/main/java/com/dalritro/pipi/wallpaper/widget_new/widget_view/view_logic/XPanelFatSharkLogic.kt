/*
 * Drives the fat-shark X panel widget views. The updater methods read a WallpaperStorageState and
 * set icons, progress bars and label text on a root view passed in. Each one picks its per-size
 * work by comparing config.code with the WidgetType codes for the 22, 42 and 44 sizes. updateViews
 * is the entry point: it reads the shared NewAppWidgetManager.monitorState once and hands it to
 * the updaters. Text colouring works on a cached list of TextViews, so collectTextViews must run
 * on the current root before updateTextColors.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ColorParser
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import kotlin.math.ceil

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.ResourceConfigEntity
import unnamed.WidgetUtils

/**
 * 胖鲨系列状态面板小部件的逻辑处理类
 * 
 * 主要功能包括：
 * - 背景透明度和颜色设置
 * - 系统状态图标更新：WiFi、蓝牙、移动数据、亮度
 * - 存储和内存显示：圆形进度条和剩余/总量文字
 * - 电池电量显示
 * - 按文本所在区域设置文字颜色
 * - 收集布局中的所有文本视图
 * 
 * @see LegacyWidgetIds 小部件配置类
 * @see WallpaperStorageState 系统状态数据类
 * @see BackgroundColorChoose 背景颜色选择
 */
class XPanelFatSharkLogic {
    /** 缓存所有文本视图的列表，用于批量样式更新 */
    private val textViews: MutableList<TextView> = mutableListOf()
    
    /** 顶部区域文本元素ID列表（时间、日期、电池、亮度、星期） */
    private val topTextIds = listOf(
        com.versatile.bbzmtb.R.id.tvTime,        // 时间文本
        com.versatile.bbzmtb.R.id.tvDate,        // 日期文本
        com.versatile.bbzmtb.R.id.tvBattery,     // 电池百分比文本
        R.id.tvBrightness,  // 亮度百分比文本
        R.id.tvWeekDay      // 星期文本
    )
    /** 存储内存区域文本元素ID列表 */
    private val storageMemoryIds = listOf(
        R.id.tvStorage,     // 存储文本
        R.id.tvLastStorage, // 存储剩余/总量文本
        R.id.tvMemory,      // 内存文本  
        R.id.tvLastMemory   // 内存剩余/总量文本
    )
    /** 网络状态区域文本元素ID列表 */
    private val networkIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth, // 蓝牙状态文本
        R.id.tvCellularTitle, R.id.tvCellular,   // 移动数据状态文本
        R.id.tvWifiTitle, R.id.tvWifi            // WiFi状态文本
    )

    /**
     * 设置背景透明度效果
     * 
     * 布局中没有背景视图时不做处理。
     * 
     * @param view 包含胖鲨主题布局的根视图
     * @param alpha 背景透明度
     */
    fun setBackgroundAlpha(view: View, alpha: Int) {
        // A layout without ivBg makes this a no-op instead of failing.
        val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
        BackgroundAlphaSetter.setAlpha(ivBg, alpha)
    }

    /**
     * 更新电池和存储使用情况显示
     * 
     * 刷新胖鲨主题中的电池进度条和百分比文字，
     * 以及圆形进度条样式的存储和内存使用情况。
     * 
     * @param view 包含所有显示元素的根视图
     * @param config 当前小部件配置，用于确定是否需要显示存储和内存使用
     * @param data 包含最新系统状态数据的数据模型
     */
    fun updateBatteryAndUsage(
        view: View,
        config: ResourceConfigEntity,
        data: WallpaperStorageState
    ) {
        // 更新电池显示
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).progress = (data.getColumn).toFloat()
        // getColumn feeds both the horizontal bar, as a float, and the label, as an integer
        // followed by a percent sign, so the two always show the same value.
        view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery).text = data.getColumn.toString() + "%"

        // 更新内存使用
        if (config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Only the 44 size has a memory ring. It is filled from getExternalStorage(), and its
            // label shows availableSize over totalSize through formatUsage.
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            pbMemory.progress = data.getExternalStorage().usedPercent
            view.findViewById<TextView>(R.id.tvLastMemory).text = formatUsage(
                data.getExternalStorage().availableSize,
                data.getExternalStorage().totalSize
            )
        }

        // 更新存储使用
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code || config.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Both the 42 and 44 layouts show the storage ring, taken from getInternalStorage().
            // The 22 size skips this block and so needs no pbStorage or tvLastStorage views.
            val pbStorage = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            pbStorage.progress = data.getInternalStorage().usedPercent
            view.findViewById<TextView>(R.id.tvLastStorage).text = formatUsage(
                data.getInternalStorage().availableSize,
                data.getInternalStorage().totalSize
            )
        }
    }

    /**
     * 刷新系统状态显示
     * 
     * 非 2x2 尺寸时更新 WiFi、移动数据、亮度和蓝牙状态，
     * 所有尺寸都更新电池和存储使用情况。
     * 
     * @param view 包含所有显示元素的根视图
     * @param config 当前小部件配置
     */
    fun updateViews(
        view: View,
        config: ResourceConfigEntity
    ) {
        // monitorState is read once and passed to every updater below, so all of them in one pass
        // work from the same object.
        val monitorState = NewAppWidgetManager.monitorState

        // The 22 size has no network or brightness views, so only the battery and usage update
        // runs for it. Every other size runs all five updaters.
        if (config.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, config, monitorState)
            updateCellular(view, config, monitorState)
            updateBrightness(view, config, monitorState)
            updateBluetooth(view, config, monitorState)
        }
        updateBatteryAndUsage(view, config, monitorState)
    }

    /**
     * 更新亮度显示
     * 
     * 根据当前亮度值切换图标，4x2 尺寸时同时显示亮度百分比文字。
     * 
     * @param view 包含亮度显示元素的根视图
     * @param config 当前小部件配置
     * @param data 包含亮度信息的数据模型
     */
    fun updateBrightness(
        view: View,
        config: ResourceConfigEntity,
        data: WallpaperStorageState
    ) {
        // The layout must contain ivBrightness; unlike ivBg, this lookup is not null-checked.
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        // Any getRow above zero selects the light icon, and zero or below selects light_open. For
        // example, getRow 0 shows light_open.
        ivBrightness.setImageResource(
            if (data.getRow > 0) R.mipmap.img_widget_xpanel_fat_shark_light
            else R.mipmap.img_widget_xpanel_fat_shark_light_open
        )

        // Only the 42 layout shows the brightness percentage, for example getRow 37 gives the text
        // 37%.
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = data.getRow.toString() + "%"
        }
    }

    /**
     * 更新所有缓存文本视图的颜色
     * 
     * 按文本所在区域选择颜色，不属于任何区域的文本使用默认配置的颜色。
     * 
     * @param colorBean 颜色配置数据
     * @param config 当前小部件配置，用于获取默认颜色设置
     */
    fun updateTextColors(
        colorBean: ColorBean,
        config: ResourceConfigEntity
    ) {
        // The fallback colour comes from the XPanelConfig entry for this widget code.
        val defaultConfig = XPanelConfig.forWidgetCode(config.code)

        // The loop works only on what the last collectTextViews call cached; with an empty cache
        // nothing is recoloured.
        textViews.forEach { titleView ->
            TextColorHelper.applyTextColor(titleView, colorBean) {
                // The region lists are tested in order: top, then storage/memory, then network. An
                // id found in more than one list takes the first match, and an id in none uses
                // defaultConfig.textColor. The colour is picked inside the block given to
                // TextColorHelper.applyTextColor.
                val textColor = when {
                    // 顶部区域使用白色文字
                    titleView.id in topTextIds -> Color.WHITE
                    titleView.id in storageMemoryIds -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    titleView.id in networkIds -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    // 其他使用默认配置的颜色
                    else -> defaultConfig.textColor.color
                }
                titleView.setTextColor(textColor)
            }
        }
    }

    /**
    蓝牙*/
    fun updateBluetooth(
        view: View,
        config: ResourceConfigEntity,
        data: WallpaperStorageState
    ) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        // The text label is set only on the 42 layout, but the icon below is toggled for every
        // size that reaches this method.
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).text =StringDecoder.decode(if (data.isLocked) "" else "")
        }
        // isLocked true selects the blueteeth_open icon, and false selects the plain one.
        if (data.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    /**移动网络*/
    fun updateCellular(
        view: View,
        config: ResourceConfigEntity,
        data: WallpaperStorageState
    ) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        // As with Bluetooth, only the 42 layout gets the label text, while isVisible sets the icon
        // on every size.
        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {

            view.findViewById<TextView>(R.id.tvCellular).text =  StringDecoder.decode(if (data.isVisible) "" else "")
        }

        if (data.isVisible) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }


    /**
    WiFi*/
    fun updateWifi(
        view: View,
        config: ResourceConfigEntity,
        data: WallpaperStorageState
    ) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)

        if (config.code == WidgetType.XPanel_Fat_Shark_42.code) {
            // The 42 layout gets the label text, and isPlaying picks both that text and the
            // wifi_open or plain icon.
            view.findViewById<TextView>(R.id.tvWifi).text = StringDecoder.decode(if (data.isPlaying) "" else "")
        }

        if (data.isPlaying) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    private fun formatUsage(used: Long, total: Long): String {
        // Long division by 1024³ keeps whole units only, so 6,000,000,000 bytes gives 5, and ceil
        // then works on a value that is already whole.
        val finalUsed = used / (1024 * 1024 * 1024)
        val finalTotal = total / (1024 * 1024 * 1024)
        // The result is joined as first/second followed by the decoded suffix, for example 5/59
        // for 5 and 59 whole units.
        return ceil(finalUsed.toDouble()).toInt().toString() + "/" + ceil(finalTotal.toDouble()).toInt() + StringDecoder.decode("")
    }


    /** 更新背景颜色 */
    fun updateBackgroundColor(view: View, backgroundColor: BackgroundColorChoose, config: ResourceConfigEntity) {
        val context = view.context
        // As in setBackgroundAlpha, a layout without ivBg returns without change.
        val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
        val defaultConfig = XPanelConfig.forWidgetCode(config.code)
        BackgroundColorHelper.applyBackgroundColor(context, ivBg, backgroundColor) {
            // The block sets ivBg's background colour from the size's default. A null default
            // colour is passed to the parser as an empty string instead of null.
            ivBg.setBackgroundColor(ColorParser.parseColorOrDefault(defaultConfig.backgroundColor.color ?: ""))
        }
    }
    fun collectTextViews(view: View) {
        // Clearing first means that calling this again on a new root replaces the cache instead of
        // adding duplicates.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }
}
