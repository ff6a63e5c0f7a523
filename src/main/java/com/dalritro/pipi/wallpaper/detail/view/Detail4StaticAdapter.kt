/*
 * Binds each static wallpaper page of a detail pager. convert loads the preview image, wires the
 * action buttons and records the holder with its bean in the shared
 * WallPaperVideoController.itemHolders map, keyed by layout position. When the selected page
 * changes, onSelectedChanged looks that map up and runs bindInfo again, so icons and counts follow
 * the bean's current fields. Whether the float panel is showing is kept as a Boolean in the item
 * view's tag: showFloatPanel and hideFloatPanel write it, and toggleFloatPanel reads it. The click
 * handlers sit in the companion and call back into the adapter for the real work; several of them
 * are gated by a one-second debounce.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailItem
import unnamed.GlideLoader
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.IntegralEntranceHelper
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

/**
 * Passes 1 and the static detail layout to BaseDetailAdapter; viewHolderCache is the map that
 * convert fills and onSelectedChanged reads.
 */
class Detail4StaticAdapter(
    activity: AppCompatActivity,
    tagName: String?,
    var viewHolderCache: WallPaperVideoController,
) : BaseDetailAdapter(activity, 1, tagName, R.layout.layout_wallpaper_detail_4_static) {
    /**
     * If no holder was ever stored for this position, the !! throws and the empty catch swallows
     * it, so such a page is skipped without any change.
     */
    override fun onSelectedChanged(position: Int) {
        try {
            val item = viewHolderCache.itemHolders[position]!!
            bindInfo(item.holder, item.bean)
        } catch (ignore: Exception) {
        }
    }

    /**
     * The put comes after binding and replaces any earlier entry for the same position, so the map
     * keeps the most recently bound holder for each position.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindPreview(holder, bean)
        bindClickListeners(holder, bean)
        bindIntegralEntrance(holder)
        viewHolderCache.itemHolders.put(holder.layoutPosition, DetailItem(holder, bean))
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        IntegralEntranceHelper.moveEntrance(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    private fun bindClickListeners(
        holder: BaseViewHolder,
        bean: WallPaperBean,
    ) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener { onAuthorClick(bean, this@Detail4StaticAdapter, it) }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { onSetWallpaperClick(this, holder, bean, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { onDownloadClick(holder, this, bean, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener { onShareClick(this, holder, bean, it) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { toggleFloatPanel(holder, this, bean, it) }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { onCollectClick(holder, this, bean, it) }
        // Unlike collect and download, the like button debounces on the clicked view directly and
        // calls toggleLike without a helper.
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener { if (DebouncingUtils.isValid(it, 1000)) toggleLike(bean) }
    }

    /**
     * The tag is set together with the visibility so that toggleFloatPanel sees the same state;
     * bindVipTag runs on every show, so the price text is refreshed each time.
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }

    /**
     * Hiding only flips visibility and the tag; the VIP tag text is left as it was.
     */
    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun bindPreview(
        holder: BaseViewHolder,
        bean: WallPaperBean,
    ) {
        // Every freshly bound page starts with the panel shown, so the tag is true from the first
        // bind.
        showFloatPanel(holder, bean)
        bindInfo(holder, bean)
        // The player view in the layout is set to zoom-fill with no controls, even though this
        // adapter only shows a still image.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // The new Glide target replaces this holder's entry in previewTargets, so the map keeps at
        // most one target per holder.
        clearEarlierImage(holder)
        previewTargets[holder] = GlideLoader.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    // The small bitmap is shown first, and loadBigImage starts only after it
                    // arrives, on the same ImageView and with the same bean.
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(bitmap)
                    loadBigImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindInfo(
        holder: BaseViewHolder,
        bean: WallPaperBean,
    ) {
        // 静态壁纸 没有加载界面
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        // When the bean has no author, a null headUrl is passed to loadImage.
        loadImage(context, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        setDownloadCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)
        setLikeIcon(holder.itemView.findViewById<ImageView>(R.id.ivLike), bean.likeStatus)
        setShareCountText(holder.itemView.findViewById<TextView>(R.id.tv_like_count), bean.likeNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).setText("${StringDecoder.decode("")}${bean.designer}")
        setTagList(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), bean.tags)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        val tvVipTag = holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
        // Only a vipFeatures value of exactly 1 shows the tag; 0, 2 or any other value hides it.
        val isShowVip = bean.vipFeatures == 1
        if (isShowVip) {
            tvVipTag.visibility = View.VISIBLE
            // The amount is set only in IAA mode and only when a single-pay product exists;
            // otherwise the text stays as the layout or an earlier bind left it.
            if (SessionManager.isIaaMode()) {
                val single = PayManager.getSinglePayProduct()
                if (single != null) {
                    tvVipTag.text = "${StringDecoder.decode("")}${single.showAmount}"
                }
            }
        } else {
            tvVipTag.visibility = View.GONE
        }
    }

    companion object {

        /**
         * 收藏
         */
        private fun onCollectClick(
            holder: BaseViewHolder,
            adapter: Detail4StaticAdapter,
            bean: WallPaperBean,
            it: View?,
        ) {
            // The debounce is keyed on the ivCollect view taken from the holder, the same view
            // that was tapped, so a second tap within 1000 ms is ignored.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return
            }
            adapter.toggleCollect(bean)
        }

        /**
         * 点击列表区域(空白处)，显示/隐藏 菜单
         */
        private fun toggleFloatPanel(
            holder: BaseViewHolder,
            adapter: Detail4StaticAdapter,
            bean: WallPaperBean,
            it: View?,
        ) {
            // A null or non-Boolean tag counts as hidden. Because bindPreview sets the tag to
            // true, the first tap on a newly bound page hides the panel and the second tap shows
            // it again.
            if (holder.itemView.tag as? Boolean == true) {
                adapter.hideFloatPanel(holder, bean)
            } else {
                adapter.showFloatPanel(holder, bean)
            }
        }

        /**
         * 设置壁纸
         */
        private fun onSetWallpaperClick(
            adapter: Detail4StaticAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View,
        ) {
            if (!DebouncingUtils.isValid(view, 1000)) {
                return
            }
            adapter.setWallpaper(holder, bean)
        }

        /**
         * 点击作者头像
         */
        private fun onAuthorClick(
            bean: WallPaperBean,
            adapter: Detail4StaticAdapter,
            it: View?,
        ) {
            // The early return covers a null author, which is what the !! on the next line relies
            // on.
            bean.author ?: return
            AuthorUserInfoActivity.start(
                adapter.activity,
                bean.author!!,
            )
        }

        /**
         * 分享
         */
        private fun onShareClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, bean: WallPaperBean, view: View?) {
            // Sharing has no debounce, so each tap calls shareWallpaper.
            adapter.shareWallpaper(holder, bean)
        }

        /**
         * 下载
         */
        private fun onDownloadClick(
            holder: BaseViewHolder,
            adapter: Detail4StaticAdapter,
            bean: WallPaperBean,
            it: View?,
        ) {
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) {
                return
            }
            // A download tap that passes the debounce goes to the adapter's onSetClick with this
            // holder and bean.
            adapter.onSetClick(holder, bean)
        }
    }
}
