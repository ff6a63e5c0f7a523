/*
 * Reports each list item once, when it is fully visible after scrolling stops. attach stores the
 * host and callback and registers the scroll listener. On each idle state, reportVisibleItems
 * walks the completely visible positions and asks the host for each item's id. It passes every
 * unseen, non-empty id to the callback and records it in reportedIds. clearReportedIds lets the
 * same ids be reported again, and detach unregisters the listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.RecyclerHost

/**
 * 功能描述：用于列表曝光用  用法：attach(this as RecyclerHost) { eventBean -> }
 */
class ListDataEventHelper {
    var recyclerHost: RecyclerHost? = null
    var reportedIds = arrayListOf<String>()

    fun attach(host: RecyclerHost, callback: (EventBean) -> Unit) {
        recyclerHost = host
        this.callback = callback
        host.hostRecyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        recyclerHost?.hostRecyclerView?.removeOnScrollListener(scrollListener)
    }

    fun clearReportedIds(){
        reportedIds.clear()
    }

    var callback: (EventBean) -> Unit = {}

    var scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }
        }

    fun reportVisibleItems() {
        // Any exception, for example from the host's id lookup, is printed, and the rest of that
        // pass is dropped.
        try {
            val layoutManager = recyclerHost?.hostRecyclerView?.layoutManager
            // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are handled;
            // other layout managers report nothing.
            if (layoutManager is LinearLayoutManager) {

                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                for (i in firstVisibleItem..lastVisibleItem) {
                    val beanId = recyclerHost?.getVideoIdAt(i) ?: ""
                    // 仅当beanId不为空且没有上报过，才上报该数据
                    if (!reportedIds.contains(beanId) && !TextUtils.isEmpty(beanId)) {
                        reportedIds.add(beanId)
                        callback(EventBean(beanId))
                    }
                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    @Keep
    data class EventBean(
        var beanId: String
    )


}
