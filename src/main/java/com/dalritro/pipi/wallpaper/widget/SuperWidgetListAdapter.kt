/*
 * Binds a list that mixes widget cards with ad slots, choosing the layout from
 * WidgetInfoBean.itemType. Type 0 shows a cover image and a name. Types 1 and 2 share one ad
 * layout and load an ad into its FrameLayout, each with a different slot.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

import unnamed.AdContainerFactory
import unnamed.AdLauncher
import unnamed.GlideLoader

//超级小窗
class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)

    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {

        // Any itemType other than 1 or 2 takes the card branch.
        when (item.itemType) {
            1, 2 -> {

                val vg = holder.getView<FrameLayout>(com.versatile.bbzmtb.R.id.flAd)
                // Holders are recycled, so the previous ad view is removed before the new one
                // loads.
                vg.removeAllViews()
                // If the context is not an Activity, binding stops and the container is left
                // empty.
                val activity = holder.itemView.getContext() as? Activity ?: return
                // Type 1 maps to AD_33029 and type 2 maps to AD_33022.
                val slotId = if (item.itemType == 1) {
                    AdTag.AD_33029
                } else {
                    AdTag.AD_33022
                }
                // The adapter position is passed to the loader along with a container wrapping the
                // cleared FrameLayout.
                AdLauncher.Builder(slotId).
                setPosition(holder.getLayoutPosition()).
                setAdContainer(AdContainerFactory.create(vg)).
                build().createLoader().
                loadAd(activity)

            }
            else -> {
                val imgCover = holder.getView<ImageView>(com.versatile.bbzmtb.R.id.imgCover)

                // A null thumbnail URL or name is replaced by an empty string before loading or
                // setting text.
                GlideLoader.with(context).load(item.widgetThumbUrl ?: "").into(
                    imgCover
                )
                val tvName = holder.getView<TextView>(com.versatile.bbzmtb.R.id.tvName)
                tvName.setText(item.widgetName ?: "")
            }


        }

    }
}
