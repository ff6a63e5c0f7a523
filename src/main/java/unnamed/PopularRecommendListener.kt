/*
 * Routes the inherited callbacks to onDataLoaded and showError, so implementers write only those
 * two methods.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendListener : PopularCallback {
    fun onDataLoaded(data: PopularRecommendBean)

    fun showError(code: Int)

    override fun onPopularLoaded(bean: PopularRecommendBean) = onDataLoaded(bean)

    override fun onLoadError(code: Int) = showError(code)
}
