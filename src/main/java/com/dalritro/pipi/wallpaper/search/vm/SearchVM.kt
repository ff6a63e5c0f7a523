/*
 * Saves each search key to a persisted history and merges the outcomes of three result sources
 * into one value for observers. search() resets the tracking and expects three reports. Each
 * onSourceResult call counts once per source, and when the last report arrives the chosen source
 * index is posted to resultLiveData. The history is a JSON list in MmkvStore, newest first, capped
 * at ten entries. search() must run before the reports so that pendingCount is set.
 */
package com.dalritro.pipi.wallpaper.search.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import java.util.BitSet
import unnamed.MmkvStore
import unnamed.StringDecoder

class SearchVM : ViewModel() {

    private val resultLiveData = MutableLiveData<Int>()
    /**
     * One bit per source index 0..2, set once that source has reported since the last search, so
     * repeat reports are ignored.
     */
    private val loadedSources = BitSet(3)
    private val sourceResults = BooleanArray(3)
    /**
     * Number of reports still awaited; the result is posted only when this reaches zero.
     */
    private var pendingCount = 0

    private fun saveHistory(searchKey: String) {
        val bean = SearchHistoryBean().apply {
            name = searchKey
        }
        val mmkv = MmkvStore
        val jsonStr = mmkv.getString(StringDecoder.decode(""))
        if (jsonStr.isEmpty()) {
            mmkv.putString(
                StringDecoder.decode(""), GsonUtils.toJson(ArrayList<SearchHistoryBean>().apply {
                    add(bean)
                })
            )
            return
        }
        val gsonUtils = GsonUtils.fromJson<List<SearchHistoryBean>>(jsonStr, GsonUtils.getListType(SearchHistoryBean::class.java))
        // Finds an entry with the same name so it moves to the front instead of appearing twice;
        // -1 when there is none.
        val oldIndex = gsonUtils.withIndex().find { 
            it.value.name.equals(searchKey)
        }?.index?: -1
        val mutable = gsonUtils.toMutableList()
        if (oldIndex != -1) {
            mutable.removeAt(oldIndex)
        }
        mutable.add(0, bean)
        // Keeps the newest ten: with ten stored and a new key added, the oldest entry is dropped.
        val json = GsonUtils.toJson(if (mutable.size > 10) mutable.subList(0, 10) else mutable)
        MmkvStore.putString(StringDecoder.decode(""), json)
    }

    fun getResultLiveData(): LiveData<Int> = resultLiveData

    fun search(searchKey: String) {
        loadedSources.clear()
        pendingCount = 3
        saveHistory(searchKey)
    }

    fun onSourceResult(sourceIndex: Int, success: Boolean) {
        if (sourceIndex < 0 || sourceIndex >= 3) return
        if (loadedSources.get(sourceIndex)) return // 防止重复

        loadedSources.set(sourceIndex)
        sourceResults[sourceIndex] = success
        pendingCount--
        if (pendingCount != 0) return

        // Source 2 wins, then 0, then 1, and 2 is also posted when none succeeded; for example,
        // results [true, true, false] give 0.
        val result = when {
            sourceResults[2] -> 2
            sourceResults[0] -> 0
            sourceResults[1] -> 1
            else -> 2
        }
        // postValue accepts reports from any thread and delivers the value to observers on the
        // main thread.
        resultLiveData.postValue(result)
    }
}
