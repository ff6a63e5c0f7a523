/*
 * Centered confirmation popup with close, cancel and apply controls. Close and cancel both run
 * closeCallBack, apply runs useCallback, and each dismisses the popup after its callback has run.
 * The companion show builds and displays it with back-press and outside-touch dismissal turned
 * off, so those three controls are the only way to close it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.DialogBuilder

/**
 * 确认使用多个类型的壁纸弹窗
 */
class MakeSure4UseMulticlassWallpaperDialog(
  var activity: Activity,
  var closeCallBack: () -> Unit,
  var useCallback: () -> Unit
) : BaseCenterPopupView(activity) {


  /**
   * Width is capped at the screen width minus 48 dp. For example, on a 1080 px screen at density 3
   * this is 1080 - 144 = 936 px.
   */
  override fun getMaxWidth(): Int {
    return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
  }

  override fun getImplLayoutId(): Int {
    return R.layout.dialog_make_sure_use_multiclass_wallpaper
  }


  override fun onCreate() {
    super.onCreate()

    findViewById<ImageView>(R.id.imgClose).setOnClickListener {
      closeCallBack.invoke()
      dismiss()
    }

    findViewById<TextView>(R.id.tvCancel).setOnClickListener {
      closeCallBack.invoke()
      dismiss()
    }

    findViewById<TextView>(R.id.tvApply).setOnClickListener {
      useCallback.invoke()
      dismiss()
    }
  }


  companion object {
    fun show(
      activity: Activity,
      closeCallBack: () -> Unit,
      useCallback: () -> Unit
    ) {
      DialogBuilder.Builder(activity)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .asCustom(
          MakeSure4UseMulticlassWallpaperDialog(
            activity,
            closeCallBack,
            useCallback
          )
        )
        .show()

    }
  }

}
