/*
 * Shows hot subject rows that are either tag groups or ad slots, chosen by itemType. A tag group
 * row gets a position-based background, its title, a nested horizontal HotItemListAdapter of its
 * wallpapers and a more button. Tapping a nested wallpaper logs an event and opens the detail
 * screen; the nested more cell and the more button open WallPaperListByTagActivity for the group.
 * Ad rows load into flAd through the activity given to the constructor.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_hot_tag_list.view.*
import kotlinx.android.synthetic.main.item_hot_tag_list_for_ad.view.*
import unnamed.AdContainer
import unnamed.AdLauncher
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.StringDecoder

class HotSubjectAdapter(var activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * These type numbers must match the itemType values that convert switches on.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    /**
     * 绑定广告
     */
    private fun bindAd(helper: BaseViewHolder, item: TagGroupBean) {
        // Clearing first keeps a recycled row from holding an earlier ad beside the new one.
        helper.itemView.flAd.removeAllViews()

        // A fresh launcher and container are built on every bind, so each bind starts a new ad
        // load.
        val builder = AdLauncher.Builder(AdTag.AD_33017).withDefaults()
        val adContainer = AdContainer()
        adContainer.attachTo(helper.itemView.flAd)
        builder.container(adContainer).build().load(activity)
    }

    private fun setItemBackground(view: View, i: Int) {
        view.setBackgroundResource(
            when (i.rem(3)) {
                0 -> R.drawable.bg_item_hot_subject_list
                1 -> R.drawable.bg_item_hot_subject_list_1
                else -> R.drawable.bg_item_hot_subject_list_2
            }
        )
    }

    private fun onMoreClick(adapter: HotSubjectAdapter, bean: TagGroupBean, view: View) {
        adapter.openWallPaperListByTag(bean)
    }

    /**
     * 热门标签
     */
    private fun bindTagGroup(helper: BaseViewHolder, item: TagGroupBean) {
        setItemBackground(helper.itemView.rootView, helper.layoutPosition)
        val tagList = item.list
        helper.itemView.tvTagTitle.text = item.name
        // The layout manager and nested adapter are recreated on each bind, and the listeners
        // capture this group, so clicks in a recycled row refer to the group just bound.
        helper.itemView.rcvTagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val itemListAdapter = HotItemListAdapter()
        helper.itemView.rcvTagList.adapter = itemListAdapter
        itemListAdapter.setNewData(tagList)
        itemListAdapter.setOnItemClickListener { adapter, view, position -> onTagItemClick(this, item, adapter, view, position) }
        helper.itemView.tvMore.setOnClickListener { view -> onMoreClick(this, item, view) }
    }

    private fun onTagItemClick(adapter: HotSubjectAdapter, bean: TagGroupBean, clickedAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position comes from the nested adapter, so it indexes that adapter's own data.
        val data = clickedAdapter.data as MutableList<WallPaperBean>
        val clickItem = data[position]
        // Type 0 is a wallpaper cell and type 4 the cell with the more layout; other types do
        // nothing.
        if (clickItem.itemType == 0) {
            EventTracker.track(eventName = StringDecoder.decode(""), extendParams = EventTracker.buildEvent(
                moduleName = StringDecoder.decode(""),
                keyword = StringDecoder.decode(""),
                materialName = StringDecoder.decode(""),
                materialId = StringDecoder.decode("")
            ))
            val previewParams = adapter.buildDetailArgs(data, position)
            DetailPresenter.openDetail(adapter.context, previewParams, pageTag = PageTag.SUBJECT)
        } else if (clickItem.itemType == 4) {
            //更多
            EventTracker.track(eventName = StringDecoder.decode(""), extendParams = EventTracker.buildEvent(
                moduleName = StringDecoder.decode(""),
                keyword = StringDecoder.decode(""),
                materialName = StringDecoder.decode(""),
                materialId = StringDecoder.decode(""),
                materialType = bean.name.toString()
            ))
            // Same destination as the more button, after an event that also carries the group
            // name.
            adapter.openWallPaperListByTag(bean)
        }
    }

    /**
     * Keeps only beans with type == 0 and returns them with the tapped bean's index among them,
     * found by id; the last id match wins, and no match leaves 0. Example: for [A type 0 id 1, B
     * type 1 id 2, C type 0 id 3], tapping position 2 gives data [A, C] and index 1.
     */
    private fun buildDetailArgs(list: List<WallPaperBean>, position: Int): PreviewParams {
        val bean = list[position]
        val data = mutableListOf<WallPaperBean>()
        list.forEach {
            if (it.type == 0) {
                data.add(it)
            }
        }
        var index = 0
        data.forEachIndexed { inlineIndex, item ->
            if (item.id == bean.id) {
                index = inlineIndex
            }
        }

        return PreviewParams(data, index)
    }

    private fun openWallPaperListByTag(bean: TagGroupBean?) {
        // A null group opens nothing; otherwise id and name go as extras under decoded keys.
        bean?.let {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean.id)
            intent.putExtra(StringDecoder.decode(""), bean.name)
            context.startActivity(intent)
        }
    }

    override fun convert(helper: BaseViewHolder, item: TagGroupBean) {
        when (item.itemType) {
            1 -> {
                bindAd(helper, item)
            }
            0 -> {
                bindTagGroup(helper, item)
            }
        }
    }
}
