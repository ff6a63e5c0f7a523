/*
 * Binds each wallpaper page for the guest layout: a player view set to zoom without controls, a
 * still image loaded from wallpaperImg, and a Group of overlay views. convert binds the view,
 * attaches clicks and then records the holder and bean in the controller's itemHolders by layout
 * position. The item view's tag mirrors whether the group is shown, which lets a tap on the root
 * toggle it. The apply handler is overridden to pass only the activity to
 * SessionManager.finishAndRelaunch.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailItem
import unnamed.GlideLoader
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    var dataSource: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    0,
    StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_guest
) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
        bindClicks(holder, item)
        // Registered only after binding and click setup, under the holder's current
        // layoutPosition.
        dataSource.itemHolders.put(holder.layoutPosition, DetailItem(holder, item))

    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean){
        // Showing the group first sets the tag to true, so every rebind starts with the overlay
        // visible.
        showGroup(holder, item)
        //1、展示范围
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        //1、隐藏进度条
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController =
            false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        GlideLoader.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClicks(holder: BaseViewHolder, item: WallPaperBean){
        //1、设置壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onApplyClick(holder, item)
        }
        //2、显示或隐藏浮层
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A tag that is not exactly true, null included, is treated as hidden, so that tap
            // shows the group.
            if (holder.itemView.tag == true){
                hideGroup(holder, item)
            } else {
                showGroup(holder, item)
            }
        }
    }

    /**
     * Ignores holder, item and checkLike and hands only the activity to
     * SessionManager.finishAndRelaunch.
     */
    override fun onApplyClick(holder: BaseViewHolder, item: WallPaperBean, checkLike: Boolean) {
        SessionManager.finishAndRelaunch(activity)
    }

    private fun showGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        // A ConstraintLayout Group applies its visibility to every view it references, so this one
        // call shows the whole overlay.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }
}
