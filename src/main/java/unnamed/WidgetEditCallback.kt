/*
 * Declares the callbacks an editor raises as a widget's settings are changed, confirmed, reset or
 * dismissed. Every method either has an empty body or returns null, so an implementer overrides
 * only the events it handles.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件编辑事件回调，所有方法默认为空实现
 */
interface WidgetEditCallback {

    fun onTextChanged(text: String) {}

    fun onValueChanged(value:Int) {}

    fun onIconCornerChanged(corner: EditConfig.IconCorner) {}

    fun onProgressChanged(value: Int) {}

    fun onEnableChanged(enable: Boolean) {}

    fun onSwitchChanged(enable: Boolean) {}

    fun onClose() {}

    fun onIndexChanged(value: Int) {}

    fun onTypeChanged(type: String) {}

    fun onReset() {}

    fun onIconColumnNumChanged(num: IconColumnNumBean) {}

    /**
     * A range is reported as two separate Int values, first and second.
     */
    fun onRangeChanged(first: Int, second: Int) {}

    fun onConfirm() {}

    fun onQuickStartAppSelected(appBean: QuickStartAppBean) {}

    fun onBackgroundColorChoose(bean: BackgroundColorChoose) {}

    fun onColorChanged(bean: ColorBean) {}

    fun onCancel() {}

    fun onRefresh() {}

    /**
     * By default this returns null, meaning no quick-start app list is supplied.
     */
    fun getQuickStartApps():ArrayList<QuickStartAppBean>? = null
    fun onPaddingChanged(setPadding: Boolean) {}

    fun onDismiss() {}

    fun onEditItemChanged(item: EditItem) {}
}
