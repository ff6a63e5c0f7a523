/*
 * Runs the header of a theme detail screen. It shows a horizontally paged carousel of preview
 * images, with a row of dot indicators kept in step with it, above a wallpaper area that plays
 * either a muted looping video or a still image. The init block runs the base class's execute().
 * The overrides wire the player to the TextureView and the lists, sync the dots when scrolling
 * stops, rescale the video once its size is known, and feed the same carousel list to both
 * adapters. Callers choose the wallpaper through showWallpaper and must call releasePlayer when
 * finished.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.BaseTabView
import unnamed.GlideLoader
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseTabView() {

    /**
     * Built on first access, which happens in initViews or setListeners. It loops the single item
     * and is muted, so a video wallpaper plays silently until it is paused or released.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(activity).build()
            .apply {
                this@apply.setRepeatMode(Player.REPEAT_MODE_ONE)
                this@apply.setSkipSilenceEnabled(true)
                this@apply.setVolume(0f)
            }
    }
    /**
     * Both adapters receive the same carousel list in bindData, so page N of the carousel lines up
     * with dot N.
     */
    private val adapter: Adapter by lazy { Adapter() }
    private val indexAdapter: IndexAdapter by lazy { IndexAdapter() }

    init {
        execute()
    }

    // Undoes the default stretch, then scales the video up to fill the view and centres it
    private fun scaleTextureView(
        textureView: TextureView,
        viewWidth: Float,
        viewHeaderHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        // Any exception is swallowed, and the TextureView keeps whatever transform it had before.
        try {
            val matrix = Matrix()
            val widthRatio = viewWidth / videoWidth
            val heightRatio = viewHeaderHeight / videoHeight
            // A TextureView stretches the video to its own size, so this first scale restores the
            // video's native pixel proportions before the uniform scale is applied.
            matrix.postScale(
                videoWidth / viewWidth,
                videoHeight / viewHeaderHeight
            )
            // Uses the larger ratio so the video covers the view and the overflowing axis is
            // cropped evenly. For example, a 1080x600 view and a 1920x1080 video give a widthRatio
            // of 0.5625 and a heightRatio of about 0.556. The else branch scales to 1080x607.5 and
            // shifts it up by 3.75 on each edge.
            if (widthRatio < heightRatio) {
                matrix.preScale(heightRatio, heightRatio)
                matrix.postTranslate((viewWidth - videoWidth * heightRatio) / 2, 0f)
            } else {
                matrix.preScale(widthRatio, widthRatio)
                matrix.postTranslate(0f, (viewHeaderHeight - videoHeight * widthRatio) / 2)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    override fun setListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling settles; the snap helper then leaves one page fully
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    // This returns NO_POSITION (-1) when no item is fully visible, and in that
                    // case no dot is highlighted.
                    val firstVisible =
                        (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    indexAdapter.selectedPosition = firstVisible
                    // A full refresh is needed because every dot's look depends on its position
                    // compared with selectedPosition.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })
        player.addListener(object : Player.Listener {

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Uses the view's measured size at the moment the player reports the video's
                // dimensions.
                val playerView = rootView.findViewById<TextureView>(R.id.playerView)
                if (playerView != null) {
                    scaleTextureView(
                        playerView,
                        playerView.measuredWidth.toFloat(),
                        playerView.measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
    }

    override fun bindData() {
        // A null carousel list leaves both adapters unchanged.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    override fun initViews() {
        player.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        // Snapping to one page at a time is what makes the first completely visible item the
        // current page.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Tells the load-more module to trigger when three items remain before the end of the
        // list.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    fun showWallpaper(bean: ThemeWallpaperBean) {

        // A wpType of 0 takes the video path; any other value shows a still image.
        if (bean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE

            // Each call replaces the current item and starts playback of the new one.
            val mediaItem = MediaItem.fromUri(bean.wpUrl)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        } else {
            // Pausing keeps the player and its media, so a later video call can reuse it.
            player.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE

            // Custom wallpapers hold a local URI string, which is parsed before loading; other
            // wallpapers are loaded from the URL string as it is.
            if (bean.isCustom) {
                val localUri = bean.wpUrl
                GlideLoader.with(activity)
                    .load(Uri.parse(localUri))
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                val networkUrl = bean.wpUrl
                GlideLoader.with(activity)
                    .load(networkUrl)
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    /**
     * The owner must call this when the header goes away. Nothing else in this class releases the
     * player.
     */
    fun releasePlayer() {
        player.release()
    }

    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(
        R.layout.item_theme_detail_pre_header_list
    ), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            GlideLoader.with(context)
                .load(bean.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(
        R.layout.item_theme_detail_header_index
    ) {

        /**
         * Starts at 0, so the first dot is highlighted before any scroll happens.
         */
        var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            val layoutPosition = holder.layoutPosition
            if (selectedPosition == layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }

    override fun onDetach() {

    }
}
