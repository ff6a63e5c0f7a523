/*
 * Shows past search terms as a list. BaseQuickAdapter calls convert for each row and passes in one
 * SearchHistoryBean.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.item_search_history_list.view.*

/**
 * @Description 搜索记录列表
 */
class SearchHistoryListAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {
    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        holder.itemView.apply {
            // Only the name is bound, so an empty name shows an empty row.
            tvTagName.text = item.name
        }
    }
}
