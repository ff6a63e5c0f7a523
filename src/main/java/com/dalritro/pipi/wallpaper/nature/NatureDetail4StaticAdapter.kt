/*
 * Binds each wallpaper detail page from a WallPaperBean: convert shows the preview image, wires
 * the clicks and records the holder and bean in the shared WallPaperVideoController. The image is
 * fetched as a bitmap through GlideLoader into a target stored in previewTargets per holder.
 * Whether the floating overlay is showing lives in the item view's tag, which showFloat, hideFloat
 * and the root click handler all read or write. onSelectedChanged later finds a page's holder
 * through that controller by position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DetailItem
import unnamed.GlideLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperVideoController

/**
 * holderCache can be swapped through setHolderCache, and convert writes into whichever controller
 * is current at bind time.
 */
class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    titlePx: String?,
    private var holderCache: WallPaperVideoController
) : BaseDetailAdapter(
    activity,
    1,
    titlePx,
    R.layout.layout_wallpaper_detail_4_static_nature
) {

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is set to true so a tap on flRoot next hides the overlay.
        holder.itemView.tag = true
        val clFloat: ConstraintLayout = holder.itemView.findViewById(R.id.clFloat)
        clFloat.visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        val clFloat: ConstraintLayout = holder.itemView.findViewById(R.id.clFloat)
        clFloat.visibility = View.GONE
        // Resetting the tag to false makes the next tap on flRoot show the overlay again.
        holder.itemView.tag = false
    }

    private fun bindPreview(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloat(holder, bean)
        bindExtras(holder, bean)

        // Zoom mode fills the view by cropping, and hiding the controller keeps playback controls
        // from covering the image.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        clearEarlierImage(holder)
        // The map is keyed by holder, so binding a reused holder again overwrites its entry with
        // the newest request.
        previewTargets[holder] = GlideLoader.with(context).asBitmap().load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    (holder.itemView.findViewById(R.id.ivDetail) as ImageView).setImageBitmap(bitmap)
                    // The fetched bitmap is shown first, and then loadBigImage gets the same
                    // ImageView and bean.
                    loadBigImage(
                        holder.itemView.findViewById(R.id.ivDetail) as ImageView,
                        bean
                    )
                }

                override fun onLoadCleared(drawable: Drawable?) {}
            })
    }

    private fun bindExtras(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)
            .setOnClickListener { v: View ->
                if (!DebouncingUtils.isValid(
                        v,
                        1000
                    )
                ) {
                    return@setOnClickListener
                }
                setWallpaper(holder, bean)
            }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Comparing with true treats a missing tag as hidden, so the first tap shows the
            // overlay.
            if (holder.itemView.tag == true) {
                hideFloat(holder, bean)
            } else {
                showFloat(holder, bean)
            }
        }
    }

    fun setHolderCache(holderCache: WallPaperVideoController) {
        this.holderCache = holderCache
    }

    override fun onSelectedChanged(position: Int) {
        try {
            // If no holder is stored for this position, the non-null assertion throws and the
            // empty catch leaves the selection without effect.
            val holder = holderCache.itemHolders[position]!!
            bindExtras(holder.holder, holder.bean)
        } catch (e: Exception) {
        }
    }

    fun getHolderCache(): WallPaperVideoController {
        return holderCache
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindPreview(holder, bean)
        bindClicks(holder, bean)
        // The entry is keyed by layoutPosition, which matches the position onSelectedChanged looks
        // up, and a later bind at the same position replaces it.
        holderCache.itemHolders.put(holder.layoutPosition, DetailItem(holder, bean))
    }
}
