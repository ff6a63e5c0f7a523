/*
 * Receives the daily recommendation list, or an int result when an empty state is to be shown.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView {
    fun onDayListLoaded(result: DayRecommendListBean)

    fun showEmptyState(result: Int)
}
