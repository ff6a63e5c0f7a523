/*
 * Binds a mixed list of themes and ad slots. Type 0 rows show a theme's cover, author, title,
 * usage text and VIP badge, while types 1 and 2 share one ad layout and differ only in the AdTag
 * they load. Each ad bind clears its container and then builds an AdLauncher with the row's
 * position and an AdContainer. That container's style provider returns ThemeListAdStyle only for
 * ad type 51. The activity used to load ads is read once, lazily, from ActivityUtils and reused
 * afterwards.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AdContainer
import unnamed.AdData
import unnamed.AdLauncher
import unnamed.AdPipelineResult
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader
import unnamed.ImageSourceFactory
import unnamed.ThemeListAdStyle

class ThemeListAdapter :
    BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(), LoadMoreModule {
    init {
        // These type values must match ThemeBean.itemType; 1 and 2 share the ad layout.
        addItemType(0,R.layout.item_theme_list)
        addItemType(1,R.layout.item_theme_list_for_ad)
        addItemType(2,R.layout.item_theme_list_for_ad)
    }
    /**
     * Resolved on the first ad bind and cached for the adapter's lifetime; Kotlin's lazy also
     * caches null, in which case ad rows stay empty.
     */
    private val topActivity by lazy {
        ActivityUtils.getTopActivity()
    }

    override fun convert(holder: BaseViewHolder, itemBean: ThemeBean) {
        // Item types other than 0, 1 and 2 bind nothing.
        when(itemBean.itemType){
            0 ->{
                bindNormalItem(holder,itemBean)
            }
            1 ->{
                loadAdView(1,holder)
            }
            2 -> {
                loadAdView(2, holder)
            }
        }
    }
    /***
     * 加载广告
     */
    private fun loadAdView(itemViewType: Int,holder: BaseViewHolder) {
        // Clearing first keeps a recycled holder from showing the previous row's ad.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        if (topActivity == null) {
            return
        }
        // Type 1 maps to AD_33029 and type 2 to AD_33022; any other value gives null and nothing
        // is loaded.
        val adTag = when (itemViewType) {
            1 -> {
                AdTag.AD_33029
            }
            2 -> {
                AdTag.AD_33022
            }
            else -> {
                null
            }
        }

        if (adTag != null) {
            // The row's current layout position is passed as the slot position; the non-null
            // assertion holds because of the early return above.
            AdLauncher.Builder(adTag).setPosition(holder.layoutPosition).setContainer(createItemProvider(holder.itemView.findViewById<FrameLayout>(R.id.flAd))).enableAutoShow().build().load(topActivity!!)
        }
    }

    /***
     * 加载不同广告条件
     */
    private fun createAdViewProvider(
        adType: Int,
        context: Context,
        itemView: ViewGroup,
        adData: AdData
    ): AdPipelineResult? {
        // Only ad type 51 gets the theme-list style; every other type returns null, and adData is
        // not used.
        return when (adType) {
            51 -> {
                ThemeListAdStyle(context, itemView)
            }
            else -> {
                null
            }
        }
    }

    /***
     * 加载主题普通样式
     * @param holder
     * @param itemBean
     */
    private fun bindNormalItem(holder: BaseViewHolder, itemBean: ThemeBean) {
        holder.itemView.run {
            GlideLoader.with(this@ThemeListAdapter.context)
                .load(itemBean.coverImg)
                .into(findViewById<ImageView>(R.id.imgCover))
            // The avatar is requested only when both author and headUrl are present, with a
            // placeholder shown while it loads.
            itemBean.author?.headUrl?.let {
                GlideLoader.with(this@ThemeListAdapter.context).load(it)
                    .placeholder(R.drawable.place_holder_c12)
                    .into(findViewById<CircleImageView>(R.id.imgAuthor))
            }
            // Missing text fields become an empty string, so a recycled row does not keep the old
            // text.
            findViewById<TextView>(R.id.tvName).setText(itemBean.themeTitle?:"")
            findViewById<TextView>(R.id.tvAuthor).setText(itemBean.author?.name?:"")
            findViewById<TextView>(R.id.tvUseInfo).setText(itemBean.usedCountStr?:"")
            // Both branches set visibility, so a recycled view never keeps the previous row's
            // badge; any value other than 1 hides it.
            if (itemBean.vipFeatures == 1) {
                findViewById<ImageView>(R.id.vipLogo).setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.vipLogo).setVisibility(View.GONE)
            }

        }

    }
    /**
     * 创建插入子Item提供者
     */
    private fun createItemProvider(itemView: ViewGroup): AdContainer {
        // Each bind creates a new AdContainer attached to the row's ad frame, with its style
        // provider routed through createAdViewProvider.
        val provider = AdContainer()
        provider.setStyleProvider { adType, context, parentContainer, adData ->
            createAdViewProvider(adType, context, parentContainer, adData)
        }
        provider.attach(itemView)
        return provider
    }
}
