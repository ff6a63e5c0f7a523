/*
 * Row showing a weather widget's location. A tap opens CustomAreaSelectDialog, and the picked
 * location is written into the bound config and displayed. It is then reported with a flag saying
 * whether it differs from the previous location.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

/**
 * 天气组件的地区：显示当前地区，点击后选择其他地区
 */
class CustomAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface CustomAreaListener {
        fun onLocationSelected(location: LocationBean, isChange: Boolean)
    }

    private var listener: CustomAreaListener? = null
    private var config: EditConfig.CustomAreaWeather? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        setOnClickListener {
            val dialog = CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationPickListener {
                override fun onLocationPicked(item: LocationBean) {
                    // Compared before the assignment; with no bound config the comparison is
                    // against null, so changed is true.
                    val changed = config?.locationBean != item
                    config?.locationBean = item
                    showLocation(item)
                    listener?.onLocationSelected(item, changed)
                }
            })
            DialogBuilder.Builder(context).asCustom(dialog).show()
        }
    }

    fun setListener(listener: CustomAreaListener) {
        this.listener = listener
    }

    fun bindWeather(config: EditConfig.CustomAreaWeather) {
        this.config = config
        showLocation(config.locationBean)
        // Binding also notifies the listener, with changed false, so setListener must be called
        // before bindWeather for the initial location to be delivered.
        listener?.onLocationSelected(config.locationBean, false)
    }

    private fun showLocation(location: LocationBean) {
        findViewById<TextView>(R.id.tvArea).text = location.cityAndDistrict()
    }
}
