/*
 * Inflates the air conditioner widget layout into this ConstraintLayout and maps an
 * AirConditionerWidgetState onto its mode, wind and temperature views, while ivBg gets its colour
 * and alpha from the background helpers. Every child lookup goes through findCachedView, which
 * keeps each resolved view in viewCache until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper

/**
 * 空调插件自定义View，支持状态显示、背景色与透明度切换
 */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 内存缓存View，对标findViewByIdCache
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner, this)
    }

    /**
     * 加载冷风扫风样式布局并添加到当前View
     */
    fun inflateContent(){
        // Attaches the cold sweep layout as extra children on top of the base layout from init;
        // ids already in viewCache keep pointing at the earlier views until clearCache is called.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_creativity_air_conditioner_cold_sweep, this,true)
    }

    fun bindState(state: AirConditionerWidgetState) {

        // When on, all seven status views are made visible first; the wind direction pair is
        // narrowed below, and tvTemperature2 is shown without its text being set here.
        if (state.state) {
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.VISIBLE

            findCachedView<ImageView>(R.id.ivMode)!!.setImageResource(
                when (state.mode) {
                    // Only mode 2 selects the hot icon; any other value, such as 0 or 3, falls
                    // back to cold.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_hot
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_cold
                }
            )

            findCachedView<ImageView>(R.id.ivWindSpeed)!!.setImageResource(
                when (state.windSpeed) {
                    // Speeds 2 and 3 get their own icons; 1 or any other value, like 0 or 4, shows
                    // speed1.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )

            // Only windDirection == 1 counts as open, overriding the VISIBLE set above; a value of
            // 0 hides the direction label and icon while keeping their space.
            val windDirectionOpen = state.windDirection == 1

            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility =
                if (windDirectionOpen) View.VISIBLE else View.INVISIBLE

            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility =
                if (windDirectionOpen) View.VISIBLE else View.INVISIBLE

            findCachedView<TextView>(R.id.tvTemperature)!!.text = state.temperature.toString()
        } else {
            // INVISIBLE rather than GONE keeps the layout space, so siblings constrained to these
            // views don't move; icons and text from the last on state stay set.
            findCachedView<ImageView>(R.id.ivMode)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindSpeed)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<ImageView>(R.id.ivWindDirection)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.tvTemperature2)!!.visibility = View.INVISIBLE
        }

    }

    /**
     * 更新背景色
     */
    fun updateBackground(choose: BackgroundColorChoose) {
        // The trailing lambda handed to the helper clears ivBg's image to transparent.
        BackgroundColorHelper.applyBackground(
            context,
            findCachedView<ImageView>(R.id.ivBg)!!,
            choose
        ) {
            findCachedView<ImageView>(R.id.ivBg)!!.setImageResource(android.R.color.transparent)
        }
    }

    fun setBackgroundAlpha(alpha: Int) {
        val backgroundView = findCachedView<ImageView>(R.id.ivBg)!!
        BackgroundAlphaSetter.setAlpha(backgroundView, alpha)
    }

    // 按id查找View并缓存
    fun <T : View> findCachedView(id: Int): T? {
        // The non-local return skips the insert when the id is not found, so a missing view yields
        // null and is searched again next time; callers here apply !!, so a missing id throws.
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T
    }

    fun clearCache() {
        viewCache.clear()
    }
}
