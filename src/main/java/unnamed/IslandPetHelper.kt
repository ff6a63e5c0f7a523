/*
 * Matches code against enum constant names exactly; unknown codes give IslandPetEnum.Null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * 组件编号对应的桌面宠物
 */
object IslandPetHelper {
    fun parseCode(code: String): IslandPetEnum =
        IslandPetEnum.values().firstOrNull { it.name == code } ?: IslandPetEnum.Null
}
