/*
 * Receives a loaded pet list and the selected page type.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * 宠物列表页
 */
interface PetListPageView {
    fun onPetsLoaded(list: ArrayList<PetBean>)

    fun onPageChanged(type: Int)
}
