/*
 * Binds each entry of a paged video list: a cover image, a zoom-cropped player surface without
 * controls, and a panel of one to three source-video cards picked by how many source configs the
 * entry has. Several methods override hooks of BasePlayListAdapter. createPlayerHolder pairs a row
 * with a URL and cache file. onVideoStarted and refreshPlayback look up holders in playerHolderMap
 * by adapter position and find the current row through getFirstVisibleItemPosition. onVideoStarted
 * also stamps the visible bean's start time and keeps it in currentBean. Cover taps toggle
 * playback and card taps open that source video; both send tracking events built from the entry's
 * joined source types and config ids.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PlayerHolder
import unnamed.StringDecoder

/**
 * mContext is used for the main thumbnail load and the cache path lookup; the card thumbnails in
 * bindStyleItems load through the adapter's own context instead.
 */
class VideoCommunityDetailListAdapter(
    var mContext: Context
) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {


    /**
     * The current item is the first completely visible row. While a page is between positions, no
     * row may be fully visible and LinearLayoutManager then returns NO_POSITION (-1), which
     * getVisibleBean turns into null. Any other layout manager is treated as showing position 0.
     */
    override fun getFirstVisibleItemPosition(): Int {
        return if (recyclerView.layoutManager is LinearLayoutManager){
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        }else{
            return 0
        }
    }

    /**
     * Holds the bean whose video most recently started. It is set only in onVideoStarted and keeps
     * its old value when no visible bean is found.
     */
    var currentBean: VideoCommunityBean? = null

    /**
     * Turns a source type into its display label; the first matching branch wins. Any unmatched
     * type yields an empty string, so it adds an empty segment to the joined text rather than
     * being dropped.
     */
    fun mapSourceType(sourceType: String): String {
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Builds one segment per source config, with a separator after every segment but the last. For
     * example, three configs give label1, separator, label2, separator, label3. A null list or an
     * empty list both return an empty string.
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            // 最后一项后不加分隔符
            result += if (i == list.size - 1) {
                mapSourceType(list[i].sourceType)
            } else {
                mapSourceType(list[i].sourceType) + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * Uses the same joining as joinSourceTypes but over raw configId values. Because both walk the
     * same list in order, segment i of each string describes the same config.
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        val list = bean.sourceVideoConfigList ?: return ""
        var result = ""
        for (i in list.indices) {
            result += if (i == list.size - 1) {
                list[i].configId
            } else {
                list[i].configId + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * Acts only when a holder is stored under the current position. If the position is -1 or has
     * no holder, the cover stays visible and no start time is recorded.
     */
    override fun onVideoStarted() {
        val index = getFirstVisibleItemPosition()
        if (playerHolderMap.containsKey(index)) {
            playerHolderMap[index]?.let { playerHolder ->
                playerHolder.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility=View.GONE

                // The bean is looked up again by position and not taken from the holder. With data
                // shorter than the index, the cover is hidden but currentBean is not updated.
                val bean = getVisibleBean()
                if (bean != null) {
                    // The same timestamp is stored on the bean and written to the log, so the two
                    // match exactly.
                    val time = System.currentTimeMillis()
                    bean.startTime = time
                    currentBean = bean
                    Tag.infoTag(
                        StringDecoder.decode("") + bean.videoId + StringDecoder.decode("") + TimeUtils.millis2String(time)
                    )
                }
            }
        }
    }

    /**
     * The bounds check covers -1 from a mid-scroll layout and positions past the data. For
     * example, with five items, index 5 returns null.
     */
    fun getVisibleBean(): VideoCommunityBean? {
        val index = getFirstVisibleItemPosition()
        if (index < 0 || index >= data.size) return null
        return data[index]
    }

    /**
     * Shows the cover again on the two neighbours of the current page, so a row scrolled back into
     * view shows its thumbnail until onVideoStarted hides it. Rows further away are not touched.
     * At index 0, key -1 is simply not found.
     */
    override fun refreshPlayback() {
        val index = getFirstVisibleItemPosition()

        val unCurrentIndex = index - 1
        if (playerHolderMap.containsKey(unCurrentIndex)) {
            playerHolderMap[unCurrentIndex]?.let { playerHolder ->
                playerHolder.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility=View.VISIBLE
            }
        }
        val unCurrentIndex1 = index + 1
        if (playerHolderMap.containsKey(unCurrentIndex1)) {
            playerHolderMap[unCurrentIndex1]?.let { playerHolder ->
                playerHolder.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility=View.VISIBLE
            }
        }

        // Sends one event per refresh for the visible entry. A missing videoId is sent as an empty
        // string.
        getVisibleBean()?.let { bean ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    videoId = bean.videoId ?: "",
                    joinsourceType = joinSourceTypes(bean),
                    joinConfigId = joinConfigIds(bean)

                )
            )
        }
    }

    /**
     * Pairs the row with the entry's video URL, using an empty string when videoUrl is null, and
     * with the cache location WallPaperModuleHelper derives from the context and bean.
     */
    override fun createPlayerHolder(
        holder: BaseViewHolder,
        bean: VideoCommunityBean
    ): PlayerHolder {

        val file = WallPaperModuleHelper.getVideoCachePath(
            mContext,
            bean

        )
        return PlayerHolder(
            holder,
            bean.videoUrl ?:"",
            file
        )
    }

    /**
     * super.convert runs first so the base binding is in place before this row's views are filled.
     * Listeners are set again on every bind, so a recycled row acts on its current bean.
     */
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        super.convert(holder, item)

        bindExtra(holder, item)

        bindVideoContent(holder, item)

        bindClickListeners(holder, item)
    }

    fun bindExtra(holder: BaseViewHolder, item: VideoCommunityBean) {
        // Nothing extra to bind in this list
    }

    fun bindVideoContent(holder: BaseViewHolder, item: VideoCommunityBean) {
        // Placeholder color first, then the thumbnail
        holder.itemView.findViewById<ImageView>(R.id.imgCover).apply {
            // The flat color replaces whatever a recycled row last showed, so the previous entry's
            // image is not visible while Glide fetches the new thumbnail.
            setImageResource(R.color.color_888888)
            GlideLoader.with(mContext)
                .load(item.thumbUrl)
                .into(holder.itemView.findViewById(R.id.imgCover))
        }

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            // Zoom mode fills the surface and crops the video edges instead of letterboxing. No
            // playback controls are shown; play and pause go through the vCover tap handler.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }

        bindStyleItems(holder, item)
    }

    private fun bindStyleItems(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // Hide all styles, then show the one matching the number of source videos
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        // All three panels are hidden first because rows are recycled. Otherwise a row that last
        // showed three cards would keep that panel visible next to a newly shown one.
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        // A null list returns here with every panel still hidden.
        val list = bean.sourceVideoConfigList ?: return
        val size = list.size
        // With zero configs no panel is shown either.
        if (size == 0){

        }else if (size == 1) {
            // ====== Style 1 =====
            holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE

            // Style 1 is the only style that fills a title; styles 2 and 3 shrink the text per
            // card.
            val config = list[0]
            GlideLoader.with(context)
                .load(config.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))

            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = config.title
            holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = config.setNumStr ?: ""
            val resId = getTagIconRes(config.sourceType)
            // getTagIconRes returns -1 for an unmatched type, and then the tag background is left
            // as it was.
            if (resId != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(resId)
            }

        } else if (size == 2) {
            // ====== Style 2 =====
            holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE

            // 1
            val firstConfig = list[0]
            // Style 2 fills each card with its own thumbnail, title, count text and tag, in list
            // order.
            GlideLoader.with(context)
                .load(firstConfig.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
            holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = firstConfig.title
            holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = firstConfig.setNumStr ?: ""
            val res1 = getTagIconRes(firstConfig.sourceType)
            if (res1 != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(res1)
            }

            // 2
            val secondConfig = list[1]
            GlideLoader.with(context)
                .load(secondConfig.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
            holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = secondConfig.title
            holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = secondConfig.setNumStr ?: ""
            val res2 = getTagIconRes(secondConfig.sourceType)
            if (res2 != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(res2)
            }

        } else {
            // ====== Style 3 =====
            holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE

            // 1
            val firstConfig = list[0]
            // Style 3 is used for three or more configs, but only the first three are shown. For
            // example, five configs give three cards and the last two are not displayed. These
            // cards have no title.
            GlideLoader.with(context)
                .load(firstConfig.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
            holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = firstConfig.setNumStr ?: ""
            val res1 = getTagIconRes(firstConfig.sourceType)
            if (res1 != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(res1)
            }

            // 2
            val secondConfig = list[1]
            GlideLoader.with(context)
                .load(secondConfig.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
            holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = secondConfig.setNumStr ?: ""
            val res2 = getTagIconRes(secondConfig.sourceType)
            if (res2 != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(res2)
            }

            // 3
            val thirdConfig = list[2]
            GlideLoader.with(context)
                .load(thirdConfig.thumbUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
            holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = thirdConfig.setNumStr ?: ""
            val res3 = getTagIconRes(thirdConfig.sourceType)
            if (res3 != -1) {
                holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(res3)
            }
        }
    }

    /**
     * Card indices passed to playItem match list positions as laid out by bindStyleItems. The
     * whole Style 1 panel is a single target, while Styles 2 and 3 attach one handler per card
     * layout.
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {

        // Tapping the cover toggles playback
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            // The event describes the entry found at the current visible position, looked up when
            // tapped, not necessarily the row this listener was bound for.
            getVisibleBean()?.let { bean ->
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.videoId ?: "",
                        joinsourceType = joinSourceTypes(bean),
                        joinConfigId = joinConfigIds(bean)

                    )
                )
            }

            // Uses the player shared by the base adapter, so a tap on any row pauses or resumes
            // the one player.
            if (player.isPlaying()) pausePlay() else resumePlay()
        }

        // Style 1
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            playItem(bean, 0)
        }

        // Style 2
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(
            R.id.clStyle21).setOnClickListener {
            playItem(bean, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(
            R.id.clStyle22).setOnClickListener {
            playItem(bean, 1)
        }

        // Style 3
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(
            R.id.clStyle31).setOnClickListener {
            playItem(bean, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(
            R.id.clStyle32).setOnClickListener {
            playItem(bean, 1)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(
            R.id.clStyle33).setOnClickListener {
            playItem(bean, 2)
        }
    }

    /**
     * The list and bounds checks make a tap on a missing slot do nothing. For example, index 2
     * with two configs returns before any event is sent.
     */
    private fun playItem(parentBean: VideoCommunityBean, index: Int) {
        val list = parentBean.sourceVideoConfigList ?: return
        if (index >= list.size) return
        val child = list[index]

        // The event carries the parent entry's videoId together with the chosen child's label and
        // id, so the parent and the opened source can be linked.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                parentBean.videoId ?: "",
                mapSourceType(child.sourceType),
                contentId = child.id
            )
        )

        // Open the selected source video
        VideoCommunityPresenter.jumpToTarget(context, child)

    }

    /**
     * Gives the tag background drawable for a source type. It returns -1 when nothing matches, and
     * every caller checks for -1 before setting a background.
     */
    fun getTagIconRes(sourceType: String): Int{
        return when (sourceType) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate

            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }
}
