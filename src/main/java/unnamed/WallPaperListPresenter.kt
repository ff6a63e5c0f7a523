/*
 * Each load builds a JSON body with the page and page size, adds its own filter fields, and sends
 * it through a new EventReporter (report13, report16 or report23). A success is parsed from one
 * field of the response into a list. That list reaches the view only if the view implements
 * WallPaperListView or HasSetListView. An error always goes to view.onRequestError.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/**
 * “我的”列表：下载、收藏等分类壁纸，已设置的壁纸与已设置的重力壁纸
 */
class WallPaperListPresenter(private val view: BaseCallback) {

    /** 按 [keyword] 分类的我的壁纸 */
    fun loadWallpapers(page: Int, keyword: String, pageSize: Int, listType: Int = 0) {
        val param = pageParam(page, pageSize)
        param.put(StringDecoder.decode(""), keyword)
        param.put(StringDecoder.decode(""), listType)
        EventReporter().report13(param, wallPaperCallback())
    }

    /** 已设置的壁纸，[viewType] 区分静态与动态 */
    fun loadWallPapers(page: Int, pageSize: Int, viewType: Int) {
        val param = pageParam(page, pageSize)
        param.put(StringDecoder.decode(""), viewType)
        EventReporter().report16(param, wallPaperCallback())
    }

    /** 已设置的重力壁纸 */
    fun loadGravityList(page: Int, pageSize: Int) {
        EventReporter().report23(pageParam(page, pageSize), object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                (view as? HasSetListView)?.onGravityListLoaded(parseList(result, GravityBean::class.java))
            }

            override fun onError(result: JSONObject?) {
                view.onRequestError()
            }
        })
    }

    /**
     * All three loads share this builder, so page and pageSize always use the same keys.
     */
    private fun pageParam(page: Int, pageSize: Int) = JSONObject().apply {
        put(StringDecoder.decode(""), page)
        put(StringDecoder.decode(""), pageSize)
    }

    private fun wallPaperCallback() = object : AdNetwork.JsonCallback {
        override fun onSuccess(result: JSONObject?) {
            (view as? WallPaperListView)?.onDataLoaded(parseList(result, WallPaperBean::class.java))
        }

        override fun onError(result: JSONObject?) {
            view.onRequestError()
        }
    }

    /**
     * The field is read as a string and parsed with Gson into a list of type. A null response, or
     * a parse that returns null, gives an empty list.
     */
    private fun <T> parseList(result: JSONObject?, type: Class<T>): ArrayList<T> =
        result?.optString(StringDecoder.decode(""))?.let {
            GsonUtils.fromJson<ArrayList<T>>(it, GsonUtils.getListType(type))
        } ?: arrayListOf()
}
