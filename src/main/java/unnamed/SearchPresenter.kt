/*
 * Fetches suggested search terms and paged keyword search results through EventReporter, and
 * delivers the parsed beans to an attached SearchResultView. Each request builds a new
 * EventReporter and an anonymous callback that reads a JSON string field and parses it with
 * GsonUtils. Results and failures reach the view only if attachView was called first, because
 * every callback uses a safe call on the nullable view.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject

/**
 * 搜索：猜你想搜的热词，按关键词分页搜索壁纸
 */
class SearchPresenter {

    private var view: SearchResultView? = null

    fun attachView(view: SearchResultView) {
        this.view = view
    }

    fun loadGuessData() {
        EventReporter().report04(object : AdNetwork.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // A null response yields a null bean, which is still passed to the view.
                val bean = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, SearchGuessParentBean::class.java)
                }
                view?.onSearchBeanLoaded(bean)
            }

            override fun onError(data: JSONObject?) {
                // -1 marks a failure of the suggestion request, keeping it apart from search
                // failures, which report the caller's sourceType.
                view?.onLoadFailed(-1)
            }
        })
    }

    fun search(keyword: String, page: Int, pageSize: Int, sourceType: Int) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), keyword)
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), pageSize)
        param.put(StringDecoder.decode(""), sourceType)
        EventReporter().report70(param, object : AdNetwork.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val list = data?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(it, GsonUtils.getListType(WallPaperBean::class.java))
                }
                // A null response becomes an empty list, so the view always receives a non-null
                // list. The keyword is passed back so the view can match results to the query that
                // produced them.
                view?.showSearchResult(list ?: arrayListOf(), keyword)
            }

            override fun onError(data: JSONObject?) {
                view?.onLoadFailed(sourceType)
            }
        })
    }
}
