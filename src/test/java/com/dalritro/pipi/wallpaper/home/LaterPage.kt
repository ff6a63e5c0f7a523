package com.dalritro.pipi.wallpaper.home

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.robolectric.shadows.ShadowLooper

/** A list's footer asks for its next page, which fails offline as the tests run. */
object LaterPage {

    /** Asks for the next page and returns the footer's state once the answer is handled. */
    fun statusAfterLoading(more: BaseLoadMoreModule): LoadMoreStatus {
        more.loadMoreToLoading()
        // task by task, not idle: a failed page taken as loaded is asked for again and again
        repeat(1000) { if (more.loadMoreStatus == LoadMoreStatus.Loading) ShadowLooper.shadowMainLooper().runOneTask() }
        return more.loadMoreStatus
    }
}
