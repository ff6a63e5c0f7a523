/*
 * Shows an editable preview of the XPanel astronaut widget, with status views filled from the
 * shared monitor state. config starts as the defaults for the resource code and is swapped for the
 * saved config in initData when one can be parsed. initialConfig keeps the untouched defaults for
 * the fallback lambdas in applyColor and setBackgroundChoose. initData must collect the text views
 * before applying colors, because applyColor only recolors views already in textViews.
 * getWidgetKey serializes the current config, so it reflects every setter call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetUtils

class XPanelAstronautEditProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {

    /**
     * This is a var because initData may replace the defaults with the parsed saved config.
     */
    private var config = XPanelConfig.forWidgetCode(resourceConfig.code)
    /**
     * Passed to WidgetUtils.collectTextViews in initData. applyColor walks only this list, so
     * colors applied before collection reach no views.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Never reassigned, so its colors stay the code's defaults for the fallback lambdas.
     */
    private var initialConfig = XPanelConfig.forWidgetCode(resourceConfig.code)

    override fun layoutResIdFor(key: String): Int {
        // The 42 and 44 codes have their own layouts; every other key gets the 22 layout.
        return when(key) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview
        }
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun initData(context: Context) {
        WidgetUtils.collectTextViews(rootView, textViews)
        // A null result leaves the defaults in place.
        val newConfig = controller.parseConfig(XPanelConfig::class.java)
        if (null != newConfig) {
            config = newConfig
        }

        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)

        // Each update reads the same monitor state and writes through nullable view lookups, so a
        // layout that lacks a view skips that view.
        NewAppWidgetManager.monitorState.apply {
            updateWifi(this)
            updateCellular(this)
            updateBattery(this)
            updateBluetooth(this)
            updateStorage(this)
        }
    }

    override fun applyColor(colorBean: ColorBean) {
        config.textColor = colorBean
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(textView, colorBean) {
                textView.setTextColor(initialConfig.textColor.color)
            }
        }
    }

    override fun setBackgroundChoose(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        val imgBg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.imgBg)
        // The fallback paints imgBg with the default background. A null default color is passed as
        // an empty string, so parseColorOrDefault's default applies.
        BackgroundColorHelper.applyBackgroundColor(rootView.context, imgBg, colorChoose) {
            imgBg.setBackgroundColor(ColorParser.parseColorOrDefault(initialConfig.backgroundColor.color ?: ""))
        }
    }

    override fun setIconSize(iconSize: Int) {
        super.setIconSize(iconSize)
        // The alpha is saved even when the layout has no imgBg to apply it to.
        config.alpha = iconSize
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.imgBg)?.let {
            BackgroundAlphaSetter.applyAlpha(it, iconSize)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
    }

    /**
     * Every key is accepted.
     */
    override fun isValidKey(key: String): Boolean = true

    // Adds every TextView under the given view to textViews and returns the number of leaf views found.
    private fun collectTextViews(view: View?): Int {
        if (view == null) return 0
        if (view !is ViewGroup) {
            if (view is TextView) textViews.add(view)
            // A non-group view counts as one leaf whether or not it is a TextView. For example, a
            // group holding a TextView and an ImageView returns 2 and adds one view.
            return 1
        }
        var count = 0
        var index = 0
        while (index < view.childCount) {
            val child = view.getChildAt(index)
            if (child is ViewGroup) {
                // Nested groups add their own leaf counts, so the total covers the whole subtree.
                count += collectTextViews(view.getChildAt(index))
            } else {
                if (child is TextView) textViews.add(child)
                count++
            }
            index++
        }
        return count
    }

    private fun updateBattery(state: WallpaperStorageState) {
        // The same value drives the bar and the label, so 80 shows as "80%".
        val pb = state.getColumn
        rootView.findViewById<ProgressBar>(com.versatile.bbzmtb.R.id.pbBattery)?.progress = pb
        rootView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)?.text = "${pb}%"
    }

    private fun updateBluetooth(state: WallpaperStorageState) {
        val ivBluetooth = rootView.findViewById<ImageView?>(R.id.ivBluetooth)
        val tvBluetooth = rootView.findViewById<TextView?>(R.id.tvBluetooth)
        // isLocked picks between the two Bluetooth icons; the label is set in both branches.
        if (state.isLocked) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = StringDecoder.decode("")
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = StringDecoder.decode("")
        }
    }

    private fun updateWifi(state: WallpaperStorageState) {
        val ivWifi = rootView.findViewById<ImageView?>(R.id.ivWifi)
        val tvWifi = rootView.findViewById<TextView?>(R.id.tvWifi)
        // isPlaying picks between the two Wi-Fi icons.
        if (state.isPlaying) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = StringDecoder.decode("")
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = StringDecoder.decode("")
        }
    }

    private fun updateCellular(state: WallpaperStorageState) {
        val ivCellular = rootView.findViewById<ImageView?>(R.id.ivCellular)
        val tvCellular = rootView.findViewById<TextView?>(R.id.tvCellular)
        // isVisible picks between the two cellular icons.
        if (state.isVisible) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = StringDecoder.decode("")
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = StringDecoder.decode("")
        }
    }

    private fun updateStorage(state: WallpaperStorageState) {
        val internalStorage = state.getInternalStorage()
        // Used space is total minus available, shown after a prefix and formatted by
        // formatFileSize.
        rootView.findViewById<TextView>(R.id.tvLastStorage)?.text = StringDecoder.decode("") + WidgetUtils.formatFileSize((internalStorage.totalSize - internalStorage.availableSize))
        rootView.findViewById<TextView>(R.id.tvTotalStorage)?.text = StringDecoder.decode("") + WidgetUtils.formatFileSize(internalStorage.totalSize)
        // usedPercent goes to the circular bar unchanged.
        rootView.findViewById<CircularProgressBar>(R.id.pbStorage)?.progress = internalStorage.usedPercent
    }

}
