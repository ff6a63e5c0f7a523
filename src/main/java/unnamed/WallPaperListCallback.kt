package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 壁纸列表回调
 */
interface WallPaperListCallback: BaseCallback {
    /**
     * 接收到壁纸列表
     * @param wallPapers 壁纸列表
     */
    fun onWallPapersReceived(wallPapers: ArrayList<WallPaperBean>)
}
