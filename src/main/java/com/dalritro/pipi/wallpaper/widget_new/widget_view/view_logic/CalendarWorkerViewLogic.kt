/*
 * Drives the workday and weekend calendar widget views from the current date, using
 * java.util.Calendar. bindWidgetView picks the workday or weekend layout, then fills the
 * Monday–Friday date labels, today's picture and the countdown text. applyDayLayout swaps the
 * background picture and moves and renames the title for the day. Many views and pictures are
 * found through resource names resolved at run time, and getIdentifier gives 0 for an unknown
 * name. collectDayViews fills the shared dayTextViews list and updateTextColor recolors from it,
 * so collection must run after each inflation and before recoloring.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.ColorParser
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 说明：上班了日历、休周末日历
 */
class CalendarWorkerViewLogic {

    /**
     * Six entries read by applyDayLayout at index imagePosition - 1: positions 1–5 are
     * Monday–Friday and 6 covers both Saturday and Sunday.
     */
    private val weekdayNames = listOf(
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    )

    /**
     * Makes a color paler and brighter in HSV space by lowering saturation by 0.2 and raising
     * value by 0.2, e.g. S 0.8 and V 0.6 become S 0.6 and V 0.8; the one-argument HSVToColor
     * returns an opaque color.
     */
    private fun adjustColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] = hsv[1] - 0.2f
        hsv[2] = hsv[2] + 0.2f  // Brightness adjustment factor
        return Color.HSVToColor(hsv)
    }

    /**
     * Returns seven labels for Sunday through Saturday of the current week; each is the 1-based
     * month followed directly by the day with no separator, e.g. March 9 gives "39" and December
     * 25 gives "1225".
     */
    private fun buildWeekDates(): List<String> {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        // With Sunday as the first day of the week, setting DAY_OF_WEEK to Sunday moves the
        // calendar back to the Sunday that opens this week, so index 0 is Sunday and index 6 is
        // Saturday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)

        return (1..7).map {
            "${calendar.get(Calendar.MONTH) + 1}${calendar.get(Calendar.DAY_OF_MONTH)}".also {
                // The date advances only after its label is built, and Calendar handles month or
                // year rollover inside the week.
                calendar.add(
                    Calendar.DAY_OF_MONTH,
                    1
                )
            }
        }
    }

    /**
     * 工作日、休周末日历
     * 1.显示每一天
     * 2.日历底部 距离周五的天数 时间占位
     */
    fun bindWidgetView(context: Context, view: View) {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7).
        val dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val weekDate = buildWeekDates()
        val workDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val weekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)
        if (dayIndex == Calendar.SUNDAY || dayIndex == Calendar.SATURDAY) {
            workDay.setVisibility(View.GONE)
            weekends.setVisibility(View.VISIBLE)
        } else {
            workDay.setVisibility(View.VISIBLE)
            weekends.setVisibility(View.GONE)
            (1..<6).forEach { index ->
                val day = index

                // Because weekDate starts at Sunday, index 1 takes Monday's label and index 5
                // takes Friday's, each written to a text view found by a name with that index as
                // suffix.
                val dayOfWeekResId: Int = context.getResources().getIdentifier(
                    StringDecoder.decode("") + index, StringDecoder.decode(""),
                    context.getPackageName()
                )
                // An unknown name resolves to 0, so that day's label is skipped rather than looked
                // up.
                if (dayOfWeekResId != 0) {
                    val tvDayOfWeek = view.findViewById<TextView>(dayOfWeekResId)
                    if (tvDayOfWeek != null) {
                        tvDayOfWeek.setText(weekDate.get(day))
                    }
                }
            }
            // Maps Monday to Friday onto 1 to 5; the value 6 cannot arise in this branch, because
            // weekends took the other one.
            val week = when (dayIndex) {
                Calendar.MONDAY -> 1
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 6
            }

            val resId: Int = context.getResources().getIdentifier(
                StringDecoder.decode("") + week, StringDecoder.decode(""),
                context.getPackageName()
            )

            val ivImage = view.findViewById<ImageView>(R.id.ivImage)
            if (ivImage != null) {
                ivImage.setImageResource(resId)
            }

            // Gives the days left until Friday, e.g. Wednesday gives 5 - 3 = 2. On Friday it gives
            // 0, which shows its own text instead of a number.
            val residue = 5 - week
            //更新 距周五还剩多少天的距离
            //更新文字
            val tvUntilFriday = view.findViewById<TextView>(R.id.tvUntilFriday)
            if (tvUntilFriday != null) {
                if (residue == 0) {
                    tvUntilFriday.setText(StringDecoder.decode(""))
                } else {
                    tvUntilFriday.setText(StringDecoder.decode("") + residue + "")
                }
            }
        }
    }


    /**
     * Filled by collectDayViews and read by updateTextColor; it holds views from the most recently
     * collected hierarchy until the next clear.
     */
    private val dayTextViews = mutableListOf<TextView>()

    /**
     * 更新TextView颜色
     *  选中的，上个月，下个月
     */
    fun updateTextColor(
        view: View,
        config: ResourceConfigEntity,
        textBackgroundColor: ColorBean,
        defaultColor: ColorBean
    ) {
        // Only these two widget codes are handled; any other code leaves all colors unchanged.
        when (config.code) {
            WidgetType.Calendar_Worker_22.code,
                -> {
                // Each collected view goes to TextColorHelper with the background color, plus a
                // fallback lambda that sets defaultColor.
                dayTextViews.forEach { textView ->
                    TextColorHelper.applyTextColor(textView, textBackgroundColor) {
                        textView.setTextColor(defaultColor.color)
                    }
                }
            }

            WidgetType.Calendar_Worker_42.code,
                -> {
                //非选中日期颜色更新
                val saturdayResIds = (1..5).map { index ->
                    view.context.resources.getIdentifier(
                        StringDecoder.decode("") + index, StringDecoder.decode(""),
                        view.context.packageName
                    )
                }
                // Views whose ids match the five resolved names are left out here, so they are
                // painted only once, below, with the adjusted color.
                dayTextViews
                    .filter { !saturdayResIds.contains(it.id) }
                    .forEach { textView ->
                        TextColorHelper.applyTextColor(textView, textBackgroundColor) {
                            textView.setTextColor(defaultColor.color)
                        }
                    }
                //更新选中日期颜色
                val adjustedColor = ColorBean(
                    adjustColor(textBackgroundColor.color),
                    textBackgroundColor.disable
                )
                // These views are found by id rather than taken from dayTextViews, so they are
                // recolored even when the list is empty; the adjusted color keeps the original
                // disable flag.
                saturdayResIds.forEach { resId ->
                    view.findViewById<TextView>(resId)?.let { textView ->
                        TextColorHelper.applyTextColor(textView, adjustedColor) {
                            textView.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        }
                    }
                }
            }
        }
    }

    //收集日历小部件中的TextView
    fun collectDayViews(view: View) {
        // Clearing first stops views from an earlier hierarchy from piling up when this is called
        // again.
        dayTextViews.clear()
        WidgetUtils.collectTextViews(
            view,
            dayTextViews
        )
    }

    //星期栏变化
    fun applyDayLayout(context: Context, view: View) {
        // Uses the same weekday-to-position mapping as bindWidgetView, with Saturday and Sunday
        // both giving 6.
        val dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        val imagePosition = when (dayIndex) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }

        val resId: Int = context.getResources().getIdentifier(
            StringDecoder.decode("") + imagePosition, StringDecoder.decode(""),
            context.getPackageName()
        )

        val ivViewBg = view.findViewById<ImageView>(R.id.ivViewBg)
        if (ivViewBg != null) {
            ivViewBg.setImageResource(resId)
        }


        //根据imagePosition 的值 调整标题的边距
        val rootView: ConstraintLayout? = view.findViewById(R.id.clRootView)
        // Without the root ConstraintLayout no margins can be set, so the title is left as it is.
        if (rootView == null) {
            return
        }

        val tvTitle = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTitle)

        if (tvTitle != null) {
            val constraintSet = ConstraintSet()
            // Cloning copies the root's current constraints, so applyTo at the end changes only
            // the four title margins and keeps every other constraint.
            constraintSet.clone(rootView)
            val startMargin: Int
            val topMargin: Int
            val endMargin: Int
            val bottomMargin: Int
            when (imagePosition) {
                1 -> {
                    startMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_70)
                    topMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_59)
                    endMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_26)
                    bottomMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_70)
                }

                2 -> {
                    startMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_81)
                    topMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_76)
                    endMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_9)
                    bottomMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_44)
                }

                // Positions 3, 4 and 5 all get the same margins, while 6 (the weekend) falls
                // through to else.
                3, 4 -> {
                    startMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_14)
                    topMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_75)
                    endMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_76)
                    bottomMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_45)
                }

                5 -> {
                    startMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_14)
                    topMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_75)
                    endMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_76)
                    bottomMargin =
                        getDimenPixelSize(context, R.dimen.pipi_dp_45)
                }

                else -> {
                    startMargin = getDimenPixelSize(context, R.dimen.pipi_dp_39)
                    topMargin = getDimenPixelSize(context, R.dimen.pipi_dp_63)
                    endMargin = getDimenPixelSize(context, R.dimen.pipi_dp_57)
                    bottomMargin = getDimenPixelSize(context, R.dimen.pipi_dp_66)
                }
            }

            constraintSet.setMargin(
                com.versatile.bbzmtb.R.id.tvTitle,
                ConstraintSet.START,
                startMargin
            )
            constraintSet.setMargin(
                com.versatile.bbzmtb.R.id.tvTitle,
                ConstraintSet.TOP,
                topMargin
            )
            constraintSet.setMargin(
                com.versatile.bbzmtb.R.id.tvTitle,
                ConstraintSet.END,
                endMargin
            )
            constraintSet.setMargin(
                com.versatile.bbzmtb.R.id.tvTitle,
                ConstraintSet.BOTTOM,
                bottomMargin
            )

            constraintSet.applyTo(rootView)
            // imagePosition 1 to 6 maps to weekdayNames indices 0 to 5, e.g. Friday (5) shows the
            // fifth entry.
            tvTitle.setText(weekdayNames[imagePosition - 1])
            tvTitle.requestLayout()
        }
    }
}
