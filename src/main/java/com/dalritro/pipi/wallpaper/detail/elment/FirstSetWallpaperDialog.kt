/*
 * Shows a centered popup with a close icon and a confirm text. Both dismiss it, but only the
 * confirm text then calls the optional listener, and it does nothing more when no listener is set.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {
  var clickListener: ClickListener? = null

  /**
   * Returns this dialog so the listener can be attached in the same expression that creates it.
   */
  fun withClickListener(clickListener: ClickListener): FirstSetWallpaperDialog {
    this.clickListener = clickListener
    return this
  }

  override fun onCreate() {
    super.onCreate()

    findViewById<ImageView>(R.id.imgFirstSetWallPaperClose)
      .setOnClickListener {
        dismiss()
      }


    findViewById<TextView>(R.id.tvFirstSetWallPaperSure)
      .setOnClickListener {
        dismiss()
        clickListener?.onClick()
      }
  }

  override fun getImplLayoutId(): Int {
    return R.layout.layout_dialog_first_set_wallpaper_hint
  }


  interface ClickListener {
    fun onClick()
  }
}
