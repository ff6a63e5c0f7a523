/*
 * Fetches theme tab data with a network POST and exposes it as read-only LiveData; observers of
 * getTabList receive either the parsed list or, when the request fails, an empty list.
 */
package com.dalritro.pipi.wallpaper.iconset.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import com.drake.net.Post
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.ParamsBody
import unnamed.ResponseConverter
import unnamed.StringDecoder

class IconSetVM : ViewModel() {

    private val tabList = MutableLiveData<List<ThemeTabBean>>()

    fun getTabList(): LiveData<List<ThemeTabBean>> = tabList

    fun fetchTabList() {
        scopeLife {
            val list = Post<List<ThemeTabBean>>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(StringDecoder.decode("") to StringDecoder.decode(""))
            }.await()

            // postValue delivers the value on the main thread, whatever thread the coroutine
            // resumes on.
            tabList.postValue(list)
        }.catch {
            // On any failure, publish an empty tab list
            tabList.postValue(emptyList())
        }
    }
}
