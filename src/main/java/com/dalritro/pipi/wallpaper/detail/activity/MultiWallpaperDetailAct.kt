/*
 * Shows one wallpaper's video on a loop and lets the user add that wallpaper. initViews reads the
 * wallpaper JSON and post type from the intent. initOnCreate then binds a lazily built ExoPlayer
 * to the player view and starts the video URL. Both buttons record a tracking event first. Back
 * finishes the page. Add posts an AddWallpaperEvent over EventBus when adding is allowed, shows
 * progress, and closes the page one second later with a toast.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AddWallpaperEvent
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.SessionManager
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer

class MultiWallpaperDetailAct : BaseActivity() {
    companion object{
        var beanExtraKey: String = StringDecoder.decode("")
    }

    /**
     * Stays null when the intent carries no usable wallpaper. In that case no video is bound, and
     * the add button stops right after tracking.
     */
    var wallPaper: WallPaperBean? = null

    /**
     * Starts at the COL code, but initViews replaces it with the intent value, which falls back to
     * 1 when the extra is absent.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code

    /**
     * Building the player lazily means it is only created on first access; REPEAT_MODE_ONE keeps
     * the single clip looping.
     */
    private val playerLazy = lazy {
        return@lazy ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setVolume(1f)
        }
    }

    val player by playerLazy

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading player here builds the instance if nothing touched it earlier, so release always
        // has a player to act on.
        player.release()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so returning from the background records the view again; a null
        // wallpaper is sent as an empty id.
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        ac = StringDecoder.decode(""),
                        ad1 = StringDecoder.decode(""),
                        ad4 = StringDecoder.decode(""),
                        ad7 = (wallPaper?.id ?: "").toString(),
                        ad8 = MulticlassWallpaperListAct.postTypeName(postType)
                )
        )
    }

    override fun initViews() {
        super.initViews()
        try {
            wallPaper = GsonUtils.fromJson(intent.getStringExtra(beanExtraKey), WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.postTypeExtraKey, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        wallPaper?.run {
            // The safe call skips view setup when the layout has no playerView, but playback still
            // starts below.
            findViewById<StyledPlayerView>(R.id.playerView)?.run {
                setUseController(false)
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = this@MultiWallpaperDetailAct.player
            }

            playVideo(this)
        }
    }

    private fun playVideo(wallPaper: WallPaperBean) {
        // A null videoUrl leaves the player idle; setMediaItem, prepare and play must run in that
        // order for playback to start.
        wallPaper.videoUrl?.apply {
            MediaItem.fromUri(this).apply {
                player.setMediaItem(this)
                player.prepare()
                player.play()
            }
        }
    }

    /**
     * Used after the add: it dismisses the progress that the add button showed, then shows a toast
     * and closes the page.
     */
    private fun closeWithToast(act: MultiWallpaperDetailAct) {
        SessionManager.dismissProgress(act)
        ToastUtils.showShort(StringDecoder.decode(""))
        act.finish()
    }

    override fun initBackListener() {
        super.initBackListener()
        val act = this@MultiWallpaperDetailAct
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            ac = StringDecoder.decode(""),
                            ad1 = StringDecoder.decode(""),
                            ad3 = StringDecoder.decode(""),
                            ad4 = StringDecoder.decode("")
                    )
            )
            finish()
        }

        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            ac = StringDecoder.decode(""),
                            ad1 = StringDecoder.decode(""),
                            ad3 = StringDecoder.decode(""),
                            ad4 = StringDecoder.decode(""),
                            ad7 = (wallPaper?.id ?: "").toString(),
                            ad8 = MulticlassWallpaperListAct.postTypeName(postType)
                    )
            )
            // Tracking above has already run, so a tap with no wallpaper is still recorded before
            // returning.
            val thisWallPaper = wallPaper ?: return@setOnClickListener
            MulticlassWallpaperAct.let {
                // When checkCanAdd(1) returns false, no event is posted, no progress is shown and
                // the page stays open.
                if (!MulticlassWallpaperAct.checkCanAdd(1))
                    return@let

                EventBus.getDefault().post(
                        AddWallpaperEvent(ArrayList<WallPaperBean>().apply {
                            add(thisWallPaper)
                        })
                )

                SessionManager.showProgress(StringDecoder.decode(""), view = act)
                // close the page one second after the wallpaper has been handed over
                Handler(Looper.getMainLooper()).postDelayed({ closeWithToast(act) }, 1000L)
            }
        }
    }
}
