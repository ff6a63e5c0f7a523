/*
 * Binds each page of a wallpaper detail pager: a zoomed player view without controls, the
 * wallpaper image, a floating action panel, collect info and a LockView. Every bound holder is
 * stored in holderCache.itemHolders under its layout position. Mode switches, selection changes
 * and RefreshEvent broadcasts walk that map to update pages that are already bound. The adapter
 * registers with EventBus when it is constructed and unregisters only in onReleaseResources, so
 * that call is needed to stop event delivery.
 */
package com.dalritro.pipi.wallpaper.nature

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
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailItem
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

/**
 * holderCache is supplied by the caller. convert fills its itemHolders map, and onSelectedChanged,
 * refreshLockViews and setAdapterMode read it.
 */
class FingerTipNatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var holderCache: WallPaperVideoController
) : BaseDetailAdapter(
    activity, 0,
    fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic
) {

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * itemView.tag serves as the panel-visible flag: hideFloat sets it to false and showFloat to
     * true. The flRoot tap handler reads it to decide which way to toggle.
     */
    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { onSetClick(holder, bean) }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener { openDecorateDetail(holder, bean) }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { setChargeAnim(holder, bean) }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener { setWallpaper(holder, bean) }
        // Only a tag equal to true counts as shown. A missing or non-Boolean tag makes the first
        // tap call showFloat.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if(holder.itemView.tag == true) hideFloat(holder) else showFloat(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // DebouncingUtils rejects a tap that comes within 1000 ms of the previous accepted tap
            // on this same icon, so a rapid double tap toggles collect once, not twice.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                return@setOnClickListener
            }
            toggleCollect(bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            // Sends a tracking event carrying the wallpaper id and the source page before opening
            // the multiclass screen. A null fromPage is sent as an empty page value.
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = bean.id.toString(),
                    fromPage = fromPage ?: "",
                    actionState = StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.startWithBean(activity, bean)
        }
    }

    /**
     * Each bind points the LockView at the host activity, the current bean and fromPage as its
     * text-lock key, then calls resetToInputMode.
     */
    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setHostActivity(activity)
            .setWallPaper(bean)
            .setTextLockKey(fromPage)
            .resetToInputMode()
    }

    //公共内容区域
    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {

        // In COMMON mode this only shows the panel and does not change the LockView's visibility.
        // In any other mode the panel is hidden and the LockView is made visible.
        if(mode == AdapterMode.COMMON) {
            showFloat(holder, bean)
        } else {
            hideFloat(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        bindCollectInfo(holder, bean)
        bindLockView(holder, bean)

        // RESIZE_MODE_ZOOM fills the view and crops the video to keep its aspect ratio.
        // useController = false hides the player's playback controls.
        val surfaceView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        surfaceView.useController = false

        // The static image is made visible and loaded again from wallpaperImg on every bind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        GlideLoader.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }


    /**
     * Refreshes only the data-driven parts of a page: collect icon state, collect count text and
     * wallpaper name. It is cheap enough to rerun when a page becomes selected.
     */
    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, bean.collectStatus)


        val textCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setDownloadCountText(textCollect, bean.collectNum)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }

    /**
     * The !! throws when no holder is cached for currentPosition, and the catch turns that case
     * into a no-op.
     */
    override fun onSelectedChanged(currentPosition: Int) {
        try {
            val holder = holderCache.itemHolders[currentPosition]!!
            bindCollectInfo(holder.holder, holder.bean)
        } catch (e: Exception) {
            // positions without a cached item are skipped
        }
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Calls refreshSettings on the LockView of every cached holder, whether or not that page is on
     * screen.
     */
    fun refreshLockViews() {
        holderCache.itemHolders.forEach { entry ->
            val holder = entry.value.holder
            holder.itemView.findViewById<LockView>(R.id.lockView).refreshSettings()
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindClickListeners(holder, bean)

        // The entry is keyed by layoutPosition, so binding the same position again replaces the
        // earlier entry for it.
        holderCache.itemHolders[holder.layoutPosition] = DetailItem(holder, bean
        )
    }

    /**
     * Applies the new mode to pages that are already bound, while bindContent reads mode for pages
     * bound later. TEXT_LOCK also resets each LockView to input mode. Any other mode leaves cached
     * pages as they are.
     */
    override fun setAdapterMode(mode: AdapterMode) {
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (entry in holderCache.itemHolders) {
                    val holder = entry.value.holder
                    val bean = entry.value.bean
                    showFloat(holder, bean)
                    val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.GONE
                }

            }

            AdapterMode.TEXT_LOCK -> {
                for (entry in holderCache.itemHolders) {
                    val holder = entry.value.holder
                    hideFloat(holder)
                    val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.visibility = View.VISIBLE
                    lockView.resetToInputMode()
                }
            }

            else -> {}
        }
    }

}
