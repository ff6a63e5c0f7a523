/*
 * A ConstraintLayout panel that shows the date, time, an avatar, a battery level and a line of
 * text. Each gradient text view shares one fixed end colour. The layout is inflated and the date
 * and time are written once in init, and nothing here refreshes them afterwards. Callers set
 * content through setAvatar, setBattery, setText and setTextColor. Each of these reaches its child
 * views through findCachedViewById, so every id is resolved once and then reused.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.flyjingfish.gradienttextviewlib.GradientTextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Calendar

import kotlin.jvm.JvmOverloads

import unnamed.CustomAvatarResolver
import unnamed.ImageLoader
import unnamed.StringDecoder

class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Computed once per instance and used as the second colour of every gradient that setTextColor
     * builds.
     */
    private val endColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)

        // This must run after inflation, because it writes into the inflated date and time views.
        updateDateTime()
    }

    private fun updateDateTime() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        (findCachedViewById(R.id.tvDate) as GradientTextView).text =
            DateFormat.format(StringDecoder.decode(""), calendar)
        (findCachedViewById(R.id.tvTime) as GradientTextView).text =
            DateFormat.format(StringDecoder.decode(""), calendar)
    }

    fun setAvatar(avatarBean: CustomAvatarBean) {
        (findCachedViewById(R.id.ivAvatar) as CircleImageView).visibility = View.VISIBLE
        // The avatar is made visible before the branch, so a hide from an earlier -1 call does not
        // carry over. For an itemType other than -1, 0 or 1, the view is shown with its current
        // image.
        when (avatarBean.itemType) {
            -1 -> {
                (findCachedViewById(R.id.ivAvatar) as CircleImageView).visibility = View.GONE
            }

            1 -> {
                // If resName matches no bundled avatar, the image shown before is kept.
                val customAvatarEnum = CustomAvatarResolver.findByResName(avatarBean.resName)
                customAvatarEnum?.let {
                    (findCachedViewById(R.id.ivAvatar) as CircleImageView)
                        .setImageResource(it.resId)
                }
            }

            0 -> {
                // itemType 0 loads the user's file from filePath into the same circular view.
                ImageLoader.with(context).load(avatarBean.filePath)
                    .into(findCachedViewById(R.id.ivAvatar) as CircleImageView)
            }
        }
    }

    fun setBattery(battery: Int) {
        (findCachedViewById(R.id.tvBattery) as GradientTextView).text = "${battery}%"
        (findCachedViewById(R.id.pbBattery) as CircularProgressBar).progress = battery.toFloat()
    }

    fun setText(text: String) {
        (findCachedViewById(R.id.tvText) as GradientTextView).text = text
    }

    fun setTextColor(startColor: Int) {
        (findCachedViewById(R.id.tvText) as GradientTextView).setGradientColors(
            intArrayOf(startColor, endColor)
        )
        (findCachedViewById(R.id.tvBattery) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
        (findCachedViewById(R.id.tvDate) as GradientTextView).setGradientColors(
            intArrayOf(startColor, endColor)
        )
        (findCachedViewById(R.id.tvTime) as GradientTextView).setGradientColors(
            intArrayOf(
                startColor,
                endColor
            )
        )
    }


    /**
     * 按 id 查找 View，找到后缓存起来
     */
    fun findCachedViewById(id: Int): View? {
        // This works like the lookup in AddWidgetButton: a missing id is not stored and is
        // searched again on the next call.
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
