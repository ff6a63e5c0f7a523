/*
 * One process-wide list that update replaces in full. Every getter returns that same live list
 * rather than a copy, so later updates show through references callers already hold.
 */
package unnamed

/**
 * 定时请求到的每日推荐壁纸，供小组件读取
 */
object DailyRecommendationStore {
    private val wallpapers = ArrayList<WallpaperItem>()

    fun update(list: ArrayList<WallpaperItem>) {
        wallpapers.clear()
        wallpapers.addAll(list)
    }

    fun getWallpapers(): List<WallpaperItem> = wallpapers

    fun getRecommendations(): ArrayList<WallpaperItem> = wallpapers

    fun getCount(): Int = wallpapers.size
}
