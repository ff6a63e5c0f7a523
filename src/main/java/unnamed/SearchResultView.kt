/*
 * Callback interface for search screens. Only onLoadFailed must be implemented; the two result
 * methods default to doing nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchResultView {
    fun onSearchBeanLoaded(bean: SearchGuessParentBean?) {}

    fun showSearchResult(communityBeans: ArrayList<WallPaperBean>, keywords: String) {}

    fun onLoadFailed(e: Int)
}
