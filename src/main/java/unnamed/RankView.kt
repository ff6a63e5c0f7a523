package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface RankView : BaseCallback {
    fun showRankList(list: ArrayList<WallPaperBean>)
}
