/*
 * Maps a SetSuccessScene code to the WallpaperEnumType whose set count it belongs under. The four
 * scene codes are checked in order, and any other code falls back to AllWallpaper.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** The set counter a set-success scene counts under. */
object WallpaperTypeMapper {
    fun fromIndex(code: Int): WallpaperEnumType = when (code) {
        SetSuccessScene.DYNAMIC_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
