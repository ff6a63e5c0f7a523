/*
 * Callbacks for the island pet page: the loaded pet list, the desktop result and unlock
 * completion.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/**
 * 灵动岛宠物页
 */
interface WidgetListListener {
    fun onPetListLoaded(list: ArrayList<IslandPetBean>)

    fun onDesktopChanged(result: Int)

    /** 解锁完成 */
    fun onSettingsConfirmed(activityType: Int)
}
