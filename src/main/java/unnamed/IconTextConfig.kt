/*
 * Holds a mutable text and font family; reset empties the text and restores the DEFAULT font
 * family.
 */
package unnamed

import com.dalritro.pipi.wallpaper.iconmake.view.config.text.IconMakeConfigTextStyleFontFamily

data class IconTextConfig(
    var text: String,
    var fontFamily: IconMakeConfigTextStyleFontFamily
) {
    fun reset() {
        text = ""
        fontFamily = IconMakeConfigTextStyleFontFamily.DEFAULT
    }
}
