/*
 * Immutable theme selection plus flags recording which entry path started it; all flags default to
 * false.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

data class ThemeConfig(
    val theme: ThemeBean,
    val fromThemeAct: Boolean = false,//是否从主题界面点击开始
    val freeSet: Boolean = false,
    val fromBatchCreation: Boolean = false//批量主题创作进入
)
