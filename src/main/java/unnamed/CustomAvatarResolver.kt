/*
 * Searches all CustomAvatarEnum values in order and returns the first one whose resName matches,
 * or null if none does.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum

/**
 * 按资源名找内置头像
 */
object CustomAvatarResolver {
    fun findByResName(resName: String): CustomAvatarEnum? =
        CustomAvatarEnum.values().firstOrNull { it.resName == resName }
}
