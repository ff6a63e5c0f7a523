/*
 * Switches a TextView between the default bold typeface and the default typeface;
 * applySelectedStyle is the same call under a selection name.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView

/**
 * 选中的标签文字加粗
 */
object ViewStyleUtil {
    fun applyStyle(textView: TextView, bold: Boolean) {
        textView.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    fun applySelectedStyle(textView: TextView, selected: Boolean) = applyStyle(textView, selected)
}
