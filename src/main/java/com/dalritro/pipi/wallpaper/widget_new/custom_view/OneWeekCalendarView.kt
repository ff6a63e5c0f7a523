/*
 * Shows one week of dates under a row of weekday titles and moves an arrow image beneath the title
 * of the column whose date equals today's day of the month. The constructor inflates the layout,
 * applies any XML-styled colours, sizes and arrow image through the public setters, then calls
 * updateDates. updateDates resets every date colour, writes the dates from
 * WidgetUtils.getWeekDays, recolours today's date and rebuilds the arrow's constraints. Views are
 * looked up through findCachedViewById, which keeps found views in viewCache until clearViewCache
 * is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder
import unnamed.WidgetUtils
import java.util.Calendar

/**
 * 一周的日历控件
 */
class OneWeekCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Base colour for the seven date texts; updateDates reapplies it on every run so only the
     * current day keeps todayTextColor.
     */
    private var weekDayTextColor = Color.BLACK

    /**
     * Colour given only to the date that matches today's day of the month.
     */
    private var todayTextColor = Color.BLACK

    /**
     * Maps view ids to views already found; only non-null results are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        // Inflation must come first, because every lookup below searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)

        // Without attributes the styling block is skipped and the layout's own colours and sizes
        // stay, but updateDates still runs.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.OneWeekCalendarView)
            val weekDayTitleTextColor = ta.getColor(6, Color.BLACK)
            weekDayTextColor = ta.getColor(4, Color.BLACK)
            // If no today colour is styled, it falls back to the weekday colour just read, so
            // today looks like the other dates.
            todayTextColor = ta.getColor(3, weekDayTextColor)
            val weekDayTextSize = ta.getDimensionPixelSize(5, getDimenPixelSize(context, R.dimen.pipi_dp_11))
            val weekDayTitleTextDesc = ta.getDimensionPixelSize(7, getDimenPixelSize(context, R.dimen.pipi_dp_12))
            val imageId = ta.getResourceId(0, R.mipmap.bg_super_widget_marquee_46_1_arrow)
            val imageWidth = ta.getDimensionPixelSize(2, getDimenPixelSize(context, R.dimen.pipi_dp_30))
            val imageHeight = ta.getDimensionPixelSize(1, getDimenPixelSize(context, R.dimen.pipi_dp_22))
            val ivArrow = findCachedViewById<ImageView>(R.id.ivArrow)!!
            val layoutParams = findCachedViewById<ImageView>(R.id.ivArrow)!!.layoutParams
            layoutParams.width = imageWidth
            layoutParams.height = imageHeight
            // Reassigning the layout params is what makes the new width and height take effect on
            // the next layout pass.
            ivArrow.layoutParams = layoutParams
            setWeekDayTextColor(weekDayTextColor)
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            setWeekDayTextSize(weekDayTextSize)
            setWeekDayTitleTextSize(weekDayTitleTextDesc)
            setArrow(imageId)
            // Recycled only after every attribute has been read.
            ta.recycle()
        }

        updateDates()
    }

    /*设置箭头*/
    fun setArrow(resId: Int) {
        findCachedViewById<ImageView>(R.id.ivArrow)!!.setImageResource(resId)
    }

    /*自定义的文案默认颜色*/
    fun setWeekDayTextColor(@ColorInt color: Int) {
        findCachedViewById<TextView>(R.id.tvMonday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvThursday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvFirday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextColor(color)
        findCachedViewById<TextView>(R.id.tvSunday)!!.setTextColor(color)
    }

    /*自定义的文案字体大小*/
    fun setWeekDayTextSize(size: Int) {
        val pxVal = size.toFloat()
        // The size is applied as raw pixels, so a value of 33 stays 33 px instead of being scaled
        // by density again.
        findCachedViewById<TextView>(R.id.tvMonday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvTuesday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvWednesday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvThursday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvFirday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvSaturday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        findCachedViewById<TextView>(R.id.tvSunday)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
    }

    /*上方周一到周日的文本颜色*/
    fun setWeekDayTitleTextColor(@ColorInt color: Int) {
        for (i in 1 .. 7) {
            // Each title view is resolved by name at runtime from the decoded prefix plus 1 to 7;
            // the safe call skips any name that yields no TextView.
            findViewById<TextView>(context.resources.getIdentifier(StringDecoder.decode("") + i, StringDecoder.decode(""), context.packageName))?.setTextColor(color)
        }
    }

    fun setWeekDayTitleTextSize(size: Int) {
        val pxVal = size.toFloat()
        for (i in 1 .. 7) {
            findViewById<TextView>(context.resources.getIdentifier(StringDecoder.decode("") + i, StringDecoder.decode(""), context.packageName))?.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxVal)
        }
    }

    fun updateDates() {
        // Today's day of the month as text, e.g. "5", so it can be compared with each date's
        // toString.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val dates = WidgetUtils.getWeekDays()
        // Resetting all seven colours first clears the highlight left on a previous day's date.
        setWeekDayTextColor(weekDayTextColor)
        // The counter is incremented before use, so the first date gets 0 and lands on tvSunday,
        // dates 1 to 6 go to Monday to Saturday, and any index above 6 also falls to tvSunday.
        var i = -1
        dates.forEach { data ->
            i++
            val id: Int = when(i) {
                1 -> com.versatile.bbzmtb.R.id.tvMonday
                2 -> com.versatile.bbzmtb.R.id.tvTuesday
                3 -> com.versatile.bbzmtb.R.id.tvWednesday
                4 -> com.versatile.bbzmtb.R.id.tvThursday
                5 -> com.versatile.bbzmtb.R.id.tvFirday
                6 -> com.versatile.bbzmtb.R.id.tvSaturday
                else -> com.versatile.bbzmtb.R.id.tvSunday
            }
            val textView = findViewById<TextView>(id)
            textView.text = data.toString()
            if (data.toString() == today) {
                textView.setTextColor(todayTextColor)
                // The title id uses i + 1, so the first date (index 0, Sunday column) pairs with
                // title 1.
                val todayId = context.resources.getIdentifier(StringDecoder.decode("") + (i + 1), StringDecoder.decode(""), context.packageName)
                val constraintSet = ConstraintSet()
                val constraintLayout = findViewById<ConstraintLayout>(com.versatile.bbzmtb.R.id.cl1)
                // Cloning copies the layout's current constraints so only the arrow's links change
                // when the set is applied.
                constraintSet.clone(constraintLayout)
                // Tying both START and END to the same title centres the arrow horizontally on it;
                // TOP to BOTTOM places it just below.
                constraintSet.connect(com.versatile.bbzmtb.R.id.ivArrow, ConstraintSet.START, todayId, ConstraintSet.START)
                constraintSet.connect(com.versatile.bbzmtb.R.id.ivArrow, ConstraintSet.END, todayId, ConstraintSet.END)
                constraintSet.connect(com.versatile.bbzmtb.R.id.ivArrow, ConstraintSet.TOP, todayId, ConstraintSet.BOTTOM)
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    fun <T : View> findCachedViewById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        // The cast is unchecked: a view of another type gives null here, and callers that use !!
        // would then throw.
        return view as? T
    }

    /**
     * Needed if the children are replaced, since cached entries would otherwise point at the old
     * views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
