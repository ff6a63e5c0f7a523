/*
 * Renders a day-based recommendation list in which each row is one DayRecommendDetailsBean, shown
 * in one of two layouts chosen by its type. convert sends each item to a binder for its type. Both
 * binders fill the day, month and description texts, then hand the row's nested RecyclerView to
 * setupDetailList. That method installs a non-scrolling list of the day's wallpapers. A tap in
 * that list tracks an event, opens the detail preview at the tapped wallpaper and reports a stat
 * for its id.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.StringDecoder

class RecommendTimeAdapter: BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * Registers one layout per item type; the when in convert must use these same two values, 0
     * and 1.
     */
    init {

        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)

    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // Types other than 0 and 1 fall through with nothing bound.
        when(item.type){
            0 -> {
                bindTodayItem(holder, item)


            }
            1 -> {
                bindCurrentItem(holder, item)
            }
        }
    }

    private fun bindTodayItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {

        val tvDD = holder.itemView.findViewById<TextView>(R.id.tvDD)

        tvDD.text = item.ddStr

        val tvYYMM = holder.itemView.findViewById<TextView>(R.id.tvYYMM)
        // Year and month share one view, joined with a dot as yyyyStr.mmStr.
        tvYYMM.text = "${item.yyyyStr}.${item.mmStr}"

        val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
        tvDes.text = item.getTagDes()


        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)
    }

    private fun bindCurrentItem(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        // This layout puts day and month in separate views and shows no year.
        val tvDD = holder.itemView.findViewById<TextView>(R.id.ddCur)
        tvDD.text = item.ddStr
        val tvMM = holder.itemView.findViewById<TextView>(R.id.mmCur)
        tvMM.text = item.mmStr
        val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDesCur)
        tvDes.text = item.getTagDes()
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)
        setupDetailList(recyclerView, item)
    }

    private fun setupDetailList(recyclerView: RecyclerView, item: DayRecommendDetailsBean) {
        // Vertical scrolling is turned off so that only the outer list scrolls and the nested list
        // lays out within its row.
        recyclerView.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        // A new adapter and click listener are created on every bind, so a recycled row replaces
        // the previous day's wallpapers instead of keeping them.
        val decorAdapter = RecommendDetailedAdapter()
        recyclerView.adapter = decorAdapter
        decorAdapter.setList(item.getWallpaperList())
        decorAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)

        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tracking event is sent before the detail screen is opened.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // The list handed to the preview is the nested adapter's own data, so the tapped position
        // points at the same wallpaper in the preview and in the stat report below.
        val previewModelList = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.openDetail(
            context,
            PreviewParams(previewModelList,position),
            pageTag = PageTag.DAY_RECOMMEND
        )
        // Reported after openDetail, using the tapped wallpaper's id.
        WallPaperModuleHelper.reportSetStats(4,
            previewModelList[position].id)


    }

}
