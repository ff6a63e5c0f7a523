/*
 * A text-lock wallpaper list view that also caches views by id. BaseCallback's onLoadError is
 * forwarded to onLoadFailed, which each implementer must provide.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface TextLockView : BaseCallback {
    fun clearViewCache()

    fun findViewCached(viewId: Int): View?

    fun setupRecycler()

    fun bindListeners()

    fun performTextLockListData(list: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    override fun onLoadError(code: Int) = onLoadFailed(code)
}
