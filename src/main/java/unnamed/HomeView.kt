/*
 * showCategories forwards to onCategoriesLoaded. onLoadError passes one code to showNoNetwork (as
 * pageMode), showErrorView and onLoadFailed, in that order; each does nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface HomeView : BaseCallback {
    fun showCategories(list: ArrayList<CategoryBean>) = onCategoriesLoaded(list)

    fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {}

    fun showNoNetwork(pageMode: Int) {}

    fun showErrorView(code: Int) {}

    fun onLoadFailed(code: Int) {}

    fun trackPageChange(pageSelected: Int) {}

    fun onPageSelected(page: Int) {}

    override fun onLoadError(code: Int) {
        showNoNetwork(code)
        showErrorView(code)
        onLoadFailed(code)
    }
}
