/*
 * Receives category list results and forwards load errors to onStatusChanged with the same code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface CategoryListView : BaseCallback {
    fun showCategories(list: ArrayList<CategoryBean>)

    fun onStatusChanged(status: Int)

    override fun onLoadError(code: Int) = onStatusChanged(code)
}
