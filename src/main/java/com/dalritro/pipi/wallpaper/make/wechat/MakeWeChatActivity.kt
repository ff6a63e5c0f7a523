/*
 * Screen that makes a video wallpaper shown behind the apps picked with the cbWxChoose and
 * cbQqChoose boxes, reusing the video flow and player of MakeVideoActivity. startUpload checks
 * that at least one box is ticked and that overlay and accessibility access are granted. If access
 * is missing it asks for it, and only then hands off to the parent upload. loadContent stores the
 * ticked boxes and the chosen alpha with AccessibilityChecker, marks the new wallpaper and shows a
 * success dialog. The drag bar writes alphaProgress, which sets the preview alpha and is the value
 * saved later.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.AccessibilityChecker
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    private var saving = false
    /**
     * Last percent reported by dragProgress. It stays 100 if the bar is never moved, and
     * loadContent saves whatever it holds.
     */
    var alphaProgress = 100

    override fun getPageTitle(): String = StringDecoder.decode("")

    override fun initData() {
        super.initData()
        // Routes the inherited player's video into this layout's view, so the alpha set from the
        // drag bar applies to the playing video.
        getPlayer().setVideoTextureView(makeWeChatPlayerView)
    }

    override fun startUpload() {
        val wxChecked = cbWxChoose.isChecked
        val qqChecked = cbQqChoose.isChecked
        // With neither box ticked there is nothing to apply the wallpaper to, so a toast is shown
        // and no upload starts.
        if (!wxChecked && !qqChecked) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        if (!checkOverlayPermission()) {
            // The listener's value is converted to Int. Only 1 continues to the parent upload;
            // anything else shows a toast and a failure dialog that a touch outside can't close.
            AccessibilityChecker.requestAccessibility(this, ValueListener {
                if (it.toInt() != 1) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    DialogBuilder.Builder(this)
                        .dismissOnTouchOutside(false)
                        .withDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.failure, null))
                        .show()
                } else {
                    super.startUpload()
                }
            })
        } else {
            super.startUpload()
        }
    }

    private fun checkOverlayPermission(): Boolean {
        // Always false below M, so on those versions the access request path is always taken. On
        // newer versions the API level, the overlay grant and the accessibility check must all
        // pass.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            PermissionUtils.isGrantedDrawOverlays() && AccessibilityChecker.isEnabled(this)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    fun isSaving(): Boolean = saving

    fun setSaving(b: Boolean) {
        saving = b
    }

    override fun initBackListener() {
        val llBack = findViewById<LinearLayout>(R.id.llBackTitle)
        llBack?.setOnClickListener {
            // Logs a tracking event before closing; this method also wires the drag bar, the
            // switch button and the decorate radio group.
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), getEventPage(), StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                alphaProgress = progress
                val progressStr = StringBuilder().append(progress).append("%").toString()
                // Posts the label and alpha update to the main thread, so the views are only
                // touched there whichever thread the callback runs on.
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressStr
                    // Maps percent onto alpha between 0.4 and 0.8: 0 gives 0.4, 50 gives 0.6 and
                    // 100 gives 0.8, so the preview never goes fully clear or fully solid.
                    makeWeChatPlayerView.alpha = progress.toFloat() / 100 * 0.4f + 0.4f
                    Log.e(StringDecoder.decode(""), StringDecoder.decode("") + makeWeChatPlayerView.alpha)
                }
            }
        })
        imgSwitchDetail.setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        // Only swaps the static preview image; any other checked id leaves it as it is.
        rgDecorate.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }

    override fun loadContent() {
        // Saves the ticked boxes and alpha as they are at this moment. Later changes on the screen
        // aren't stored until loadContent runs again.
        AccessibilityChecker.setWxChecked(cbWxChoose.isChecked)
        AccessibilityChecker.setQqChecked(cbQqChoose.isChecked)
        AccessibilityChecker.saveAlpha(alphaProgress)
        val wallPaperBean = WallPaperBean().apply {
            userMakeWallpaper = true
            // The record is flagged as user-made and keyed by getFileName() from the parent flow.
            userMakeWallpaperId = getFileName()
        }
        AccessibilityChecker.markWallpaper(this, wallPaperBean)
        DialogBuilder.Builder(this)
            .dismissOnTouchOutside(false)
            .withDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageTitle()))
            .show()
    }

    override fun getLayoutId(): Int = R.layout.activity_make_wechat
}
