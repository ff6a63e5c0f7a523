/*
 * Binds one wallpaper detail page per item: each bind loads the wallpaper as a bitmap, puts it in
 * the image view, then passes that view to loadBigImage, and wires a set-wallpaper button plus a
 * root tap that toggles the button. The button's visible state is kept as a Boolean in
 * itemView.tag, which showSetButton and hideSetButton write and the root click reads. Every bound
 * holder is also recorded in the shared controller's itemHolders under its layout position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_static_make.view.*
import unnamed.DetailItem
import unnamed.GlideLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperVideoController

class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    wallpaperType: String?,
    var cache: WallPaperVideoController
) : BaseDetailAdapter(
    activity, 1, wallpaperType,
    R.layout.layout_wallpaper_detail_4_static_make
) {

    private fun showSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag mirrors the button's visibility so the root click knows which way to toggle.
        holder.itemView.tag = true
        holder.itemView.tvSetWallpaper.visibility = View.VISIBLE
    }

    private fun hideSetButton(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.tvSetWallpaper.visibility = View.GONE
    }


    /**
     * 绑定 ImageView
     */
    private fun bindImage(
        holder: BaseViewHolder, bean: WallPaperBean
    ) {
        // A rebound holder always starts with the button shown and its tag set to true.
        showSetButton(holder, bean)
        holder.itemView.ivDetail.visibility = View.VISIBLE
        // 加载大图
        clearEarlierImage(holder)
        // The returned target is stored under this holder as key, replacing any earlier entry for
        // it.
        previewTargets[holder] = GlideLoader.with(context).asBitmap().load(bean.wallpaperImg).into(object: CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.itemView.ivDetail.setImageBitmap(resource)
                // loadBigImage runs only after the bitmap has arrived, on the same ImageView.
                loadBigImage(holder.itemView.ivDetail, bean)
            }
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })

    }

    /**
     * 绑定事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {

        // 设置为静态壁纸
        holder.itemView.tvSetWallpaper.setOnClickListener {
            // Clicks within 1000 ms of the last accepted click on this view are dropped.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            showSetAd(holder, bean)
        }

        // 点击切换设置按钮的显示
        holder.itemView.flRoot.setOnClickListener {
            // Any tag other than true, null included, counts as hidden, so the tap shows the
            // button.
            if (holder.itemView.tag == true) hideSetButton(holder, bean) else showSetButton(holder, bean)
        }
    }

    public override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindImage(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layout position, so a holder bound later at the same position overwrites the
        // entry there.
        cache.itemHolders[holder.layoutPosition] = DetailItem(holder, bean)
    }

}
