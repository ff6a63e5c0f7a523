/*
 * Binds a home-screen control-panel widget layout to device state, selected by the code of a
 * ResourceConfigEntity. bindView must run first: it stores the root view and gathers its
 * TextViews, and every later update looks up child views under that root, returning early while it
 * is null. updateAll reads NewAppWidgetManager.monitorState once and hands it to each per-feature
 * update. Some widget codes skip parts: the 22 variant has no Bluetooth or brightness refresh, and
 * only the 42 and 44 variants show device info.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ColorParser
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetUtils

/**
 * @Description
 * 控制中心模块
 */
class XPanelClassicWhiteLogic(private var widgetInfo: ResourceConfigEntity) {
    /**
     * Filled by bindView and used only by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()
    var rootView: View? = null

    /**
     * Worked out once from the constructor's widget code; bindView replaces widgetInfo but does
     * not recompute this.
     */
    var config = XPanelConfig.forWidgetCode(widgetInfo.code)
        set(value) {
            field = value
        }

    /**
     * Clearing first means a second bind drops views from the old root rather than adding to them.
     */
    fun bindView(rootView: View,widgetInfo: ResourceConfigEntity) {
        this.rootView = rootView
        textViews.clear()
        val list: MutableList<TextView> = mutableListOf()
        WidgetUtils.collectTextViews(this.rootView, list)
        textViews.addAll(list)
        this.widgetInfo = widgetInfo
    }

    /**
     * 切换背景颜色
     */
    fun updateBackgroundColor(bean: BackgroundColorChoose){
        val context = rootView?.context ?: return
        val ivBg = rootView?.findViewById<ImageView>(R.id.ivBg) ?: return
        // The lambda falls back to the configured background colour, with a null colour swapped
        // out before parsing.
        BackgroundColorHelper.updateBackgroundColor(context, ivBg, bean){
            ivBg.setBackgroundColor(ColorParser.parseColorOrDefault(config.backgroundColor.color ?: ""))
        }
    }

    /**
     * 更新文字颜色
     */
    fun updateTextColor(bean: ColorBean){
        for (it in textViews) {
            // && binds tighter than ||, so each title view is skipped only when its own tag is the
            // Boolean false; a null or true tag still gets recoloured.
            if(it.id == com.dalritro.pipi.wallpaper.R.id.tvWifiTitle && it.tag == false ||
                it.id == com.dalritro.pipi.wallpaper.R.id.tvCellularTitle && it.tag == false||
                it.id == com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle && it.tag == false) continue
            // The lambda falls back to the configured text colour.
            TextColorHelper.updateTextColor(it, bean){
                it.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * 更新蓝牙（28D4CF开 否则灰色）
     */
    fun updateBluetooth(state: WallpaperStorageState) {
        // The 22 variant returns here, so neither icon nor text changes.
        if(widgetInfo.code==WidgetType.XPanel_Classic_22.code)return
        val rootView = rootView?:return
        val ivBluetooth = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        // The icon follows isLocked, while the label below follows isVisible.
        if (state.isLocked) {
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            ivBluetooth.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_blueteeth_gray)
        }
        // The safe call leaves layouts without tvBluetooth untouched.
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.setText(
            StringDecoder.decode(if (state.isVisible) "" else "")
        )
    }

    /**
     * 更新蜂窝数据（28D4CF开 否则灰色）
     */
    fun updateCellular(state: WallpaperStorageState) {
        val rootView = rootView?:return
        val ivCellular = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)
        // isVisible picks both the highlighted icon and the label.
        if (state.isVisible) {
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_cellular_gray_open)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新电池储存
     */
    fun updateBatteryStorage(state: WallpaperStorageState) {
        val rootView = rootView?:return

        // getColumn is used as a percentage, so 80 gives progress 80F and a label ending in "80%".
        rootView.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).progress = (state.getColumn).toFloat()
        val tvBattery = rootView.findViewById<TextView>(R.id.tvBattery)
        tvBattery.text = StringDecoder.decode("") + state.getColumn.toString() + "%"


        // Shows used space: with 32 available of 128 total, 100 − 32·100/128 = 75.
        rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage).progress = (100F - state.getInternalStorage().availableSize * 100F / state.getInternalStorage().totalSize).toFloat()
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).text =
            StringDecoder.decode("")+WidgetUtils.formatFileSize(state.getInternalStorage().availableSize).toString()


        // Only the 44 variant has the external storage ring and its labels.
        if(widgetInfo.code==WidgetType.XPanel_Classic_44.code){
            // Same used-space formula as the internal ring, applied to external storage.
            rootView.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbMemory).progress =
                100F - state.getExternalStorage().availableSize * 100F / state.getExternalStorage().totalSize
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastMemory).text =
                StringDecoder.decode("")+WidgetUtils.formatFileSize(state.getExternalStorage().availableSize).toString()
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTotalMemory).text =
                StringDecoder.decode("")+WidgetUtils.formatFileSize(state.getExternalStorage().totalSize).toString()
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(alpha:Int){
        val rootView = rootView?:return
        // Returns quietly when the layout has no ivBg.
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)?:return
        BackgroundAlphaSetter.setBackgroundAlpha(ivBg,alpha)
    }

    /**
     * A disabled ColorBean always maps to black; otherwise its own colour is used.
     */
    fun resolveTextColor(colorBean: ColorBean):Int{
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    /**
     * 更新wifi（28D4CF开 否则灰色）
     */
    fun updateWifi(state: WallpaperStorageState) {
        val rootView = rootView?:return
        val ivWifiIcon = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifi)
        // isPlaying picks both the Wi-Fi icon and label.
        if (state.isPlaying) {
            ivWifiIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_28d4cf_open)
            tvWifi.text = StringDecoder.decode("")
        } else {
            ivWifiIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_wifi_gray_open)
            tvWifi.text = StringDecoder.decode("")
        }
    }

    /**
     * 更新所有
     */
    fun updateAll() {
        // One snapshot feeds every update, so all views show the same state.
        val wallPaperMonitorState = NewAppWidgetManager.monitorState
        updateWifi(wallPaperMonitorState)
        updateCellular(wallPaperMonitorState)
        updateBatteryStorage(wallPaperMonitorState)
        updateBrightness(wallPaperMonitorState)
        updateBluetooth(wallPaperMonitorState)
        val widgetCode = widgetInfo.code
        // Each update above checks rootView itself; this check guards only the device-info lines.
        val rootView = rootView?:return
        // Only the 42 and 44 variants get the ROM and model text.
        if(widgetCode==WidgetType.XPanel_Classic_42.code || widgetCode==WidgetType.XPanel_Classic_44.code){
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).text = WidgetUtils.getRomVersionString()
            rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).text = DeviceUtils.getModel()
        }
    }

    /**
     * 更新屏幕亮度（28D4CF开 否则灰色）
     */
    fun updateBrightness(state: WallpaperStorageState) {
        // As in updateBluetooth, the 22 variant skips this section.
        if(widgetInfo.code==WidgetType.XPanel_Classic_22.code)return
        val rootView = rootView?:return
        val ivBrightness = rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBrightness)
        // Any positive getRow highlights the icon; zero or a negative value shows grey.
        if (state.getRow > 0) {
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_28d4cf_open)
        } else {
            ivBrightness.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_brightness_gray)
        }
        // getRow 45 is shown as "45%".
        rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)?.setText(
            state.getRow.toString() + "%"
        )
    }
}
