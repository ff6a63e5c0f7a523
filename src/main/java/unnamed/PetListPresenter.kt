/*
 * Runs pet requests in AndroidScope coroutines and hands results to the bound view. The view is
 * stored as Any and checked against PetListPageView and PetListView only at delivery, so a view
 * implementing neither gets nothing. setView and attach both bind it, and setView also returns the
 * presenter for chaining.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean
import com.drake.net.Post
import com.drake.net.scope.AndroidScope

/**
 * 宠物列表与我的宠物的请求，结果交给所绑定的页面
 */
class PetListPresenter {
    private var view: Any? = null

    fun setView(view: Any): PetListPresenter {
        this.view = view
        return this
    }

    fun attach(view: Any) {
        this.view = view
    }

    fun loadPetList(page: Int, pageSize: Int) {
        AndroidScope().start {
            val pets = Post<ArrayList<PetBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(StringDecoder.decode("") to page, StringDecoder.decode("") to pageSize)
            }.await()
            (view as? PetListPageView)?.onPetsLoaded(pets)
            (view as? PetListView)?.showPets(pets)
        }.catch {
            (view as? PetListView)?.onError(0)
        }
    }

    fun loadPets() {
        AndroidScope().start {
            val pets = Post<ArrayList<PetBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
            }.await()
            (view as? PetListView)?.showPets(pets)
        }.catch {
            (view as? PetListView)?.showNetError(0)
        }
    }

    companion object {
        /**
         * 记下用户打开的宠物，我的宠物列表里就有它
         */
        fun notifyPetAdded(pet: PetBean) {
            AndroidScope().start {
                // The reply is awaited but not used, and no view is told.
                Post<String>(StringDecoder.decode("")) {
                    body = ParamsBody(StringDecoder.decode("") to pet.id)
                }.await()
            }
        }
    }
}
