/*
 * Shows loaded pets; both error callbacks default to doing nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/**
 * 我的宠物列表页
 */
interface PetListView {
    fun showPets(petBeans: ArrayList<PetBean>)

    fun showNetError(type: Int) {}

    fun onError(code: Int) {}
}
