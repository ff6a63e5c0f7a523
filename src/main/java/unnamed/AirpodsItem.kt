package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/**
 * 耳机弹窗样式列表的一项
 */
data class AirpodsItem(val widgetInfo: WidgetInfoBean, val style: AirpodsStyleEnum)
