package unnamed

import android.view.View

/** A page that makes a wallpaper: it binds its controls and hears how the making went. */
interface LoadableView {
    fun initEvents()
    fun onMakeSuccess()
    fun onMakeFailed()
    fun clearViewCache()
    fun findViewCached(id: Int): View?
}
