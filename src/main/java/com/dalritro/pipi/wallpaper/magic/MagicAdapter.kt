/*
 * Binds MagicBean items in a list and picks a layout by item type: 0 uses the plain item layout,
 * while 1 and 2 share the ad layout. convert dispatches on the type. Both ad types first bind the
 * same preview as a plain item, then load an ad into the flAd container. The preview prefers a
 * locally cached image over the remote previewImage, and its background color cycles by list
 * position.
 */
package com.dalritro.pipi.wallpaper.magic

import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

import java.io.File

import unnamed.AdLauncher
import unnamed.ColorParser
import unnamed.GlideLoader
import unnamed.ImageSourceFactory
import unnamed.StringDecoder

class MagicAdapter() : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null),
    LoadMoreModule {
    /**
     * Read once when the adapter is created, so later changes to the cache root are not seen.
     */
    private var cacheDir = WallPaperModuleHelper.getAppCacheRootPath()
    /**
     * Resolved on the first ad load and reused for every later load, even if another activity has
     * come to the top.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }
    init {
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    private fun bindPreview(holder: BaseViewHolder, item: MagicBean) {
        ListShowEffectHelper.showEffect(holder.itemView.findViewById(R.id.lottieAnimView), item)
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage).setBackgroundColor(
            pickBackgroundColor(holder.layoutPosition)
        )
        
        // 优先使用本地缓存的预览图
        val sb = StringBuffer(cacheDir)
        // No separator is added, so the path is exactly cacheDir followed by the item id and the
        // decoded suffix.
        sb.append(item.id).append(StringDecoder.decode(""))
        val file = File(sb.toString())
        if (file.exists()) {
            GlideLoader.with(context)
                .load(file)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        } else {
            GlideLoader.with(context)
                .load(item.previewImage)
                .into(holder.itemView.findViewById(R.id.magicPreviewImage))
        }
        // Any value other than 1 gets the bg_magic label.
        if (item.vipFeatures == 1) {
            GlideLoader.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }else{
            GlideLoader.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById(R.id.magictypeLabel))
        }
    }

    /**
     * 绑定广告条目：先绑定预览，再按条目类型（position 为 1 或 2）选择广告位，
     * 以条目的 layoutPosition 作为位置参数，将广告加载到 flAd 容器中。
     */
    private fun bindAd(position: Int, holder: BaseViewHolder, item: MagicBean) {
        bindPreview(holder, item)
        // Holders are recycled, so the container may still hold the ad view from an earlier
        // binding.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        val helper = when (position) {
            1 -> AdLauncher.Builder(AdTag.AD_33026)
                .setPosition(holder.layoutPosition)
                .setContainer(ImageSourceFactory.toImageSource(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .build()
                .create()

            2 -> AdLauncher.Builder(AdTag.AD_33019)
                .setPosition(holder.layoutPosition)
                .setContainer(ImageSourceFactory.toImageSource(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .build()
                .create()
            else -> null
        }
        // helper is null only in the else branch, which convert never reaches because it passes
        // only 1 or 2.
        helper?.load(activity)
    }

    private fun pickBackgroundColor(position: Int): Int {
        // Colors repeat every four rows, so layoutPosition 6 gives 6 % 4 = 2. The else branch is
        // reached only for a negative position, such as -1 from an unbound holder, because -1 % 4
        // is -1 in Kotlin.
        return when (position % 4) {
            0 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            1 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            2 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            3 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            else -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Types without a case here bind nothing.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }

            1 -> {
                bindAd(1, holder, item)
            }

            2 -> {
                bindAd(2, holder, item)
            }
        }
    }

}
