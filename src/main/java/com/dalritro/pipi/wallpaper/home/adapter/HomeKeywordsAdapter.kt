/*
 * Lists hot keywords as labels; binding sets each label's text and a click handler that opens
 * KeywordsActivity for that keyword, and gives rows an alternating right margin by adapter
 * position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity
import kotlinx.android.synthetic.main.item_home_tab_list_keywords_item.view.*

class HomeKeywordsAdapter :
    BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * 数据间隔
     */
    var itemMargin = ConvertUtils.dp2px(8f)

    private fun onKeywordClick(adapter: HomeKeywordsAdapter, bean: KeyWordsBean, view: View) {
        KeywordsActivity.start(adapter.context, bean)
    }

    /**
     * 热门关键字
     */
    override fun convert(helper: BaseViewHolder, item: KeyWordsBean) {
        helper.itemView.labelName.text = item.wd
        helper.itemView.labelName.setOnClickListener { view -> onKeywordClick(this, item, view) }
        // Even positions get itemMargin on the right and odd ones none: position 4 gives 4 % 2 ==
        // 0, so a right margin; position 5 gives 0. Rows whose layout params carry no margins are
        // left untouched.
        val pos = helper.layoutPosition
        val layoutParameter: ViewGroup.LayoutParams? = helper.itemView.layoutParams
        if (layoutParameter is ViewGroup.MarginLayoutParams) {
            if (pos % 2 == 0) {
                layoutParameter.setMargins(0, 0, itemMargin, 0)
            } else {
                layoutParameter.setMargins(0, 0, 0, 0)
            }
        }
    }
}
