/*
 * Holds a LiveData list of theme tabs for observers and fills it with a POST request run in a
 * coroutine scope. The response is parsed by ResponseConverter, and the request body is built with
 * ParamsBody. On failure, an event is reported through EventTracker instead.
 */
package com.dalritro.pipi.wallpaper.iconhome.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.ParamsBody
import unnamed.ResponseConverter
import unnamed.EventTracker
import unnamed.StringDecoder

class IconHomeVM : ViewModel() {
    private val tabList = MutableLiveData<List<ThemeTabBean>>()

    /**
     * Exposed as read-only LiveData so observers cannot post values; only this class writes
     * tabList.
     */
    fun getTabList(): LiveData<List<ThemeTabBean>> = tabList

    fun logEvent(eventName: String, type: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), eventName, type)
        )
    }

    // Loads the tab list; on failure the error is tracked and an empty list is posted.
    fun fetchTabList() {
        scopeLife {
            val list = Post<List<ThemeTabBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(StringDecoder.decode("") to StringDecoder.decode(""))
            }.await()
            // postValue can be called from any thread.
            tabList.postValue(list)
        }.catch {
            logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            tabList.postValue(emptyList())
        }
    }
}
