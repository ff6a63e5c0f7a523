/*
 * Binds the pages of the dynamic wallpaper detail list. For each item, convert shows the float
 * overlay and sets the StyledPlayerView to zoom-fill with no controller. It also shows the preview
 * image and wires the click handlers. Holder and bean are then saved in dataProvider.itemHolders
 * under the holder's layout position, which lets onSelectedChanged find the page for a selected
 * position. itemView.tag holds a Boolean saying whether the overlay is shown, and tapping the root
 * toggles it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.GlideLoader
import unnamed.DetailItem
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

/**
 * 动态壁纸 详情页适配器
 */
class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataProvider: WallPaperVideoController,
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic_nature) {


    override fun onSelectedChanged(position: Int) {
        try {
            // The !! throws when no holder is saved for this position; the empty catch swallows
            // it, so selecting an unbound position does nothing.
            dataProvider.itemHolders[position]!!.run {
                bindEmpty(holder, bean)
            }
        } catch (e: Exception) {

        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindDetailContent(holder, bean)
        bindClickListeners(holder, bean)
        // Saved after binding, keyed by layoutPosition, so the entry matches the position
        // onSelectedChanged later receives.
        dataProvider.itemHolders.put(holder.layoutPosition, DetailItem(holder, bean))
    }


    private fun bindEmpty(holder: BaseViewHolder, bean: WallPaperBean) {

    }



    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.apply {
            findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
                // The session check decides the path. If isLoggedInAndMatch is false, the decorate
                // detail opens at once with no permission request. If it is true, the detail opens
                // only after read/write permission is granted, and a toast is shown on denial.
                if (!SessionManager.isLoggedInAndMatch()) {
                    openDecorateDetail(holder, bean)
                    return@setOnClickListener
                }
                PermissionHelper.requestPermission4RW(
                    activity, object : PermissionHelper.PermissionCallback {
                        override fun onDenied() {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onGranted() {
                            openDecorateDetail(holder, bean)
                        }
                    }
                )
            }

            findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                // A null or non-Boolean tag counts as hidden, so the first tap in that case shows
                // the overlay.
                if (holder.itemView.tag as? Boolean == true) {
                    hideFloatView(holder, bean)
                } else {
                    showFloatView(holder, bean)
                }
            }

            // Opens the decorate detail directly, with neither the session check nor the
            // permission request.
            findViewById<TextView>(R.id.tvApplySkin).setOnClickListener {
                openDecorateDetail(holder, bean)
            }
        }
    }

    private fun bindDetailContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the overlay visible and the tag true, so a recycled view does not
        // keep a hidden state from an earlier item.
        showFloatView(holder, bean)
        bindEmpty(holder, bean)
        holder.itemView.apply {
            findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
            // The preview image is made visible again on each bind and filled from
            // bean.wallpaperImg.
            findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
            GlideLoader.with(context)
                .load(bean.wallpaperImg).into(findViewById<ImageView>(R.id.ivDetail))
        }
    }

    private fun showFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is kept in step with clFloat's visibility, since the flRoot click reads it to
        // choose show or hide.
        holder.itemView.tag = true
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.GONE
    }
}
