/*
 * Binds gravity wallpaper rows for the grid, and each bean's type selects the layout. Type 0 is a
 * plain wallpaper cell. Types 1 and 2 share an ad layout: it draws the same wallpaper content,
 * then loads an ad into its container. The ad load needs an activity, which is taken lazily from
 * the top of the activity stack the first time an ad row binds.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdLauncher
import unnamed.DebugInfoHelper
import unnamed.GlideLoader
import unnamed.ImageSourceFactory

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(),
    LoadMoreModule {


    /**
     * Resolved once on first access and reused for every later ad row.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    init {
        // Type keys must match the GravityBean.type values handled in convert; 1 and 2 share one
        // layout and differ only in their ad tag.
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        // A bean with any other type value is left unbound.
        when (bean.type) {
            0 -> {
                bindItem(holder, bean)
            }

            1 -> bindAdItem(1, holder, bean)
            2 -> bindAdItem(2, holder, bean)
        }

    }

    private fun bindItem(holder: BaseViewHolder, bean: GravityBean) {
        GlideLoader.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById(R.id.gravityPreviewImage))
        GlideLoader.with(context)
            .load(if (bean.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(holder.itemView.findViewById(R.id.imgTag))
        val llDebugRoot = holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)
        DebugInfoHelper.showDebugInfo(llDebugRoot, bean)
    }

    private fun bindAdItem(i: Int, holder: BaseViewHolder, bean: GravityBean) {
        bindItem(holder, bean)
        // Cleared first because a recycled holder may still hold an ad view from an earlier
        // binding.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val adTag = when (i) {
            1 -> AdTag.AD_33028
            2 -> AdTag.AD_33021
            else -> null
        }
        if (adTag != null) {
            // The request carries the holder's current layout position along with the tag, and the
            // ad is placed in the row's flAd container.
            AdLauncher.Builder(adTag)
                .setPosition(holder.layoutPosition)
                .setContainer(
                    ImageSourceFactory.create(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
                )
                .build()
                .create()
                .load(activity!!)
        }
    }
}
