/*
 * Adds delivery of a loaded PopularRecommendBean to BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularCallback : BaseCallback {
    fun onPopularLoaded(bean: PopularRecommendBean)
}
