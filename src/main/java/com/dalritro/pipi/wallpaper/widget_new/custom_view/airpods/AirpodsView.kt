/*
 * Shows battery levels for a left earbud, a right earbud and a case, with a Lottie animation, in
 * one of several visual styles chosen by code. setStyleByCode has to run first: it clears the
 * children, inflates one shared layout, picks the style, starts loading the style's animation
 * asynchronously, applies that style's images and colours, and only then stores the inflated view
 * in rootView. updateBattery and setDeviceName work through rootView, so before that first styling
 * call they do nothing. Each later call to setStyleByCode replaces the whole view tree.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import kotlin.jvm.JvmOverloads
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieComposition
import unnamed.StringDecoder

class AirpodsView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    : FrameLayout(context, attr) {

    /**
     * Null until setStyleByCode finishes, which makes the update methods no-ops before then; it is
     * assigned the value inflate returns, which is this view.
     */
    private var rootView: View? = null

    /**
     * One percentage is applied to the left earbud, the right earbud and the case alike; for
     * example v = 45 gives level 4500 and the text "45%", and isCharging shows or hides all three
     * charge icons together.
     */
    fun updateBattery(v: Int, isCharging: Boolean) {
        rootView?.run {
            // Drawable levels run from 0 to 10000, so the percentage is scaled by 100
            val level = v * 100
            val levelStr = "$v%"
            val chargeVisibility = if (isCharging) View.VISIBLE else View.GONE

            findViewById<ImageView>(R.id.ivLeftBattery).drawable.level = level
            findViewById<ImageView>(R.id.ivRightBattery).drawable.level = level
            findViewById<ImageView>(R.id.ivCaseBattery).drawable.level = level

            findViewById<TextView>(R.id.tvLeftBattery).text = levelStr
            findViewById<TextView>(R.id.tvRightBattery).text = levelStr
            findViewById<TextView>(R.id.tvCaseBattery).text = levelStr

            findViewById<ImageView>(R.id.ivLeftCharge).visibility = chargeVisibility
            findViewById<ImageView>(R.id.ivRightCharge).visibility = chargeVisibility
            findViewById<ImageView>(R.id.ivCaseCharge).visibility = chargeVisibility
        }
    }

    /**
     * Has no effect until setStyleByCode has stored rootView.
     */
    fun setDeviceName(name: String) {
        rootView?.run {
            findViewById<TextView>(R.id.tvName).text = name
        }
    }

    fun setStyleByCode(code: String) {
        // Without this, each call would add another inflated layout on top of the previous one.
        removeAllViews()

        // A code that matches no widgetCode falls back to Xiao, as does any code not listed in the
        // enum.
        val airpodsStyle = AirpodsStyleEnum.values().find { it.widgetCode == code } ?: AirpodsStyleEnum.Xiao

        // Every style uses the same layout; inflate attaches it to this view and returns this
        // view, so the lookups inside run search the newly added children.
        LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this).run {
            val animationView = findViewById<LottieAnimationView>(R.id.animationView)
            // The composition loads in the background; the listener binds it to the animation view
            // captured above once it is ready, with the asset path built around the style's
            // resName.
            LottieCompositionFactory.fromAsset(context, "${StringDecoder.decode("")}${airpodsStyle.resName}${StringDecoder.decode("")}")
                .addListener { composition ->
                    bindAnimation(animationView, airpodsStyle, composition)
                }

            // Only Xiao and Taikongren replace images and colours; any other style keeps whatever
            // the layout defines.
            when (airpodsStyle) {
                AirpodsStyleEnum.Xiao -> {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_xiao_case)

                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_xiao_battery)

                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)

                    // The battery text colour is parsed per style, while the device name is white
                    // in both branches.
                    val textColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)

                    val nameColor = Color.WHITE
                    findViewById<TextView>(R.id.tvName).setTextColor(nameColor)
                }
                AirpodsStyleEnum.Taikongren -> {
                    findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                    findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                    findViewById<ImageView>(R.id.ivCase).setImageResource(R.mipmap.ic_airpods_style_taikongren_case)

                    findViewById<ImageView>(R.id.ivLeftBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivRightBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                    findViewById<ImageView>(R.id.ivCaseBattery).setImageResource(R.drawable.bg_airpods_style_taikongren_battery)

                    findViewById<ImageView>(R.id.ivLeftCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivRightCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                    findViewById<ImageView>(R.id.ivCaseCharge).setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)

                    val textColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    findViewById<TextView>(R.id.tvLeftBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvRightBattery).setTextColor(textColor)
                    findViewById<TextView>(R.id.tvCaseBattery).setTextColor(textColor)

                    val nameColor = Color.WHITE
                    findViewById<TextView>(R.id.tvName).setTextColor(nameColor)
                }
                else -> {}
            }

            // Assigned last so the update methods only ever see a fully styled view.
            this@AirpodsView.rootView = this
        }
    }

    /**
     * Points image lookups at the style's own folder before setting the composition, then rewinds
     * to the start and plays, so each new style starts from the beginning.
     */
    private fun bindAnimation(animationView: LottieAnimationView, airpodsStyle: AirpodsStyleEnum,
                              composition: LottieComposition) {
        animationView.run {
            imageAssetsFolder = StringDecoder.decode("") +
                    airpodsStyle.resName + StringDecoder.decode("")
            setComposition(composition)
            progress = 0f
            playAnimation()
        }
    }
}
