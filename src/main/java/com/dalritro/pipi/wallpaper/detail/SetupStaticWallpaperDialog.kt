/*
 * Bottom popup offering lock screen, desktop or both. Each of these buttons dismisses the popup
 * and calls set with its StaticWallpaperType, while cancel only dismisses. set resolves the file
 * path and asks WallPaperModuleHelper to apply it. It then either runs the success flow for the
 * STATIC_WALLPAPER scene with the activity's page tag or shows a toast.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * 静态壁纸设置到哪里：锁屏、桌面或同时
 */
class SetupStaticWallpaperDialog(
    private val activity: Activity,
    private val bean: WallPaperBean
) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType {
        LOCK,
        DESKTOP,
        ALL
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvSetLock).setOnClickListener { set(StaticWallpaperType.LOCK) }
        findViewById<View>(R.id.tvSetDesktop).setOnClickListener { set(StaticWallpaperType.DESKTOP) }
        findViewById<View>(R.id.tvSetAll).setOnClickListener { set(StaticWallpaperType.ALL) }
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    private fun set(type: StaticWallpaperType) {
        dismiss()
        // Uses the path recorded by the download when there is one; otherwise it asks the helper
        // to resolve a path.
        val path = bean.localPathBean?.path ?: WallPaperModuleHelper.resolveLocalPath(activity, bean)
        // Any exception thrown while setting counts as a failure, so it ends in the toast rather
        // than a crash.
        val done = try {
            WallPaperModuleHelper.setStaticWallpaperByType(activity, path, type)
        } catch (e: Exception) {
            false
        }
        if (done) {
            WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.STATIC_WALLPAPER, bean, PageTagHelper.pageTagOf(activity))
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
