/*
 * Binds each wallpaper page of a detail pager whose layout holds a player view, a still image and
 * a tappable overlay with decorate, charge and apply buttons. convert first sets up the view, then
 * wires its click handlers, and only then records the holder with its bean in the controller's
 * itemHolders under the holder's layout position, which onSelectedChanged later reads back by
 * position. Overlay state lives in the item view's tag, which showFloat and hideFloat keep in step
 * with the visibility of clFloat so that a tap on the root can toggle it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailItem
import unnamed.GlideLoader
import unnamed.WallPaperVideoController

/**
 * The layout id, the 0 and extra all go to the base adapter, while dataSource is the controller
 * whose itemHolders this adapter fills on every bind.
 */
class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    extra: String?,
    var dataSource: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    0,
    extra,
    R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
        bindClicks(holder, item)
        // Done after binding and wiring clicks, so the stored holder is fully set up when
        // onSelectedChanged looks it up by the same position key.
        dataSource.itemHolders.put(holder.layoutPosition, DetailItem(holder, item))
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean){
        // Every bind starts with the overlay shown and the tag set to true, so a reused view never
        // keeps a hidden overlay from an earlier item.
        showFloat(holder, item)
        bindPlaceholder(holder, item)
        //3、展示范围
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        //4、隐藏进度条
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController =
            false
        // The still image is made visible on every bind and then loaded from wallpaperImg into
        // that same view.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        GlideLoader.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClicks(holder: BaseViewHolder, item: WallPaperBean){
        //1、装饰
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            openDecorateDetail(holder, item)
        }
        //2、充值
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            setChargeAnim(holder, item)
        }
        //3、设置壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onApplyClick(holder, item)
        }
        //4、显示或隐藏浮层
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The tag is compared with true, so a null or non-Boolean tag counts as hidden and the
            // tap shows the overlay; after bindItem the tag is true, so the first tap hides it.
            if (holder.itemView.tag == true){
                hideFloat(holder, item)
            } else {
                showFloat(holder, item)
            }
        }
    }

    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindPlaceholder(holder: BaseViewHolder, item: WallPaperBean) {
        // 目前不做任何处理
    }

    override fun onSelectedChanged(position: Int) {
        // A position with no stored entry gives null and the cast then throws; the catch swallows
        // that and any other exception, so a selection change is ignored instead of crashing.
        try {
            (dataSource.itemHolders[position] as DetailItem).apply {
                bindPlaceholder(holder, bean)
            }
        } catch (ignore: Exception) { }
    }
}
