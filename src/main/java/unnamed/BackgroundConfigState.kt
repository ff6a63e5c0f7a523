/*
 * Holds mutable background settings: the chosen background item, disabled by default, plus style
 * and shadow options.
 */
package unnamed

import com.dalritro.pipi.wallpaper.iconmake.view.config.background.IconMakeConfigBGItem

data class BackgroundConfigState(
    var item: IconMakeConfigBGItem = IconMakeConfigBGItem.Disable(),
    var style: StyleSettings = StyleSettings(),
    var shadow: ColorOption = ColorOption(),
)
