/*
 * Moves one shared ExoPlayer through a scrolling wallpaper detail list so it always plays on the
 * row that is first completely visible. Bound rows are looked up in itemHolders by adapter
 * position. scheduleLoad waits until the target row is registered, then refreshAdjacentItems
 * resets the neighbouring rows, picks a local file or a remote URL, and hands it to attachVideo,
 * which binds the player to that row's view. When the player reports it is ready, its listener
 * hides the cover, starts timing in currentBean and sends an event; reportPlayTime later reports
 * the elapsed time. release stops pending retries and frees the player.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import java.lang.ref.WeakReference

class WallPaperVideoController {
    private lateinit var messageHandler: Handler
    /**
     * Held weakly so the controller does not keep a recycled row's view alive; it is used only to
     * detach the player from the previous row before attaching it to the next.
     */
    private var playerView: WeakReference<StyledPlayerView>? = null
    var adapter: BaseDetailAdapter? = null
    var context: Context? = null
    /**
     * Keyed by adapter position. This class only reads it, so a position must have an entry before
     * video or ad handling can happen there.
     */
    var itemHolders: HashMap<Int, DetailItem> = HashMap()
    private var player: ExoPlayer? = null
    /**
     * The bean whose play time is being measured. It is set when the player becomes ready and
     * cleared by reportPlayTime or clearCurrentBean.
     */
    private var currentBean: WallPaperBean? = null
    /**
     * Sent as the event key in the duration report; a null value is sent as an empty string.
     */
    var currentKey: String? = ""

    init {
        // myLooper() is null on a thread without a looper, so the !! below makes construction
        // throw there; build this controller on a looper thread such as the main thread.
        val myLooper = Looper.myLooper()
        // Retries every 10 ms until the holder for the requested position has been registered.
        messageHandler = object : Handler(myLooper!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Only message code 65537 is handled, and arg1 carries the adapter position being
                // waited for.
                if (msg.what == 65537) {
                    val n = msg.arg1
                    if (!itemHolders.containsKey(n)) {
                        val obtainMessage = obtainMessage(65537, n, 0)
                        sendMessageDelayed(obtainMessage, 10L)
                    } else {
                        // The position in the message is only used for waiting;
                        // refreshAdjacentItems works from the layout manager's current first fully
                        // visible row.
                        refreshAdjacentItems()
                    }
                }
            }
        }
    }

    fun setPlayer(videoPlayer: ExoPlayer?) {
        this.player = videoPlayer
    }

    fun getPlayer(): ExoPlayer? {
        return this.player
    }

    /**
     * Runs only when the adapter's wallpaper type is 0; a null adapter also counts as 0, but
     * refreshAdjacentItems then returns at once. Each call made before the position is registered
     * starts its own 10 ms retry chain.
     */
    fun scheduleLoad(n: Int = 0) {
        val adapter: BaseDetailAdapter? = this.adapter
        if ((adapter?.getWallpaperType() ?: 0).toInt() != 0) {
            return
        }
        if (!itemHolders.containsKey(n)) {
            val obtainMessage = messageHandler.obtainMessage(65537, n, 0)
            messageHandler.sendMessageDelayed(obtainMessage, 10L)
        } else {
            refreshAdjacentItems()
        }
    }

    /**
     * Pauses the player, clears the rows on either side of the current one, then prepares video
     * for the current row. For example, with row 5 first fully visible, rows 4 and 6 are reset and
     * row 5 gets the player.
     */
    fun refreshAdjacentItems() {
        val context = context ?: return
        player?.pause()
        val detailAdapter = adapter ?: return
        // Throws if the list has no layout manager, and the cast below throws unless it is a
        // LinearLayoutManager.
        val detailPosition = detailAdapter.recyclerView.layoutManager
            ?: throw NullPointerException(StringDecoder.decode(""))
        val layoutManager: LinearLayoutManager = detailPosition as LinearLayoutManager
        // This is -1 (NO_POSITION) when no row is fully visible, for example mid-scroll. The
        // lookups then miss and the method returns at the check below.
        val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val prePosition = findFirstCompletelyVisibleItemPosition - 1
        // On a neighbour, the cover image is shown again and the ad container is hidden and
        // emptied.
        if (itemHolders.containsKey(prePosition)) {
            itemHolders[prePosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            itemHolders[prePosition]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            itemHolders[prePosition]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        val nextPosition = findFirstCompletelyVisibleItemPosition + 1
        if (itemHolders.containsKey(nextPosition)) {
            itemHolders[nextPosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            itemHolders[nextPosition]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            itemHolders[nextPosition]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        Tag.infoTag(StringDecoder.decode(""))
        if (!itemHolders.containsKey(findFirstCompletelyVisibleItemPosition)) {
            return
        }
        val item = itemHolders[findFirstCompletelyVisibleItemPosition]
        val holder = item?.holder
        val bean = item?.bean
        if (holder == null || bean == null) {
            return
        }

        // When this check passes, the set-wallpaper button starts its pulse animation.
        val setWallet = SessionManager.isSameTypeMatch(227)

        if (setWallet) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startPulseAnimation()
        }

        val detailAdLayout = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)

        // The current row's ad is cleared here too. It comes back only through showDetailAd, when
        // the video is not yet on disk.
        detailAdLayout.visibility = View.GONE
        detailAdLayout.removeAllViews()

        val wallPaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        val file = File(wallPaperFilePath)

        var videoUri: Uri

        // A downloaded file is played from disk. Otherwise the cover and progress views stay up, a
        // download starts and the video streams from the network meanwhile.
        if (file.exists()) {
            Tag.infoTag(StringDecoder.decode("") + bean.designer)
            videoUri = Uri.fromFile(file)
        } else {
            Tag.infoTag(StringDecoder.decode("") + bean.designer)
            if (itemHolders.containsKey(findFirstCompletelyVisibleItemPosition)) {
                itemHolders[findFirstCompletelyVisibleItemPosition]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                showDetailAd(detailAdapter.activity, holder)
            }

            DownloadHelper.download(bean)
            val videoUrl = bean.videoUrl
            // TextUtils.isEmpty treats null and "" alike, so a missing videoUrl falls back to
            // downloadUrl.
            videoUri = if (!TextUtils.isEmpty(videoUrl)) Uri.parse(videoUrl) else Uri.parse(bean.downloadUrl)
        }
        attachVideo(videoUri, holder)
    }

    /**
     * Duration is now minus the start time stamped in the ready-state listener; for example, a
     * start of 1000 and a now of 6500 gives a playDuration of "5500". Nothing is sent if the start
     * time is 0 or not earlier than now, but currentBean is still cleared, so each timing is
     * reported at most once.
     */
    fun reportPlayTime() {
        if (currentBean == null) {
            return
        }
        val millis = System.currentTimeMillis()

        val startPlayTime = currentBean?.startPlayTime ?: 0L
        if (startPlayTime != 0L && millis > startPlayTime) {
            val diff = millis - startPlayTime
            Tag.infoTag(
                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + diff,
                StringDecoder.decode("")
            )

            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    name = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    previousPage = StringDecoder.decode(""),
                    wallpaperId = StringDecoder.decode(""),
                    playDuration = diff.toString(),
                    pictureId = currentBean?.id.toString(),
                    sex = SessionManager.getSex(),
                    key = currentKey ?: ""
                )
            )
        }
        currentBean = null
    }

    /**
     * initPlayer creates the player only on first use; later calls reuse it and just move it to
     * the new row's view. Any exception during setup is caught and dropped, so this never throws.
     */
    private fun attachVideo(videoUri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val styledPlayerView = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Clears the previous row's view before the player is assigned to the new one.
            playerView?.get()?.player = null
            this.playerView = WeakReference<StyledPlayerView>(styledPlayerView)
            styledPlayerView.player = player
            player?.setMediaItem(MediaItem.fromUri(videoUri))
        } catch (e: Exception) {
        }
    }

    /**
     * Volume 0 keeps the video playing silently. This and the controls below do nothing when no
     * player exists.
     */
    fun mute() {
        player?.volume = 0f
    }

    fun unmute() {
        player?.volume = 1f
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Drops timing without reporting it, so the next ready state starts a new timing even for the
     * same wallpaper.
     */
    fun clearCurrentBean() {
        currentBean = null
    }

    /**
     * Pending retry messages are removed first. Otherwise a queued retry could reach attachVideo
     * and build a new player through initPlayer after release. The player is nulled so a later
     * load creates a fresh one.
     */
    fun release() {
        try {
            Tag.infoTag(StringDecoder.decode(""))
            messageHandler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerView = null
            reportPlayTime()
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing without a context or when a player already exists. REPEAT_MODE_ONE loops the
     * single media item.
     */
    private fun initPlayer() {
        val context = context ?: return
        if (player != null) {
            return
        }
        player = ExoPlayer.Builder(context).build()
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // The values 1 to 4 match Player.STATE_IDLE, STATE_BUFFERING, STATE_READY and
                // STATE_ENDED.
                when (playbackState) {
                    1 -> Tag.infoTag(StringDecoder.decode(""))
                    2 -> Tag.infoTag(StringDecoder.decode(""))
                    3 -> {
                        Tag.infoTag(StringDecoder.decode(""))
                        try {
                            val detailAdapter = adapter
                            if (detailAdapter != null) {
                                val detailPosition = detailAdapter.recyclerView.layoutManager ?: throw NullPointerException(StringDecoder.decode(""))

                                val findFirstCompletelyVisibleItemPosition = (detailPosition as LinearLayoutManager)
                                    .findFirstCompletelyVisibleItemPosition()
                                // This return leaves onPlaybackStateChanged entirely, so play()
                                // below is skipped when the visible row is not registered.
                                if (!itemHolders.containsKey(findFirstCompletelyVisibleItemPosition)) {
                                    return
                                }
                                val item = itemHolders[findFirstCompletelyVisibleItemPosition]
                                val holder = item?.holder

                                val progressBar = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                                progressBar?.visibility = View.GONE
                                val coverImageView = holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                coverImageView?.visibility = View.GONE

                                val wallpaperBean = item?.bean
                                if (wallpaperBean != null) {
                                    // Timing restarts only when the ready row's id differs from
                                    // the one being timed. A loop or rebuffer of the same
                                    // wallpaper keeps its start time, but the event below is sent
                                    // on every ready state.
                                    if (currentBean == null || currentBean?.id != wallpaperBean.id) {
                                        val currentPlayTime = System.currentTimeMillis()
                                        wallpaperBean.startPlayTime = currentPlayTime
                                        currentBean = wallpaperBean
                                        Tag.infoTag(
                                            StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + currentPlayTime,
                                            StringDecoder.decode("")
                                        )
                                    }
                                    EventTracker.report(
                                        StringDecoder.decode(""),
                                        EventTracker.buildEvent(
                                            name = StringDecoder.decode(""),
                                            action = StringDecoder.decode(""),
                                            wallpaperId = StringDecoder.decode(""),
                                            pictureId = wallpaperBean.id.toString()
                                        )
                                    )
                                }
                            }
                        } catch (e: Exception) {
                        }
                        // play() is called only when the player is not already playing.
                        val playerToStart: ExoPlayer?
                        if (player?.isPlaying == true) {
                            playerToStart = null
                        } else {
                            playerToStart = player
                        }
                        playerToStart?.play()
                    }

                    4 -> Tag.infoTag(StringDecoder.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.infoTag(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.infoTag(
                    StringDecoder.decode("") + videoSize.width + StringDecoder.decode("") + videoSize.height
                )
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.infoTag(StringDecoder.decode(""))
            }
        })
        player?.prepare()
    }

    /**
     * Loads a flow ad into the row's ad container, only when SessionManager.isSameTypeMatch(212)
     * passes.
     */
    private fun showDetailAd(activity: Activity, viewHolder: BaseViewHolder) {
        val showAd = SessionManager.isSameTypeMatch(212)

        if (!showAd) {
            return
        }
        val detailAdLoadContainer = viewHolder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)

        val builder = AdLauncher.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW)
            .container(detailAdLoadContainer)
            .callback(object : AdLauncherListener() {
                override fun onAdLoaded(launcher: AdLauncher) {
                    // If the launcher's payload is not a ViewGroup, nothing is added or shown.
                    val container = launcher.getPayload() as? ViewGroup
                    if (container != null) {
                        container.removeAllViews()

                        val adFrame = FrameLayout(activity)

                        adFrame.background = activity.resources?.getDrawable(com.versatile.bbzmtb.R.drawable.bg_white_c16)

                        // The ad sits in a 296 by 286 dp white frame with 16 dp padding on the
                        // left, top and right and none at the bottom. dp2px scales by screen
                        // density, so at density 3 the width is 888 px.
                        adFrame.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f),
                            ConvertUtils.dp2px(16f), 0)

                        val layoutParams2 = FrameLayout.LayoutParams(
                            ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f)
                        )

                        container.addView(adFrame, layoutParams2)

                        val adContainer = AdContainer()

                        adContainer.attach(adFrame)
                        launcher.show(activity, adContainer)
                    }
                }
            })
            .build()

        // This only starts loading the ad; the frame is built and shown in onAdLoaded above.
        builder.load(activity)
    }
}
