/*
 * Binds video community beans to grid cells by loading each thumbUrl into the cover image with
 * GlideLoader. Through RecyclerHost it exposes its RecyclerView and a position-to-videoId lookup,
 * and LoadMoreModule supplies the loadMoreModule the activity pages with.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_video_community_list.view.*
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader
import unnamed.RecyclerHost

/**
 * 视频社区列表适配器
 */
class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    RecyclerHost, LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        GlideLoader.with(context).load(item.thumbUrl).into(holder.itemView.imgCover)
    }

    override val hostRecyclerView: RecyclerView
        get() = recyclerView

    /**
     * Returns an empty string for a position past the end of data or for a bean without videoId.
     */
    override fun getVideoIdAt(position: Int): String {
        if (position < data.size) {
            val bean = data[position]
            return bean.videoId ?: ""
        }
        return ""
    }

}
