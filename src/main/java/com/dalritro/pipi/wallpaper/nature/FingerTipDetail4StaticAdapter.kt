/*
 * Adapter for a static wallpaper detail page. On each bind it shows the float layer and fills in
 * the collect state, count and name. It also sets up the player view without controls, then loads
 * the wallpaper as a bitmap through Glide and passes the ImageView to loadBigImage once the bitmap
 * is ready. The set and download buttons both lead to onSetClick, the collect button calls
 * toggleCollect, and taps on the root toggle the float layer, whose state is kept in itemView.tag.
 * Each bound holder is stored in itemCache.itemHolders under its layout position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailItem
import unnamed.GlideLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperVideoController

/**
 * 自然页，静态，详情页面
 */
class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    pageName: String?, var itemCache: WallPaperVideoController
) : BaseDetailAdapter(
    activity, 1, pageName,
    R.layout.fingertip_layout_wallpaper_detail_4_static
) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        bindClickListeners(holder, item)
        // This runs after binding, so the stored DetailItem holds a fully populated holder, and a
        // holder that is bound again is stored again under its new position.
        itemCache.itemHolders.put(holder.layoutPosition, DetailItem(holder, item))
    }

    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the float layer visible and the tag set to true, so a recycled
        // holder does not carry over a hidden state.
        showFloatLayer(holder, item)
        bindStats(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .apply {
                // Zoom mode fills the view by cropping the video.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
            }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // clearEarlierImage is called before this holder's entry in previewTargets is replaced by
        // the target that Glide's into returns.
        clearEarlierImage(holder)
        previewTargets[holder] = GlideLoader.with(activity).asBitmap()
            .load(item.wallpaperImg).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource1: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The decoded bitmap is shown right away, and then the same ImageView and item
                    // are handed to loadBigImage.
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource1)
                    loadBigImage(
                        holder.itemView.findViewById(
                            R.id.ivDetail
                        ), item
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindStats(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .run { setCollectIcon(this, item.collectStatus) }
        holder.itemView.findViewById<TextView>(R.id.tvCollect)
            .run { setDownloadCountText(this, item.collectNum) }
        holder.itemView.findViewById<TextView>(R.id.tvDesc).run {
            text = item.wallpaperName
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // A 1000 ms debounce accepts a tap only after a full second has passed since the last
            // accepted tap on that view, so a second tap 400 ms later is ignored.
            if (DebouncingUtils.isValid(it, 1000)) {
                onSetClick(holder, item)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // The download button is debounced on its own view but leads to the same onSetClick as
            // the set button.
            if (DebouncingUtils.isValid(
                    holder.itemView.findViewById<ImageView>(R.id.ivDownload),
                    1000
                )
            ) {
                onSetClick(holder, item)
            }
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag equal to true counts as visible, so a null tag shows the layer and
            // successive taps alternate between showing and hiding it.
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder, item)
            } else {
                showFloatLayer(holder, item)
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                toggleCollect(item)
            }
        }
    }

    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    override fun onSelectedChanged(select: Int) {
    }
}
