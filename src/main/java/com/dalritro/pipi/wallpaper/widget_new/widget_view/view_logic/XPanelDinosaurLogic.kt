/*
 * Binds device status from a WallpaperStorageState onto the views of the XPanel dinosaur widget
 * layouts, setting icons, percentages, progress rings and formatted sizes. refresh is the main
 * entry point: it reads NewAppWidgetManager.monitorState, runs the four toggle updaters, then the
 * stats and step updaters. The widget code in ResourceConfigEntity decides which of those sections
 * run. Background colour, alpha and text colour go through separate helpers, with XPanelConfig
 * giving the default for each code. The only shared state is the cached TextView list, which
 * collectTextViews must fill before updateTextColor has anything to recolour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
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
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.WallpaperStorageState
import unnamed.ResourceConfigEntity
import unnamed.WidgetUtils
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.TextColorHelper

class XPanelDinosaurLogic {
    /**
     * Filled only by collectTextViews and read only by updateTextColor, so it holds the text views
     * of the last layout passed to collectTextViews.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first means views from an earlier layout are not recoloured after a rebind, and
        // calling this twice on the same view does not duplicate entries.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateBrightness(view: View, state: WallpaperStorageState) {
        val ivBrightness =
            view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        // Any positive getRow picks the open icon, while zero or a negative value picks the plain
        // one.
        if (state.getRow > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringDecoder.decode("")
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringDecoder.decode("")
        }

    }

    fun updateStats(view: View, resourceConfig: ResourceConfigEntity, state: WallpaperStorageState) {
        val ivBattery =
            view.findViewById<ImageView>(R.id.ivBattery)
        val tvDataIng = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
        // The same value drives both the drawable level and the label, so 80 sets image level 80
        // and shows "80%".
        val batteryLevel = state.getColumn
        ivBattery.setImageLevel(batteryLevel)
        tvDataIng.text = batteryLevel.toString() + "%"
        // Only the 44 code runs the memory block.
        if (resourceConfig.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbMemory =
                view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val memoryProgress =
                state.getInternalStorage().usedPercent
            // The ring shows the complement of the displayed percentage
            pbMemory.progress = (100 - memoryProgress).toFloat()
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            // toInt truncates, so a usedPercent of 37.6 gives a ring progress of 62.4 and a label
            // of "37%".
            tvMemory.text = memoryProgress.toInt().toString() + "%"
            val tvLast =
                view.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotal =
                view.findViewById<TextView>(R.id.tvTotalMemory)
            // The used size is totalSize minus availableSize, so 64 GB total with 20 GB available
            // shows the formatted size of 44 GB.
            tvLast.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize((state.getInternalStorage().totalSize - state.getInternalStorage().availableSize))
            tvTotal.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(state.getInternalStorage().totalSize)
        }
        // Storage runs for both the 42 and 44 codes, so the 44 code gets memory and storage while
        // every other code gets neither.
        if (resourceConfig.code == WidgetType.XPanel_Dinosaur_42.code
            || resourceConfig.code == WidgetType.XPanel_Dinosaur_44.code
        ) {
            val pbStorage =
                view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val memoryProgress =
                state.getExternalStorage().usedPercent
            pbStorage.progress = (100 - memoryProgress).toFloat()
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.text = memoryProgress.toInt().toString() + "%"
            val tvLast =
                view.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotal =
                view.findViewById<TextView>(R.id.tvTotalStorage)
            tvLast.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize((state.getExternalStorage().totalSize - state.getExternalStorage().availableSize))
            tvTotal.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(state.getExternalStorage().totalSize)
        }
    }

    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        // The count from StepCounter is written as a bare number with no unit or formatting.
        tvStep.text = StepCounter.getStepCount().toString()
    }

    fun refresh(view: View, resourceConfig: ResourceConfigEntity) {
        // Every updater called below reads this same state object.
        val state = NewAppWidgetManager.monitorState
        // The 22 code skips the wifi, cellular, brightness and bluetooth updaters, so only
        // battery, the stats blocks its code allows, and steps are updated.
        if (resourceConfig.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, state)
            updateCellular(view, state)
            updateBrightness(view, state)
            updateBluetooth(view, state)
        }
        updateStats(view, resourceConfig, state)
        updateStep(view)
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, resourceConfig: ResourceConfigEntity) {
        val context: Context = view.context
        val imageView = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        // A layout without ivBg leaves this method with no change.
        if (imageView == null) {
            return
        }
        // The block handed to the helper sets the default background resource that XPanelConfig
        // gives for this widget code.
        val xPanelConfig = XPanelConfig.forWidgetCode(resourceConfig.code)
        BackgroundColorHelper.applyBackgroundColor(
            context,
            imageView,
            choose
        ) {
            imageView.setBackgroundResource(xPanelConfig.backgroundColor.resId)
        }
    }

    fun updateTextColor(bean: ColorBean, resourceConfig: ResourceConfigEntity) {
        val xPanelConfig = XPanelConfig.forWidgetCode(resourceConfig.code)
        // With an empty list, as before collectTextViews has run, nothing is recoloured.
        for (textView in textViews) {
            // Each view gets its own block, which sets the default text colour XPanelConfig gives
            // for this code.
            TextColorHelper.applyTextColor(textView, bean) {
                textView.setTextColor(
                    xPanelConfig.textColor.color
                )
            }
        }
    }

    fun updateCellular(view: View, state: WallpaperStorageState) {
        val ivCellular =
            view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        // A true isVisible picks the open 4g icon, and false picks the plain one.
        if (state.isVisible) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    fun updateBackgroundAlpha(view: View, i: Int) {
        val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        // The let skips layouts with no ivBg, and i is passed to BackgroundAlphaSetter unchanged.
        ivBg?.let {
            BackgroundAlphaSetter.applyAlpha(
                it,
                i
            )
        }
    }

    fun updateBluetooth(view: View, state: WallpaperStorageState) {
        val ivBluetooth =
            view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        // A true isLocked picks the open bluetooth icon, and false picks the plain one.
        if (state.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.text = StringDecoder.decode("")
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.text = StringDecoder.decode("")
        }
    }

    fun updateWifi(view: View, state: WallpaperStorageState) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWIfi = view.findViewById<TextView>(R.id.tvWifi)
        // A true isPlaying picks the open wifi icon, and false picks the plain one.
        if (state.isPlaying) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWIfi.text = StringDecoder.decode("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWIfi.text = StringDecoder.decode("")
        }
    }

}
