/*
 * Makes a user-made charging wallpaper on top of the video-making screen and gates its upload on
 * the draw-over-other-apps permission. On Android 6.0 and later, startUpload shows a request
 * dialog when the permission is missing, and DrawOverlaysCallback later calls
 * invokeSuperEnsurePermission to run the parent upload. loadContent then saves a user-made
 * WallPaperBean through ChargeManager and opens a success set-up dialog. Views are memoised in the
 * views map by findViewCached and dropped by clearViewCache.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogBuilder
import unnamed.StringDecoder

class MakeChargeoActivity : MakeVideoActivity() {
    val views: MutableMap<Int, View> = mutableMapOf()
    override fun getPageTitle(): String = StringDecoder.decode("")


    override fun startUpload() {
        // Below Android 6.0 no permission check is done and the upload starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                //有悬浮窗权限，
                super.startUpload()
            } else {
                val callback = object : RequestFloatPermissionDialog.Callback {
                    override fun onOpen() {
                        // The result of the system request is handled by DrawOverlaysCallback, not
                        // here, so upload continues only after a grant.
                        PermissionUtils.requestDrawOverlays(DrawOverlaysCallback(this@MakeChargeoActivity))
                    }
                }
                DialogBuilder.Builder(this).asCustom(RequestFloatPermissionDialog(this, callback)).show()
            }
        } else {
            //6.0以下
            super.startUpload()
        }
    }

    /**
     * Lets the callback object reach the parent's startUpload directly, skipping this class's
     * permission check so the dialog is not shown again.
     */
    fun invokeSuperEnsurePermission() {
        super.startUpload()
    }


    override fun initOnCreate() {
        super.initOnCreate()
        val tvSetWallpaper = findViewCached(R.id.tvSetWallpaper) as BoomTextView
        tvSetWallpaper.text = StringDecoder.decode("")
    }


    override fun loadContent() {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        // Links the saved bean to the file made on this screen by reusing its file name as the id.
        bean.userMakeWallpaperId = getFileName()
        ChargeManager.saveWallPaper(this, bean)

        DialogBuilder.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageTitle()))
            .show()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    override fun clearViewCache() {
        views.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // An id with no matching view returns null and is not stored, so later calls search for it
        // again.
        return views[viewId] ?: findViewById<View>(viewId)?.also { views[viewId] = it }
    }
}
