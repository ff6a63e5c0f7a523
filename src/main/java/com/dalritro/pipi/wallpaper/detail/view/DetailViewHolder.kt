/*
 * Holds references to one detail page's views, each looked up once by id when the holder is built,
 * plus mutable player and ready state for that page. Because every view field is declared
 * non-null, the inflated layout must contain each listed id or construction fails.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.versatile.bbzmtb.R

class DetailViewHolder(view: View): BaseViewHolder(view) {

    /**
     * PLAYER
     */
    val surfaceView: StyledPlayerView = view.findViewById<StyledPlayerView>(R.id.surfaceView)

    val setWallpaperView: View = view.findViewById<View>(R.id.tvSetWallpaper)

    val downloadView: View = view.findViewById<View>(R.id.ivDownload)

    val likeView: View = view.findViewById<View>(R.id.ivLike)

    val collectView: View = view.findViewById<View>(R.id.ivCollect)

    val likeCountView: TextView = view.findViewById<TextView>(R.id.tv_like_count)

    val collectTextView: TextView = view.findViewById<TextView>(R.id.tvCollect)

    val authorView: TextView = view.findViewById<TextView>(R.id.tv_author)

    val descView: TextView = view.findViewById<TextView>(R.id.tvDesc)

    val detailImageView: ImageView = view.findViewById<ImageView>(R.id.ivDetail)

    /**
     * Null until a player is attached to this holder.
     */
    var player: MediaPlayer? = null

    var ready = true
}
