/*
 * List view contract whose showRankList simply hands the list to onDataLoaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface RankView : WallPaperListView {
    fun showRankList(list: ArrayList<WallPaperBean>) = onDataLoaded(list)
}
