/*
 * Pages through ThemeBean results with a POST request and wraps the request scope in a suspending
 * call; keyword is shared state read on each fetch.
 */
package com.dalritro.pipi.wallpaper.iconset.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ParamsBody
import unnamed.ResponseConverter
import unnamed.StringDecoder

class IconSetListVM : ViewModel() {
    /**
     * Set this before calling fetchList, since each call sends whatever value it holds at that
     * moment.
     */
    var keyword: String = ""

    // Loads one page; the flag tells whether a full page came back, i.e. more may follow.
    // On failure an empty list and false are returned.
    suspend fun fetchList(index: Int): Pair<List<ThemeBean>, Boolean> =
        suspendCoroutine { continuation ->
            scopeLife {
                val result = Post<List<ThemeBean>>(StringDecoder.decode("")) {
                    converter = ResponseConverter()
                    // Sends the page index, the page size, the keyword and one fixed fourth field
                    // as request parameters.
                    body = ParamsBody(
                        StringDecoder.decode("") to index,
                        StringDecoder.decode("") to PAGE_SIZE,
                        StringDecoder.decode("") to keyword,
                        StringDecoder.decode("") to StringDecoder.decode("")
                    )
                }
                val list = result.await()
                // With PAGE_SIZE 10, ten items give true and seven give false.
                continuation.resume(list to (list.size >= PAGE_SIZE))
            }.catch {
                it.printStackTrace()
                // Resuming here as well keeps the suspended caller from waiting forever after an
                // error.
                continuation.resume(emptyList<ThemeBean>() to false)
            }
        }

    companion object {
        private val PAGE_SIZE = 10
    }
}
