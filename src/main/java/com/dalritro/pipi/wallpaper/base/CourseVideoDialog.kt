package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.je
import unnamed.ue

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

    override fun 想玩玩转转想畅转() {
        super.想玩玩转转想畅转()
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            想想想想畅想()
        }
        (findViewCached(R.id.playerView) as StyledPlayerView).apply {
            this.useController = true
            // 0: 按比例完整显示
            this.resizeMode = 0
            player = videoPlayer
        }
    }

    private val videoPlayer by lazy {
        je.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(mContext).想想想想畅转转玩玩转().apply {
            // 1: 循环播放当前视频
            setRepeatMode(1)
            this.转玩转转畅玩想畅(true)
            this.玩畅畅畅玩畅转畅畅(ue.想畅畅畅转(type.url))
            this.畅转转想转畅想玩想畅(1.0f)

            this.prepare()
        }
    }

    override fun 转想转玩玩畅() {
        super.转想转玩玩畅()
        videoPlayer.pause()
        videoPlayer.release()
    }


    override fun findViewCached(id: Int): View?{
        return dialogViewCache[id] ?: findViewById<View>(id)?.also {
            dialogViewCache[id] = it
        }
    }

    override fun clearViewCache() {
        dialogViewCache.clear()
    }

}
