/*
 * Fetches one page of theme search results by posting the page index, page size and search word as
 * JSON, and exposes the request as a suspending call. The request runs in a lifecycle scope and
 * resumes the caller with the list and a has-more flag, or with an empty list and false on error.
 * The last search word is kept so later page calls can leave it out.
 */
package com.dalritro.pipi.wallpaper.search.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.search.bean.SearchThemeResultBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.RequestParams
import unnamed.StringDecoder

/**
 * 搜索主题列表ViewModel
 */
class SearchThemeListVM : ViewModel() {

    private var searchWord = ""
    /**
     * Leaving out searchWord reuses the previous call's word, so fetchList(2) keeps paging the
     * last query.
     */
    suspend fun fetchList(index: Int, searchWord: String = this.searchWord): Pair<List<SearchThemeResultBean?>, Boolean> =
        suspendCoroutine { continuation ->
            this.searchWord = searchWord
            scopeLife {

                val list = Post<List<SearchThemeResultBean>>(StringDecoder.decode("")) {
                    json(
                        RequestParams(
                            StringDecoder.decode("") to index,
                            StringDecoder.decode("") to pageSize,
                            StringDecoder.decode("") to searchWord
                        )
                    )
                }.await()
                // 返回数量不足一页时视为没有更多数据
                continuation.resume(Pair(list, list.size >= pageSize))
            }.catch { throwable ->
                throwable.printStackTrace()
                // Resuming here as well keeps a failed request from leaving the caller suspended
                // forever.
                continuation.resume(Pair(emptyList(), false))
            }
        }

    companion object {
        /**
         * With 20 per page, a returned page of 20 reports more data, while a page of 19 ends
         * paging.
         */
        private val pageSize = 20
    }
}
