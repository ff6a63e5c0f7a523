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
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateBrightness(view: View, q: WallpaperStorageState) {
        val ivBrightness =
            view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        if (q.getRow > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.text = StringDecoder.decode("")
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.text = StringDecoder.decode("")
        }

    }

    fun updateStats(view: View, iz: ResourceConfigEntity, q: WallpaperStorageState) {
        val ivBattery =
            view.findViewById<ImageView>(R.id.ivBattery)
        val tvDataIng = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
        val batteryLevel = q.getColumn
        ivBattery.setImageLevel(batteryLevel)
        tvDataIng.text = batteryLevel.toString() + "%"
        if (iz.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pbMemory =
                view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val memoryProgress =
                q.getInternalStorage().usedPercent
            // The ring shows the complement of the displayed percentage
            pbMemory.progress = (100 - memoryProgress).toFloat()
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            tvMemory.text = memoryProgress.toInt().toString() + "%"
            val tvLast =
                view.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotal =
                view.findViewById<TextView>(R.id.tvTotalMemory)
            tvLast.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize((q.getInternalStorage().totalSize - q.getInternalStorage().availableSize))
            tvTotal.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(q.getInternalStorage().totalSize)
        }
        if (iz.code == WidgetType.XPanel_Dinosaur_42.code
            || iz.code == WidgetType.XPanel_Dinosaur_44.code
        ) {
            val pbStorage =
                view.findViewById<CircularProgressBar>(R.id.pbStorage)
            val memoryProgress =
                q.getExternalStorage().usedPercent
            pbStorage.progress = (100 - memoryProgress).toFloat()
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.text = memoryProgress.toInt().toString() + "%"
            val tvLast =
                view.findViewById<TextView>(R.id.tvLastStorage)
            val tvTotal =
                view.findViewById<TextView>(R.id.tvTotalStorage)
            tvLast.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize((q.getExternalStorage().totalSize - q.getExternalStorage().availableSize))
            tvTotal.text =
                StringDecoder.decode("") + WidgetUtils.formatFileSize(q.getExternalStorage().totalSize)
        }
    }

    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        tvStep.text = StepCounter.getStepCount().toString()
    }

    fun refresh(view: View, iz: ResourceConfigEntity) {
        val q = NewAppWidgetManager.monitorState
        if (iz.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, q)
            updateCellular(view, q)
            updateBrightness(view, q)
            updateBluetooth(view, q)
        }
        updateStats(view, iz, q)
        updateStep(view)
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, iz: ResourceConfigEntity) {
        val context: Context = view.context
        val imageView = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        if (imageView == null) {
            return
        }
        val xPanelConfig = XPanelConfig.forWidgetCode(iz.code)
        BackgroundColorHelper.applyBackgroundColor(
            context,
            imageView,
            choose
        ) {
            imageView.setBackgroundResource(xPanelConfig.backgroundColor.resId)
        }
    }

    fun updateTextColor(bean: ColorBean, iz: ResourceConfigEntity) {
        val xPanelConfig = XPanelConfig.forWidgetCode(iz.code)
        for (textView in textViews) {
            TextColorHelper.applyTextColor(textView, bean) {
                textView.setTextColor(
                    xPanelConfig.textColor.color
                )
            }
        }
    }

    fun updateCellular(view: View, q: WallpaperStorageState) {
        val ivCellular =
            view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        if (q.isVisible) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    fun updateBackgroundAlpha(view: View, i: Int) {
        val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        ivBg?.let {
            BackgroundAlphaSetter.applyAlpha(
                it,
                i
            )
        }
    }

    fun updateBluetooth(view: View, q: WallpaperStorageState) {
        val ivBluetooth =
            view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        if (q.isLocked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.text = StringDecoder.decode("")
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.text = StringDecoder.decode("")
        }
    }

    fun updateWifi(view: View, q: WallpaperStorageState) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWIfi = view.findViewById<TextView>(R.id.tvWifi)
        if (q.isPlaying) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWIfi.text = StringDecoder.decode("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWIfi.text = StringDecoder.decode("")
        }
    }

}
