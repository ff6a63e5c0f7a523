/*
 * Binds a mixed wallpaper list on a multi-item quick adapter with load-more support. Each item's
 * itemType selects a layout registered in init and a branch in convert. The branches are wallpaper
 * rows, day-recommend and tag cards that share bindCard, and top or bottom banner ad rows. Callers
 * set the ad tags and the owning fragment before binding, and wallpaper rows can also carry an
 * inline ad chosen by coverAdType.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.GlideLoader

/**
 * 壁纸列表适配器：壁纸、每日推荐卡片(5)、标签卡片(6)、横幅广告(9, 10)
 */
class WallPaperListAdapter(
    val activity: Activity,
    data: ArrayList<WallPaperBean>,
    var showLike: Boolean = false,
    var type: Int = 0,
    var showAd: Boolean = true,
    var tabType: Int = 0
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(data), LoadMoreModule {

    enum class AdapterMode { NORMAL, TEXT_LOCK, DECORATE }

    var style = 0
    private var adapterMode = AdapterMode.NORMAL
    private var topAdTag: AdTag? = null
    private var bottomAdTag: AdTag? = null
    private var fragment: Fragment? = null

    init {
        // These six types all use the wallpaper row layout and fall through to bindWallpaper in
        // convert.
        for (wallpaperType in intArrayOf(0, 1, 2, 7, 8, 11)) {
            addItemType(wallpaperType, R.layout.item_wallpaper_list)
        }
        addItemType(5, R.layout.item_wallpaper_list_day_recommend)
        addItemType(6, R.layout.item_wallpaper_list_tag)
        addItemType(9, R.layout.item_wallpaper_list_banner_ad)
        addItemType(10, R.layout.item_wallpaper_list_banner_ad)
    }

    fun setTopAdTag(adTag: AdTag) {
        topAdTag = adTag
    }

    fun setBottomAdTag(adTag: AdTag) {
        bottomAdTag = adTag
    }

    /** 列表的图片随所在 Fragment 的生命周期加载 */
    fun bindFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (item.itemType) {
            5 -> bindCard(holder, item.wallpaperImg, item.tagDayStr, item.rowDoc)
            // Tag cards use the first imgUrls entry as the cover, or wallpaperImg when imgUrls is
            // null or empty.
            6 -> bindCard(holder, item.imgUrls?.firstOrNull() ?: item.wallpaperImg, item.tagName, item.tagDes)
            9 -> loadAd(holder, topAdTag)
            10 -> loadAd(holder, bottomAdTag)
            else -> bindWallpaper(holder, item)
        }
    }

    private fun bindCard(holder: BaseViewHolder, cover: String?, title: String?, des: String?) {
        GlideLoader.with(context).load(cover ?: "").into(holder.getView<ImageView>(R.id.imgHomeTabListItem))
        holder.setText(R.id.tvItemTitle, title)
        holder.setText(R.id.tvItemDes, des)
    }

    private fun bindWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        (fragment?.let { GlideLoader.with(it) } ?: GlideLoader.with(context)).load(item.reSizeImg).into(holder.getView<ImageView>(R.id.imgHomeTabListItem))
        holder.getView<ImageView>(R.id.imgWallpaperType).apply {
            visibility = if (item.vipFeatures == 1) View.VISIBLE else View.GONE
            setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        }
        holder.getView<TextView>(R.id.tvLikeNum).apply {
            visibility = if (showLike) View.VISIBLE else View.GONE
            text = item.likeNumStr
        }
        // FIXED_AD rows reuse the top tag and N21_AD rows the bottom tag; any other cover type
        // gets no inline ad and its slot is hidden.
        val adTag = when (item.coverAdType) {
            ListDataHelper.ListAdType.FIXED_AD -> topAdTag
            ListDataHelper.ListAdType.N21_AD -> bottomAdTag
            else -> null
        }
        holder.getView<FrameLayout>(R.id.flAd).visibility = if (adTag == null) View.GONE else View.VISIBLE
        loadAd(holder, adTag)
    }

    private fun loadAd(holder: BaseViewHolder, adTag: AdTag?) {
        val adLayout = holder.getView<FrameLayout>(R.id.flAd)
        // Cleared on every bind because holders are recycled; otherwise a reused row would keep
        // the previous row's ad view.
        adLayout.removeAllViews()
        // With ads turned off or no tag set yet, the slot stays empty.
        if (!showAd || adTag == null) return
        // The payload is the data index: with one header, layout position 4 gives 3.
        AdLauncher.Builder(adTag)
            .payload(holder.layoutPosition - headerLayoutCount)
            .container(AdContainer().apply { attach(adLayout) })
            .callback(WallPaperListAdapterAdListener(holder, this))
            .build()
            .load(activity)
    }
}
