/*
 * The default methods form forwarding chains to no-op hooks. List data reaches showWallPapers.
 * Errors, including BaseCallback's onLoadError, reach onLoadComplete with the error code as
 * requestType. Recommendations reach onDayRecommendLoaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface HomeTabView : BaseCallback {
    fun performHomeTabListData(data: ArrayList<WallPaperBean>) = showWallPapers(data)

    fun showWallPapers(data: ArrayList<WallPaperBean>) {}

    fun performHomeTabListError(code: Int) = onLoadComplete(code)

    fun onLoadComplete(requestType: Int) {}

    fun showDayRecommend(info: HomeDayRecommendInfo) = onDayRecommendLoaded(info)

    fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {}

    override fun onLoadError(code: Int) = performHomeTabListError(code)
}
