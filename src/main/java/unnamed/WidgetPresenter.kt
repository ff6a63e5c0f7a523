/*
 * Posts widget requests through EventReporter.postJson and hands each result to the view attached
 * for it. loadWidget feeds the detail page, and requestWidgetList feeds the list view. Both
 * attachView overloads return the presenter for chaining. A view that was never attached turns its
 * callbacks into no-ops through the safe calls. Every request body carries the fixed app type 109.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject

/**
 * 超级组件详情、我的小窗的数据请求
 */
class WidgetPresenter {
    private val appType = 109
    private var detailView: SuperWidgetDetailPage? = null
    private var listView: WidgetView? = null

    fun attachView(view: SuperWidgetDetailPage): WidgetPresenter {
        detailView = view
        return this
    }

    fun attachView(view: WidgetView): WidgetPresenter {
        listView = view
        return this
    }

    fun loadWidget(widgetName: String) {
        val body = JSONObject()
        body.put(StringDecoder.decode(""), widgetName)
        body.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // The payload is a JSON string inside the result. A null result, or a payload Gson
                // reads as null, is reported as error code 0.
                val bean = GsonUtils.fromJson(result?.optString(StringDecoder.decode("")), WidgetInfoBean::class.java)
                if (bean != null) {
                    detailView?.onWidgetInfoLoaded(bean)
                } else {
                    detailView?.onLoadError(0)
                }
            }

            override fun onFailure(result: JSONObject?) {
                // The failure's code is passed on, or 0 when the result is null or lacks the
                // field, since optInt defaults to 0.
                detailView?.onLoadError(result?.optInt(StringDecoder.decode("")) ?: 0)
            }
        })
    }

    fun requestWidgetList(colNum: String, rowNum: String, page: String, pageSize: String) {
        val body = JSONObject()
        body.put(StringDecoder.decode(""), colNum)
        body.put(StringDecoder.decode(""), rowNum)
        body.put(StringDecoder.decode(""), page)
        body.put(StringDecoder.decode(""), pageSize)
        body.put(StringDecoder.decode(""), appType)
        EventReporter().postJson(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                val list: ArrayList<WidgetBean>? = GsonUtils.fromJson(
                    result?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WidgetBean::class.java)
                )
                // A missing list is shown as empty, like a failed request, so either outcome
                // reaches showWidgets.
                listView?.showWidgets(list ?: arrayListOf())
            }

            override fun onFailure(result: JSONObject?) {
                listView?.showWidgets(arrayListOf())
            }
        })
    }
}
