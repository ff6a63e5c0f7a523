/*
 * Full-screen popup that plays a course video from type.url in an ExoPlayer. The player loops the
 * single item at full volume and starts as soon as it is prepared. onCreate wires the close button
 * to dismiss and attaches the player to the StyledPlayerView, and that first access builds the
 * lazy player. onDismiss pauses and releases the player. Views found by id are cached in
 * dialogViewCache.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class CourseVideoDialog(
    var mContext: Context,
    var type: CourseType
) :
    BaseFullScreenPopupView(mContext) {


    @JvmField
    var dialogViewCache = mutableMapOf<Int, View>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (findViewCached(R.id.playerView) as StyledPlayerView).apply {
            this.useController = true
            // 0: 按比例完整显示
            this.resizeMode = 0
            player = videoPlayer
        }
    }

    private val videoPlayer by lazy {
        ExoPlayer.Builder(mContext).build().apply {
            // 1: 循环播放当前视频
            setRepeatMode(Player.REPEAT_MODE_ONE)
            this.playWhenReady = true
            this.setMediaItem(MediaItem.fromUri(type.url))
            this.volume = 1.0f

            this.prepare()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // If the dialog is dismissed before onCreate, this access builds a player only to release
        // it.
        videoPlayer.pause()
        videoPlayer.release()
    }


    fun findViewCached(id: Int): View?{
        return dialogViewCache[id] ?: findViewById<View>(id)?.also {
            dialogViewCache[id] = it
        }
    }

    override fun clearViewCache() {
        dialogViewCache.clear()
    }

}
