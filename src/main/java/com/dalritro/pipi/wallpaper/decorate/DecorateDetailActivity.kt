/*
 * Shows a looping video preview of a decoration wallpaper and lets the user apply it, with a
 * chosen transparency, to one or both chat platforms picked by checkboxes. Pressing set runs a
 * chain: trySetWallpaper checks a choice was made and may gate on VIP or a rewarded ad,
 * requestSetWallpaper saves the choices and secures overlay and accessibility access, and
 * applyWallpaper uses the local file or downloads it first. When the local file is present, a
 * successful set finishes the activity. The drag bar's progress is the shared state that drives
 * the preview alpha and the saved alpha.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AccessibilityChecker
import unnamed.AdAction
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.ValueListener
import unnamed.DownloadCallback
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.PageTagHelper
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import java.io.File

/**
 * 装扮壁纸详情页
 *
 */
class DecorateDetailActivity : BaseActivity() {
    /**
     * Filled from the intent in initViews; stays null if the extra is missing or of another type,
     * and then the preview and every set path silently do nothing because each use is guarded with
     * ?.let.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * 播放器
     */
    private var player: ExoPlayer? = null

    /**
     * 为 true 时设置前不再检查广告
     */
    private var isAutoSet = false

    /**
     * 拖动条进度，同时决定预览透明度
     */
    private var downloadProgress = 100



    /**
     * 将 current/total 转为百分比字符串，保留两位小数，例如 50% 、49%、 59%
     */
    private fun formatPercent(current: Int, total: Int): String {
        return try {
            // Rounds the ratio to two decimals, scales by 100 and truncates, so the result is a
            // whole percent: 1 of 3 gives 0.33, then 33.0, then "33%". Any exception yields an
            // empty string instead of crashing the progress callback.
            val p = current.toFloat() / total
            val localBigDecimal = NumberUtils.format(p, 2)
            val ff = localBigDecimal.toFloat() * 100
            ff.toInt().toString() + "%"
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 展示下载提示视图
     * @param downloadType 提示文案类型，0 或 1
     */
    private fun showDownloadHint(downloadType: Int = 0) {
        // The progress number is cleared on show so a value from an earlier download does not
        // linger; onProgress fills it in as bytes arrive.
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .setVisibility(View.VISIBLE)
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress)
            .setText("")
        // Type 0 and 1 pick different hint texts; any other value leaves the hint empty.
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .text = when (downloadType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }

    }

    /**
     * 隐藏下载提示视图
     */
    private fun hideDownloadProgress() {
        // Called on both download success and failure, so the hint never stays on screen after the
        // download ends.
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress)
            .setText("")
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint)
            .setText("")
    }

    /**
     * 点击设置按钮的处理逻辑
     */
    private fun trySetWallpaper() {
        // Ignores taps on the set button that come within 1000 ms of the previous accepted one, so
        // the chain below cannot start twice.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) return
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // 未选择任何平台时提示并中止
        if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // isAutoSet, from the launching intent, skips the whole VIP and ad gate and goes straight
        // to setting.
        if (shouldShowAd() && !isAutoSet) {
            WallPaperModuleHelper.runWithVipCheck(this, EventHelper().apply {
                // apply mutates the activity's own bean, so the same object later passed to
                // requestSetWallpaper carries WALLPAPER_DYNAMIC as its type.
                bean = wallPaperBean?.apply { beanType = BeanType.WALLPAPER_DYNAMIC }
                actionType = 5
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }, object : ResultCallback<Int, Int> {
                // A passed VIP check sets the wallpaper directly; a failed one offers the rewarded
                // ad, which sets it only after the reward or if the ad fails.
                override fun onSuccess(result: Int) {
                    requestSetWallpaper()
                }

                override fun onFailure(result: Int) {
                    showMotivationalAd()
                }
            })
        } else {
            requestSetWallpaper()
        }
    }

    /**
     * 当前是否需要展示广告
     */
    private fun shouldShowAd(): Boolean {
        if (AdManager.shouldShowAd()) {
            // Ads are required only when AdManager allows ads, the user holds none of the three
            // VIP types, and either the session type matches 288 or WallPaperModuleHelper reports
            // the wallpaper cannot be set freely.
            if (!SessionManager.hasVipTypeOne() && !SessionManager.hasVipTypeTwo() && !SessionManager.hasVipTypeThree()
                && (SessionManager.isSameTypeMatch(288) || !WallPaperModuleHelper.canSetWallpaper())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 初始化视频播放
     */
    private fun initVideoView() {

        val playerView = findViewById<TextureView>(R.id.playerView)
        // Player creation runs after the view is laid out; until then player is null, which the ?.
        // calls in onStart, onStop and onDestroy tolerate. The bean is read when the block runs,
        // not when initVideoView is called.
        playerView?.post {
            // 创建视频播放器
            player = ExoPlayer.Builder(this).build()
            // The clip loops indefinitely and starts as soon as media is ready; onStart and onStop
            // resume and pause it.
            player?.repeatMode = Player.REPEAT_MODE_ONE
            player?.playWhenReady = true
            player?.prepare()
            //【通过TextureView渲染视频画面】
            player?.setVideoTextureView(findViewById<TextureView>(R.id.playerView))

            wallPaperBean?.let {
                val filePath = WallPaperModuleHelper.getWallpaperFilePath(this, it)
                val file = File(filePath)
                // Source priority: an already downloaded local file, else a non-empty videoUrl,
                // else downloadUrl streamed directly.
                val mediaItem = when {
                    file.exists() -> {
                        MediaItem.fromUri(file.toUri())
                    }

                    !TextUtils.isEmpty(it.videoUrl) -> {
                        MediaItem.fromUri(Uri.parse(it.videoUrl))
                    }

                    else -> {
                        MediaItem.fromUri(Uri.parse(it.downloadUrl))
                    }
                }
                player?.setMediaItem(mediaItem)
            }
        }
    }

    /**
     * 设置壁纸
     */
    private fun requestSetWallpaper() {
        // Checkbox states and the alpha are stored before any permission step, so the values apply
        // even if the set finishes later through the accessibility callback.
        AccessibilityChecker.apply {
            setWxChecked(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            setQqChecked(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            saveAlpha(downloadProgress)
        }
        wallPaperBean?.let { bean ->
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()) && AccessibilityChecker.isEnabled(this)) {
                applyWallpaper(bean)
            } else {
                AccessibilityChecker.requestAccessibility(this, object : ValueListener<Int> {
                    override fun call(result: Int) {
                        // Only a result of 1 continues to applyWallpaper; any other value shows a
                        // toast and stops.
                        if (result == 1) {
                            applyWallpaper(bean)
                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    }
                })
            }
        }
    }

    /**
     * With the file already on disk the wallpaper is marked and the success flow runs, finishing
     * the activity in its callback; otherwise the file is downloaded first and the same steps run
     * afterwards.
     */
    private fun applyWallpaper(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        val file = File(path)
        if (file.exists()) {
            AccessibilityChecker.markWallpaper(this, bean)
            WallPaperModuleHelper.callBySetSuccessful(
                this, SetSuccessScene.DECORATE_WALLPAPER, bean, PageTagHelper.pageTagOf(this)
            ) { finish() }
        } else {
            downloadAndSet(bean)
        }
    }

    private fun downloadAndSet(wallpaper: WallPaperBean) {
        showDownloadHint(0)
        DownloadHelper.download(this, wallpaper, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(read: Int, count: Int) {
                // Each progress tick rewrites the percent text, for example read 512 of count 2048
                // shows "25%".
                val text = formatPercent(read, count)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .text = text
            }

            override fun onSuccess(beanFromCallback: WallPaperBean) {
                // The hint is hidden before the isDestroyed check so the view state is reset even
                // when the activity has already gone.
                hideDownloadProgress()
                if (isDestroyed) return
                // The path is recomputed from the wallpaper passed in, not from the bean the
                // callback returns.
                val path = WallPaperModuleHelper.getWallpaperFilePath(
                    this@DecorateDetailActivity, wallpaper
                )
                val file = File(path)
                // If the file is still absent after a reported success, nothing more happens and
                // the activity stays open.
                if (file.exists()) {
                    AccessibilityChecker.markWallpaper(this@DecorateDetailActivity, wallpaper)
                    WallPaperModuleHelper.callBySetSuccessful(
                        this@DecorateDetailActivity,
                        SetSuccessScene.DECORATE_WALLPAPER,
                        wallpaper,
                        PageTagHelper.pageTagOf(this@DecorateDetailActivity)
                    ) { finish() }
                }
            }

            // Failure only hides the hint; the user can tap set again to retry.
            override fun onFailed() {
                hideDownloadProgress()
            }
        })
    }

    /**
     * 播放激励广告
     */
    private fun showMotivationalAd() {
        // Runs the ad only if the user accepts the support dialog's action; the progress indicator
        // is shown before the ad loads.
        WallPaperModuleHelper.showSupportAuthorDialog(
            this, EventHelper().apply {
                bean = wallPaperBean
                actionType = 5
                fromPage = StringDecoder.decode("")
            },
            object : AdAction {
                override fun onAction() {
                    SessionManager.showProgress(StringDecoder.decode(""), 1)
                    AdLauncher.Builder(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        AdType.MOTIVATIONAL
                    )
                        .prepare()
                        .setContainer(AdContainer().apply { bind(findViewById<FrameLayout>(R.id.flDetailDecorateAd)) })
                        .setCallback(object : AdLauncherListener() {
                            // One flag per listener instance, so each ad shown starts unrewarded.
                            private var rewarded = false

                            override fun onAdClicked(adLauncher: AdLauncher) {
                                super.onAdClicked(adLauncher)
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.event(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        themeId = StringDecoder.decode(""),
                                        adType = StringDecoder.decode("")
                                    )
                                )
                            }

                            override fun onAdRewarded(adLauncher: AdLauncher) {
                                SessionManager.loginUser()
                                rewarded = true
                            }

                            override fun onAdClosed(adLauncher: AdLauncher) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.event(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                // Closing the ad sets the wallpaper only after onAdRewarded fired;
                                // closing early does nothing.
                                if (rewarded) requestSetWallpaper()
                            }

                            override fun onAdFailed(adLauncher: AdLauncher) {
                                // A failed ad load still proceeds to set the wallpaper, so the
                                // user is not blocked.
                                requestSetWallpaper()
                            }

                            override fun onAdShown(adLauncher: AdLauncher) {
                                SessionManager.loginUser()
                            }

                        }).build().load(this@DecorateDetailActivity)
                }
            })

    }


    /**
     * The drag bar callback writes through this setter; requestSetWallpaper reads the field when
     * saving the alpha.
     */
    fun setDownloadProgress(progress: Int) {
        this.downloadProgress = progress
    }

    fun getDownloadProgress(): Int {
        return this.downloadProgress
    }


    companion object {
        /**
         * Entry point for other screens; isAutoSet defaults to false, so the ad gate applies
         * unless the caller opts out. The bean must survive intent serialization because initViews
         * reads it back with getSerializableExtra.
         */
        fun start(
            context: Context, bean: WallPaperBean, isAutoSet: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            // the extras' keys are hidden and alike: the wallpaper goes in last so that it is the one kept
            PageTagHelper.putPageTag(intent, pageTag)
            intent.apply {
                putExtra(StringDecoder.decode(""), isAutoSet)
                putExtra(StringDecoder.decode(""), bean)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate_detail
    }

    override fun initOnCreate() {
        super.initOnCreate()
        // initVideoView only schedules player creation, so the player does not exist yet when this
        // method returns.
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        initVideoView()
    }

    override fun initViews() {
        super.initViews()
        // Both extras are read here; a missing flag defaults to false.
        isAutoSet = intent.getBooleanExtra(StringDecoder.decode(""), false)
        try {
            // A missing or mistyped extra makes the cast throw, which is caught so the screen
            // still opens with a null bean.
            wallPaperBean = intent.getSerializableExtra(StringDecoder.decode("")) as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initBackListener() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.event(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The back control only tracks and finishes; player release happens in onDestroy.
            finish()
        }
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                // Progress is stored first so a later tap on set saves the current value.
                setDownloadProgress(progress)
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progress.toString() + "%"
                    // Maps progress 0 to 100 onto alpha 0.1 to 0.5: 100 gives 0.5, 50 gives 0.3, 0
                    // gives 0.1, so the preview never disappears fully.
                    findViewById<TextureView>(R.id.playerView).alpha = 0.1f + 0.4f * (progress.toFloat() / 100)
                }
            }
        })

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            trySetWallpaper()
        }
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.event(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val intent = Intent(this, AppSwitchActivity::class.java)
            startActivity(intent)
        }

        // Switches the static preview background between the two platform mockups; other ids leave
        // it unchanged.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView)
                        .setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView)
                        .setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }


    }

    override fun onStart() {
        super.onStart()
        // Resumes the looping preview whenever the screen returns; a no-op before the posted
        // player creation has run.
        player?.play()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                themeId = StringDecoder.decode("")
            )
        )
    }


    override fun onStop() {
        super.onStop()
        // Pausing keeps the loaded media so onStart can resume without preparing again.
        player?.pause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped and released when the activity is destroyed, freeing its decoder
        // and the texture view binding.
        player?.stop()
        player?.release()
    }
}
