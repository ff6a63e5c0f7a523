/*
 * Multi-type list adapter for LandingBean rows with load-more support. Type 0 rows show a preview
 * image, a tag image, a list effect and debug info. Types 1 and 2 use the ad layout, run the same
 * binding and then load an ad into its flAd frame with a type-specific AdTag. The preview comes
 * from a cached file under the app cache path when that file exists, or from the item's
 * previewImage otherwise.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdLauncher
import unnamed.ColorParser
import unnamed.DebugInfoHelper
import unnamed.GlideLoader
import unnamed.ImageSourceFactory
import unnamed.StringDecoder

class LandingItemFragmenAdapter :
    BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * The cache path is read once, when the adapter is constructed.
     */
    private val basePath = WallPaperModuleHelper.getAppCacheSeparatorPath()
    /**
     * Resolved on the first ad load, then reused for every later ad, even if another activity
     * comes to the top.
     */
    private val activity by lazy {
        ActivityUtils.getTopActivity()
    }

    init {
            // Types 1 and 2 share a layout and differ only in the AdTag chosen in bindAd.
            addItemType(0, R.layout.item_landing_adapter_list)
            addItemType(1, R.layout.item_landing_adapter_list_for_ad)
            addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        // An item with any other type gets no binding at all.
        when (item.type) {
            0 -> bindItemView(helper, item)

            1 ->{
                bindAd(1, helper, item)
            }


            2 ->
                bindAd(2, helper, item)

        }

    }


    private fun bindItemView(holder: BaseViewHolder, item: LandingBean) {
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), item)
        // The placeholder colour fills the view until Glide delivers the image.
        holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // The path is basePath, then the item id, then an extra segment only when make is true,
        // then a fixed ending. For example, id 42 with make false gives basePath + "42" + ending.
        val landingFilePath = StringBuffer(basePath).apply {
            append(item.id)
            if (item.make) {
                append(StringDecoder.decode(""))
            }
            append(StringDecoder.decode(""))
        }.toString()
        val landingFile = File(landingFilePath)
        if (landingFile.exists()) {
            GlideLoader.with(context).load(landingFile)
                .into(holder.itemView.findViewById(R.id.landingPreviewImage))
        } else {
            GlideLoader.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.landingPreviewImage))
        }
        // Only a value of exactly 1 gets the VIP tag; any other value shows the default label
        // image.
        if (item.vipFeatures == 1)
            GlideLoader.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.landingTypeLabel))
        else
            GlideLoader.with(context).load(R.mipmap.bg_landing)
                .into(holder.itemView.findViewById(R.id.landingTypeLabel))

        DebugInfoHelper.showDebugInfo(holder.itemView.findViewById(R.id.llDebugRoot), item)
    }

    private fun bindAd(type: Int, holder: BaseViewHolder, item: LandingBean) {
        bindItemView(holder, item)
        // A recycled holder may still contain a previous row's ad, so the frame is cleared before
        // a new ad is loaded.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd)
            .removeAllViews()
        val adTag = when (type) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> null
        }
        if (adTag != null) {
            // The ad is shown in flAd as soon as it loads, and the row's layout position is passed
            // along with it.
            AdLauncher.Builder(adTag).position(holder.layoutPosition).container(
                ImageSourceFactory.create(
                    holder.itemView.findViewById<FrameLayout>(R.id.flAd)
                )
            ).autoShow().build().load(activity = activity)
        }
    }

    /**
     * 根据列表位置，设置占位色
     */
    private fun pickBackgroundColor(position: Int): Int {
        // The colour cycles every four rows; position 6 gives 6 % 4 = 2, the third colour. A
        // negative layoutPosition, such as -1 for a holder without a position, gives a negative
        // remainder and falls to else.
        return when (position % 4) {
            0 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            1 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            2 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            3 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            else -> ColorParser.parseColorOrDefault( StringDecoder.decode(""))
        }
    }
}
