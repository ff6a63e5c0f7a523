/*
 * Binds each charge-animation wallpaper page and keeps its views in step with paging and
 * scrolling. convert() shows the static preview image and the float panel, sets up a zoomed player
 * view with no controls, fills the author, like, collect and tag info, wires the click handlers,
 * and stores the holder with its bean in dataProvider.itemHolders under the layout position.
 * onSelectedChanged reads that map back to refresh the info of the selected page, so a position
 * must be bound before it can be refreshed. The itemView tag carries the float panel's shown or
 * hidden flag, and the isPlaying field links the scroll pause to the later resume.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.DetailItem
import unnamed.GlideLoader
import unnamed.PageChangeListener
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

/**
 * The base receives the activity, a 0, a decoded string and the charge detail layout, and every
 * view id looked up below must exist in that layout, or the member access on the missing view
 * throws.
 */
class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    var dataProvider: WallPaperVideoController
) : BaseDetailAdapter(
    activity, 0, StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_charge
), PageChangeListener {

    /**
     * Only writes bean values into views, so calling it again on the same holder just overwrites
     * them; onSelectedChanged relies on this to refresh a page.
     */
    private fun bindDetailInfo(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        loadImage(context, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), oWallpaper.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), oWallpaper.collectStatus)
        // The collect count goes into tvCollect through setDownloadCountText, and the like count
        // goes into tv_like_count through setShareCountText.
        setDownloadCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), oWallpaper.collectNum)
        setLikeIcon(holder.itemView.findViewById<ImageView>(R.id.ivLike), oWallpaper.likeStatus)
        setShareCountText(holder.itemView.findViewById<TextView>(R.id.tv_like_count), oWallpaper.likeNum)
        // The author line is a decoded prefix with the designer value appended by string
        // concatenation.
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringDecoder.decode("") + oWallpaper.designer
        setTagList(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), oWallpaper.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text =
            oWallpaper.wallpaperName
    }

    /**
     * The panel is shown first, which sets the itemView tag to true, so on a freshly bound page
     * the first root tap hides the panel.
     */
    private fun bindPreviewContent(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {

        // 面板显示
        showFloatPanel(holder, oWallpaper)

        // 绑定信息内容
        bindDetailInfo(holder, oWallpaper)

        // Zoom mode keeps the aspect ratio and crops the video so it fills the view.
        holder.itemView
            .findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        // Turns off the player's built-in playback controls.
        holder.itemView
            .findViewById<StyledPlayerView>(R.id.surfaceView)
            .useController = false

        // Holders are reused, so visibility is set again on every bind instead of relying on the
        // layout default.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        GlideLoader.with(context)
            .load(oWallpaper.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定点击事件监听器 - 将点击事件绑定到用户界面的不同部分
     *
     * @param holder BaseViewHolder - 视图持有者
     * @param oWallpaper WallPaperBean - 使用此实例作为参数进行点击事件处理
     */
    private fun bindClickListeners(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        // 绑定点击事件到作者头像
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener {
                // Each listener captures this bind's holder and bean; rebinding replaces it
                // because a view keeps only one click listener.
                onAuthorClick(oWallpaper)
            }

        // 绑定点击事件到下载按钮
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener {
                // Download taps go through onSetClick.
                onDownloadClick(
                    holder,
                    oWallpaper
                )
            }

        // 绑定点击事件到分享按钮
        holder.itemView.findViewById<ImageView>(R.id.ivShare)
            .setOnClickListener {
                onShareClick(holder, oWallpaper)
            }

        // 绑定点击事件到设置充电动画按钮
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim)
            .setOnClickListener {
                onSetChargeAnimClick(holder, oWallpaper)
            }

        // 绑定点击事件到设置壁纸按钮
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper)
            .setOnClickListener {
                onSetWallPaperClick(holder, oWallpaper)
            }

        // 绑定点击事件到根视图
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                // A tap anywhere on the root toggles the float panel through the tag flag.
                onRootClick(holder, oWallpaper)
            }

        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener {
                onCollectClick(holder, oWallpaper)
            }

        holder.itemView.findViewById<ImageView>(R.id.ivLike)
            .setOnClickListener {
                onLikeClick(holder, oWallpaper)
            }
    }

    private fun onLikeClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        // Clicks on this view within 1000 ms of the last accepted one are dropped, e.g. taps at 0
        // and 600 ms run once, and a third tap at 1200 ms runs again.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000L)) {
            return
        }
        toggleLike(oWallpaper)
    }

    private fun onCollectClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        // The debounce is tracked per view, so a recent like tap does not block a collect tap.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
            return
        }
        toggleCollect(oWallpaper)
    }

    private fun onShareClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        shareWallpaper(holder, oWallpaper)
    }

    private fun onAuthorClick(oWallpaper: WallPaperBean) {
        // Pages with no author ignore avatar taps instead of opening the author screen.
        if (oWallpaper.author == null) {
            return
        }
        AuthorUserInfoActivity.start(activity, oWallpaper.author!!)
    }

    private fun onRootClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        // Compared with == true, so a null or non-Boolean tag counts as hidden and the tap shows
        // the panel.
        if (holder.itemView.tag == true) {
            hideFloatPanel(holder, oWallpaper)
        } else {
            showFloatPanel(holder, oWallpaper)
        }
    }

    private fun onSetWallPaperClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        setWallpaper(holder, oWallpaper)
    }

    private fun onSetChargeAnimClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        setChargeAnim(holder, oWallpaper)
    }

    private fun onDownloadClick(
        holder: BaseViewHolder,
        oWallpaper: WallPaperBean
    ) {
        // Shares its path with the set action instead of having a separate download flow.
        onSetClick(holder, oWallpaper)
    }

    private fun bindVipTag(
        holder: BaseViewHolder, oWallpaper: WallPaperBean
    ) {
        // Only vipFeatures exactly 1 shows the badge; 0, 2 or any other value hides it, and the
        // badge is refreshed only when the panel is shown.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility =
            if (oWallpaper.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    //region 悬浮面板显示隐藏的逻辑

    /**
     * 隐藏浮动面板
     *
     * @param holder BaseViewHolder 实例
     * @param oWallpaper WallPaperBean 实例
     *
     * 隐藏当前的浮动面板，并将item的视图标签设置为false
     */
    private fun hideFloatPanel(holder: BaseViewHolder, oWallpaper: WallPaperBean) {
        // The tag is flipped together with the visibility so the next root tap takes the show
        // branch.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 显示浮动面板
     *
     * @param holder BaseViewHolder实例
     * @param oWallpaper WallPaperBean实例
     *
     * 显示当前的浮动面板，将hold的视图标签设置为true，并绑定vip标签
     */
    private fun showFloatPanel(holder: BaseViewHolder, oWallpaper: WallPaperBean) {
        // Sets the flag that onRootClick reads to choose hide on the next tap.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, oWallpaper)
    }
    //endregion


    //region 滚动时 - 暂停 + 恢复的逻辑


    // 记录滚动时是否已暂停，静止时据此恢复
    private var isPlaying = false

    /**
     * Drag or fling pauses image requests; idle resumes them only if a pause was recorded, e.g.
     * drag, settle, idle gives two pause calls and one resume.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, // 拖动中
            RecyclerView.SCROLL_STATE_SETTLING -> { // 惯性滚动中
                // The flag is set before the pause call, so even if that call throws, the idle
                // state still tries to resume; any exception is dropped so scroll callbacks never
                // propagate it.
                try {
                    // 将播放状态设置为true
                    isPlaying = true
                    // 进行暂停操作
                    GlideLoader.with(activity).pauseRequests()
                } catch (e: Exception) {
                    // 异常处理
                }
            }
            // Clearing the flag after resuming stops a second idle event from resuming again.
            RecyclerView.SCROLL_STATE_IDLE -> { // 静止时
                try {
                    // 如果播放状态为true则恢复
                    if (isPlaying) {
                        // Skipped when no pause happened, e.g. an idle event with no drag before
                        // it.
                        GlideLoader.with(activity).resumeRequests()
                    }
                    // 将播放状态设置为false
                    isPlaying = false
                } catch (e: Exception) {
                    // 异常处理
                }
            }
        }
    }

    /**
     * 选择状态改变时的回调方法
     *
     * @param position 选中的索引位置
     *
     * 该方法用于处理选择状态改变时的逻辑，实现了PageChangeListener接口。
     * 当用户选择不同位置时，会调用该方法。
     * 1. 首先获取dataProvider中指定位置的DetailItem。
     * 2. 绑定其对应的holder和bean。
     * 3. 如果出现异常，则不进行任何处理。
     */
    override fun onSelectedChanged(position: Int) {
        // position must match the layoutPosition key used in convert; if it has no entry, !!
        // throws and the catch turns the call into a no-op, and only the info views are refreshed,
        // not the preview or panel.
        try {
            // 获取选中项的holder和bean
            val items = dataProvider.itemHolders[position]
            // 绑定holder和bean
            bindDetailInfo(items!!.holder, items.bean)
        } catch (ignore: Exception) {
        }
    }
    //endregion
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Passes a decoded prefix plus the holder's hash code, so reused holder instances can be
        // told apart.
        Tag.infoTag(
            StringDecoder.decode("") + holder.hashCode()
        )

        // Preview and info are bound before the listeners and before the map entry, so a selection
        // refresh only ever finds fully bound holders.
        bindPreviewContent(holder, bean)

        bindClickListeners(holder, bean)

        // Entries are never removed here, so a holder reused for another position gets a second
        // key while its old key still pairs it with the earlier bean.
        dataProvider.itemHolders.put(
            holder.layoutPosition, DetailItem(holder, bean)
        )

    }


}
