/*
 * Loads pages of ThemeBean items through a POST request with a JSON paging body, and reports
 * analytics events through EventTracker. fetchList turns a lifecycle-scoped request into a suspend
 * call with suspendCoroutine, and resumes it once with the list and a has-more flag. On failure it
 * sends a tracking event and resumes with an empty list instead. categoryId and sortOrder are read
 * when a request or event is built, so set them before calling.
 */
package com.dalritro.pipi.wallpaper.iconhome.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import kotlin.Pair
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.EventTracker
import unnamed.PageRequestBody
import unnamed.ResponseConverter
import unnamed.StringDecoder

/**
 * 图标列表ViewModel，负责网络请求和埋点
 */
class IconHomeListVM : ViewModel() {
    
    companion object {
        /**
         * Used both as the requested page size and as the threshold for the has-more flag.
         */
        private const val PAGE_SIZE = 10
    }
    
    // 分类ID
    var categoryId: String = ""
    
    // 排序方式
    var sortOrder: String = ""
    
    /**
     * 请求图标列表数据
     * @param page 页码
     * @return Pair(数据列表, 是否有更多)
     */
    suspend fun fetchList(page: Int): Pair<List<ThemeBean>, Boolean> = suspendCoroutine { cont ->
        scopeLife {
            val response = Post<List<ThemeBean>>(StringDecoder.decode("")) {
                setConverter(ResponseConverter())
                json(
                    PageRequestBody(
                        StringDecoder.decode("") to categoryId,
                        StringDecoder.decode("") to page,
                        StringDecoder.decode("") to PAGE_SIZE,
                        StringDecoder.decode("") to StringDecoder.decode("")
                    )
                )
            }.await()
            // A full page means more may follow: 10 items gives true and 7 gives false, so when
            // exactly 10 items remain, one more fetch returns an empty page.
            val hasMore = response.size >= PAGE_SIZE
            cont.resume(Pair(response, hasMore))
        }.catch { e ->
            e.printStackTrace()
            // Failure is tracked, and then false is returned so callers stop paging.
            sendRequest(StringDecoder.decode(""), StringDecoder.decode(""))
            cont.resume(Pair(emptyList(), false))
        }
    }
    
    /**
     * 发送埋点
     * @param imgId 图片ID
     * @param styleId 样式ID
     */
    fun sendRequest(imgId: String, styleId: String) {
        val eventName = StringDecoder.decode("")
        // The sortOrder property is read at call time.
        val extParams = EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            imgId,
            styleId,
            sortOrder
        )
        EventTracker.track(eventName, extParams)
    }
    
    /**
     * 发送埋点
     * @param imgId 图片ID
     * @param styleId 样式ID
     * @param sortOrder 排序方式
     */
    fun sendRequestWithSortOrder(imgId: String, styleId: String, sortOrder: String) {
        // Matches sendRequest, except that the sortOrder argument shadows the property.
        val eventName = StringDecoder.decode("")
        val extParams = EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            imgId,
            styleId,
            sortOrder
        )
        EventTracker.track(eventName, extParams)
    }
}
