/*
 * Shows a student calendar widget whose background image and text change with the current weekday,
 * and recolors its text. collectTextViews fills the shared textViews list, which updateTextColor
 * then walks, so collection must run on the current view before colors are applied or newly
 * inflated views keep their old color. updateBackground turns the weekday into a suffix from 1 to
 * 6 and builds a drawable name from the isBoy flag and the widget code. updateTexts turns the
 * weekday into a row index from 0 to 5 and reads that row from the titles, characterLines and
 * pinyinLines tables.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.ResourceConfigEntity
import unnamed.WidgetUtils

/**
 * 学生日历小部件视图逻辑类
 */
class CalendarStudentViewLogic {
    
    // 保存所有可设置文本颜色的TextView
    private val textViews = mutableListOf<TextView>()
    
    // 标题文本（按星期索引）
    private val titles = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    
    // 四个文字（周一至周六）
    private val characterLines = listOf(
        // 周一 (0)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周二 (1)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周三 (2)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周四 (3)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周五 (4)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周六 (5)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        )
    )
    
    // 拼音（周一至周六）
    private val pinyinLines = listOf(
        // 周一 (0)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周二 (1)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周三 (2)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周四 (3)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周五 (4)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ),
        // 周六 (5)
        listOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        )
    )
    
    /**
     * 收集需要设置文本颜色的TextView
     */
    fun collectTextViews(view: View) {
        // Clearing first means the list holds only the TextViews found under the view passed in
        // now, not views left from an earlier collection.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }
    
    /**
     * 更新文本颜色
     */
    fun updateTextColor(view: View, textColor2: ColorBean, textColor1: ColorBean) {
        // 统一设置所有TextView的颜色
        textViews.forEach { textView ->
            TextColorHelper.setTextColor(textView, textColor2) {
                // This lambda is the fallback handed to TextColorHelper and applies textColor1's
                // plain color; whether it runs is decided inside TextColorHelper.
                textView.setTextColor(textColor1.color)
            }
        }
    }
    
    /**
     * 更新背景
     */
    fun updateBackground(context: Context, view: View, config: StudentCalendarConfig, widgetConfig: ResourceConfigEntity) {
        // 获取当前星期几 (1-7, 1表示周日, 2表示周一, 以此类推)
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7 and is read from the device's default
        // time zone when the method is called.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // 将星期几转换为背景索引 (1-6, 1表示周一, 以此类推)
        // 周六和周日都使用6
        val dayIndex = when(dayOfWeek) {
            // For example, Wednesday (value 4) gives suffix 3, so the resource name ends in "3".
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }
        // Four branches pick the name prefix by isBoy and widget code, tested in this order: boy
        // with Calender_Student_42, boy with Calender_Student_22, then Calender_Student_42. Any
        // other case, including any other code, takes the last prefix.
        val bgName = if (config.isBoy && widgetConfig.code == WidgetType.Calender_Student_42.code) {
            // The index is appended as text, so a Friday call yields this prefix followed by "5".
            StringDecoder.decode("") + dayIndex
        } else if (config.isBoy && widgetConfig.code == WidgetType.Calender_Student_22.code) {
            StringDecoder.decode("") + dayIndex
        } else if (widgetConfig.code == WidgetType.Calender_Student_42.code) {
            StringDecoder.decode("") + dayIndex
        } else {
            StringDecoder.decode("") + dayIndex
        }
        
        // 通过资源名查找背景图片
        val bgResId = context.resources.getIdentifier(
            bgName,
            StringDecoder.decode(""),
            context.packageName
        )
        
        // 设置到背景ImageView
        val ivViewBg = view.findViewById<ImageView>(R.id.ivViewBg)
        // Drawables for suffixes 1 through 6 must exist under each prefix for every weekday to
        // find an image; the ?. call leaves layouts without ivViewBg untouched.
        ivViewBg?.setImageResource(bgResId)
    }
    
    /**
     * 更新文本内容
     */
    fun updateTexts(view: View, widgetConfig: ResourceConfigEntity) {
        // 获取当前星期几
        val calendar = Calendar.getInstance()
        // This is read separately from updateBackground's reading, so each method uses the weekday
        // at the moment of its own call.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // 将星期几转换为文本索引
        val dayIndex = when(dayOfWeek) {
            // Zero-based indexes from 0 to 5 keep every lookup within the six rows of the tables;
            // for example, Thursday (value 5) gives row 3.
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 5 // 周日使用周六文本
        }
        
        // Only the two student widget codes change text, and any other code leaves the view as it
        // is. The 22 variant sets only the title, while the 42 variant fills four character slots
        // and four pinyin slots.
        if (widgetConfig.code == WidgetType.Calender_Student_22.code) {
            // 更新标题文本
            view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTitle)?.text = titles[dayIndex]
        } else if (widgetConfig.code == WidgetType.Calender_Student_42.code) {
            // 更新文字
            view.findViewById<TextView>(R.id.tvText1)?.text = characterLines[dayIndex][0]
            // Each row of characterLines must hold at least four entries, because columns 0 to 3
            // are read directly.
            view.findViewById<TextView>(R.id.tvText2)?.text = characterLines[dayIndex][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = characterLines[dayIndex][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = characterLines[dayIndex][3]

            // 更新拼音
            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinLines[dayIndex][0]
            // Pinyin slot n reads the same column as text slot n, so the rows of pinyinLines must
            // stay aligned entry by entry with characterLines.
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinLines[dayIndex][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinLines[dayIndex][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinLines[dayIndex][3]
        }
    }
}
