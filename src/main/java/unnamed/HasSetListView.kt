/*
 * onLoadError forwards to onLoadFailed, which does nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface HasSetListView : BaseCallback {
    fun onGravityListLoaded(list: ArrayList<GravityBean>)

    fun onLoadFailed(code: Int) {}

    override fun onLoadError(code: Int) = onLoadFailed(code)
}
