/*
 * Draws the air conditioner widget face from an AirConditionerWidgetState, along with its
 * background image or color. updateState either hides all readouts when the unit is off or shows
 * them with icons picked from the mode, wind speed and wind direction codes. Child views are
 * looked up once through findCachedView and kept in viewCache until clearViewCache is called. The
 * casts assume the inflated layout supplies each id with the matching view type.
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
import kotlin.jvm.JvmOverloads

class AirConditionerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // A lookup that finds nothing returns null straight from findCachedView and caches
            // nothing. The callers here cast the result directly, so every id they ask for must
            // exist in the inflated layout.
            findViewById<View>(id) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_air_conditioner_control, this)
    }

    /**
     * Hands ivBg and the choice to BackgroundColorHelper, together with a block that resets ivBg
     * to a transparent resource.
     */
    fun applyBackgroundChoice(choose: BackgroundColorChoose) {
        // 背景色
        BackgroundColorHelper.applyChoice(
            context,
            findCachedView(R.id.ivBg) as ImageView,
            choose
        ) {
            (findCachedView(R.id.ivBg) as ImageView).setImageResource(android.R.color.transparent)
        }
    }

    fun applyImageResource(resId: Int) {
        (findCachedView(R.id.ivBg) as ImageView).run {
            BackgroundAlphaSetter.applyTo(this, resId)
        }
    }

    fun updateState(state: AirConditionerWidgetState) {
        // When the unit is off, every readout becomes INVISIBLE rather than GONE, so the
        // constraint layout keeps its positions and the face does not shift.
        if (!state.state) {
            (findCachedView(R.id.ivMode) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvWindSpeed) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.ivWindSpeed) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvWindDirection) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.ivWindDirection) as ImageView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvTemperature) as TextView).visibility = View.INVISIBLE
            (findCachedView(R.id.tvTemperature2) as TextView).visibility = View.INVISIBLE
            return
        }
        (findCachedView(R.id.ivMode) as ImageView).apply {
            visibility = View.VISIBLE
            setImageResource(
                when(state.mode) {
                    // Only mode 2 selects the hot icon; any other code, such as 0 or 1, falls back
                    // to the cold icon.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_hot
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_cold
                }
            )
        }
        (findCachedView(R.id.tvWindSpeed) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.ivWindSpeed) as ImageView).apply {
            visibility = View.VISIBLE
            setImageResource(
                when(state.windSpeed) {
                    // Speed codes 2 and 3 pick their own icons; 1 and any unknown code show the
                    // speed1 icon.
                    2 -> R.mipmap.ic_widget_creativity_air_conditioner_speed2
                    3 -> R.mipmap.ic_widget_creativity_air_conditioner_speed3
                    else -> R.mipmap.ic_widget_creativity_air_conditioner_speed1
                }
            )
        }
        // The direction views appear only for code 1. Any other value leaves them INVISIBLE while
        // the rest of the face is shown.
        val autoDirection = state.windDirection == 1
        (findCachedView(R.id.tvWindDirection) as TextView).visibility = if (autoDirection) View.VISIBLE else View.INVISIBLE
        (findCachedView(R.id.ivWindDirection) as ImageView).visibility = if (autoDirection) View.VISIBLE else View.INVISIBLE
        (findCachedView(R.id.tvTemperature) as TextView).run {
            visibility = View.VISIBLE
            text = state.temperature.toString()
        }
        (findCachedView(R.id.tvTemperature2) as TextView).run {
            visibility = View.VISIBLE
        }
    }
}
