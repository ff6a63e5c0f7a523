/*
 * Every public method funnels into applyTextColor, so all of them behave the same way. When the
 * ColorBean's disable flag is set, onDisabled runs and the text colour is left as it was;
 * otherwise bean.color is applied. onDisabled defaults to a no-op, so a caller that passes nothing
 * sees a disabled colour simply ignored.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 文字颜色：颜色被禁用时交给 onDisabled
 */
object TextColorHelper {

    fun applyTextColor(textView: TextView, bean: ColorBean, onDisabled: () -> Unit = {}) {
        if (bean.disable) onDisabled() else textView.setTextColor(bean.color)
    }

    fun changeColor2(textView: TextView, bean: ColorBean, onDisabled: () -> Unit = {}) = applyTextColor(textView, bean, onDisabled)

    fun setTextColor(textView: TextView, bean: ColorBean, onDisabled: () -> Unit = {}) = applyTextColor(textView, bean, onDisabled)

    fun checkTextSupportCustomColor(textView: TextView, bean: ColorBean, onDisabled: () -> Unit = {}) = applyTextColor(textView, bean, onDisabled)

    fun updateTextColor(textView: TextView, bean: ColorBean, onDisabled: () -> Unit = {}) = applyTextColor(textView, bean, onDisabled)
}
