/*
 * Grid list of wallpapers for one source, chosen by an Int extra that matches a PostType code.
 * initViews reads that code, titles the page and wires up a two-column list. initData then loads
 * through WallPaperListPresenter, whose onDataLoaded replaces the adapter's list. Tapping an item
 * opens MultiWallpaperDetailAct with the item as JSON plus the source code.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.GlideLoader
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter
import unnamed.WallPaperListView

/**
 * 多壁纸的选择来源：收藏、下载、设置过的动态壁纸；点一项去预览并加入多壁纸
 */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * code is the value that travels in intents; title becomes the page title.
     */
    enum class PostType(val code: Int, val title: String) {
        COL(1, "我的收藏"),
        DOWNLOAD(2, "我的下载"),
        HISTORY(3, "设置历史")
    }

    companion object {
        /**
         * Intent extra from which this page reads its source type.
         */
        const val key = "multiclass_post_type"
        /**
         * Extra that passes the same source code on to the opened detail page.
         */
        const val postTypeExtraKey = "multiclass_post_type_of_detail"

        /**
         * Example: code 2 gives the DOWNLOAD title, and an unknown code such as 7 gives an empty
         * title.
         */
        fun postTypeName(code: Int): String =
            PostType.values().firstOrNull { it.code == code }?.title ?: ""
    }

    private var postType = PostType.COL.code

    private val adapter = object : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            // The add label is hidden on every item of this list.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
            GlideLoader.with(context).load(item.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initViews() {
        super.initViews()
        // A missing extra falls back to COL, whose code is 1.
        postType = intent.getIntExtra(key, PostType.COL.code)
        findViewById<TextView>(R.id.tvTitle).text = postTypeName(postType)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rcvList)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty_for_wallpaper_list)
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java).apply {
                // The bean is serialized with Gson, so the whole item travels in the intent rather
                // than just its id.
                putExtra(MultiWallpaperDetailAct.beanExtraKey, GsonUtils.toJson(adapter.data[position]))
                putExtra(postTypeExtraKey, postType)
            })
        }
    }

    override fun initData() {
        super.initData()
        val callback: (ArrayList<WallPaperBean>) -> Unit = { adapter.setList(it) }
        val presenter = WallPaperListPresenter(object : WallPaperListView {
            override fun onDataLoaded(list: ArrayList<WallPaperBean>) = callback(list)
        })
        // The history source calls loadWallPapers with three numbers. COL and DOWNLOAD both take
        // the second call with the same decoded argument, and both calls ask for 20 items.
        if (postType == PostType.HISTORY.code) presenter.loadWallPapers(1, 20, 0)
        else presenter.loadWallpapers(1, StringDecoder.decode(""), 20)
    }
}
