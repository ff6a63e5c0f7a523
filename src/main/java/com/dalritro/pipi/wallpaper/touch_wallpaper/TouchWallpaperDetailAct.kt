/*
 * Shows a full-screen OpenGL preview of a touch wallpaper and lets the user set it, putting a VIP
 * check or a rewarded ad in front of setting when ads are enabled and the renderer is not ready.
 * The bean arrives as a serialized intent extra and goes through TouchWallpaperLoader. Only a
 * successful load reaches initView, which builds the GLSurfaceView, wires the set button and
 * chooses between the guide animation and the renderer's own guide. The renderer and glSurfaceView
 * fields stay null until then, so lifecycle, touch and set paths all null-check them. A VIP event,
 * a passed VIP check or a closed ad all lead to refreshAll.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdAction
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TouchWallpaperHelper
import unnamed.TouchWallpaperLoader
import unnamed.UserVipState

class TouchWallpaperDetailAct : BaseActivity() {

    /**
     * Entry point for callers; the extras it writes are read back in initViews.
     */
    companion object Starter {
        /**
         * Builds the intent with the page tag, the serializable bean and the check-more flag, then
         * starts the activity from the given context.
         */
        fun start(
            context: Context,
            bean: TouchWallpaperBean,
            showCheckMore: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), showCheckMore)
            context.startActivity(intent)
        }

        /**
         * Key under which initViews reads the serialized bean.
         */
        @JvmField
        val EXTRA_BEAN = StringDecoder.decode("")

        @JvmField
        val EXTRA_SHOW_CHECK_MORE = StringDecoder.decode("")

        /**
         * onActivityResult runs the success path only for this request code, and only when the
         * helper also reports a paid result.
         */
        const val REQUEST_CODE = 300

        /**
         * showGuideAnim writes true under this preference key each time it shows the guide to a
         * non-VIP user.
         */
        @JvmField
        val KEY_GUIDE_SHOWN = StringDecoder.decode("")
    }

    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    var bean: TouchWallpaperBean? = null
    /**
     * Taken from the intent extra and applied to the check-more button's visibility in
     * initOnCreate.
     */
    private var checkMoreVisible = false
    /**
     * True while the lottie guide is visible; the touch handler reads it to hide the guide on the
     * first touch.
     */
    private var guideShowing = false

    override fun initOnCreate() {
        findViewById<TextView>(R.id.tvCheckMore).visibility =
            if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)
        // The safe cast yields null if the extra is missing or of another type. initData then
        // skips loading, so the GL view is never created.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_SHOW_CHECK_MORE, false)
    }

    override fun initData() {
        super.initData()
        // The loader may return a different bean and initView uses that result. The bean field
        // keeps the intent's value, and the set and report paths that read the field use it.
        bean?.let { initialBean ->
            TouchWallpaperLoader(
                initialBean,
                object : ResultCallback<TouchWallpaperBean, TouchWallpaperBean> {
                    override fun onSuccess(result: TouchWallpaperBean) {
                        Tag.info(StringDecoder.decode(""))
                        initView(result)
                    }

                    override fun onFailure(error: TouchWallpaperBean) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                }
            ).load()
        }
    }

    /**
     * Counts onStart calls. The first start is skipped because initView sends the initial
     * page-state report after loading; every later start reports again.
     */
    private var startCount = 0

    override fun onStart() {
        startCount++
        super.onStart()
        if (startCount > 1) {
            reportPageState()
        }
    }

    override fun onResume() {
        super.onResume()
        // The GLSurfaceView is resumed and paused only after setupGLView has created a renderer.
        if (renderer != null) {
            glSurfaceView?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null) {
            glSurfaceView?.onPause()
        }
    }

    /**
     * Delivered on the main thread. Only vip == 1 triggers a refresh; a null user info or any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        val userInfo: DevicesUserInfo? = event.devicesUserInfo
        if (userInfo != null && userInfo.vip == 1) {
            refreshAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initViews, then frees renderer resources when a renderer
        // exists.
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The success handler gets the bean field, which can be null if the intent carried none.
        if (requestCode == REQUEST_CODE && TouchWallpaperHelper.isPaySuccess(this)) {
            WallPaperModuleHelper.callBySetSuccessful(
                this,
                SetSuccessScene.TOUCH_WALLPAPER,
                bean,
                pageTag
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_detail
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // Reports the tap with the current preview state, opens the list screen tagged with this
        // page, and closes this detail screen.
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.copy(
                    scene = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    result = StringDecoder.decode(""),
                    entry = StringDecoder.decode(""),
                    wallpaperId = bean?.id ?: "",
                    pageTag = pageTag.info,
                    wallpaperType = if (bean?.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(""),
                    previewState = getPreviewState()
                )
            )
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    /**
     * Called only from the loader's success callback with the loaded bean.
     */
    private fun initView(bean: TouchWallpaperBean) {
        setupGLView(bean)
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.copy(
                    scene = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    result = if (renderer?.isReady() == true) {
                        StringDecoder.decode("")
                    } else {
                        StringDecoder.decode("")
                    },
                    entry = StringDecoder.decode(""),
                    wallpaperId = bean.id,
                    pageTag = pageTag.info,
                    wallpaperType = if (bean.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode("")
                )
            )

            // Sets directly when ads are off or the renderer is ready. For example, with ads on
            // and isReady false, the tap goes to verifyVipBeforeSet instead.
            if (!AdManager.shouldShowAd() || renderer?.isReady() == true) {
                executeSetWallpaper()
            } else {
                verifyVipBeforeSet()
            }
        }

        // The guide path is taken if any of the four tests passes. A null renderer counts as
        // passing, and short-circuiting keeps renderer!! from running on null. Only with ads on,
        // the VIP-guide check false, and an existing renderer that is not ready does the button
        // get the other label, and the renderer starts its guide inside rlGuideAnimContainer.
        if (!AdManager.shouldShowAd() || SessionManager.isVipGuideShownCheck() || renderer == null || renderer!!.isReady()) {
            showGuideAnim()
            resetSetButton()
        } else {
            findViewById<TextView>(R.id.tvSetWallpaper)
                .text = StringDecoder.decode("")
            renderer?.startGuideAnim(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        }

        // This is the first page-state report; onStart reports only from the second start onward.
        reportPageState()
    }

    /**
     * Runs the VIP check before setting; a non-VIP wallpaper falls back to the ad dialog on failure.
     */
    private fun verifyVipBeforeSet() {
        // Nothing to check or unlock without a bean.
        if (bean == null) return

        val eventHelper = EventHelper().apply {
            this.bean = this@TouchWallpaperDetailAct.bean
            this.actionType = 13
        }

        WallPaperModuleHelper.runWithVipCheck(this, eventHelper, object : ResultCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                // A passed check only refreshes the button and report; the user taps set again to
                // apply.
                refreshAll()
            }

            override fun onFailure(error: Int) {
                if (bean?.execVipFeatures != 1) {
                    // The bean field is read again when the callback fires, not captured at call
                    // time.
                    reportAndShowAd(bean!!)
                }
            }
        })
    }

    /**
     * Shows the support dialog and, once confirmed, plays the unlock ad.
     */
    private fun reportAndShowAd(bean: TouchWallpaperBean) {
        EventHelper().apply {
            this.bean = bean
            this.actionType = 14
        }.let {
            // The ad starts only after the user confirms in the support dialog.
            WallPaperModuleHelper.showSupportAuthorDialog(this, it, object : AdAction {
                override fun onAction() {
                    // Records this event with a count of 1 before the ad loads.
                    SessionManager.recordEvent(StringDecoder.decode(""), 1)
                    // Bypasses the ad frequency limit and shows the ad as soon as it loads.
                    AdLauncher.Builder(AdTag.AD_44035)
                        .withBypassLimit()
                        .showOnLoad()
                        .setListener(object : AdLauncherListener() {
                            override fun onAdShown(launcher: AdLauncher) {
                                // The session login runs both when the ad is shown and when it
                                // fails, so the user's state is updated either way.
                                SessionManager.loginUser()
                            }

                            override fun onAdClosed(launcher: AdLauncher) {
                                // After the ad closes, refreshAll resets the button and reports
                                // the new preview state.
                                refreshAll()
                            }

                            override fun onAdFailed(launcher: AdLauncher) {
                                SessionManager.loginUser()
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }

                            override fun onAdLoaded(launcher: AdLauncher) {
                                // On the special channel, a second ad is loaded in a container
                                // against whatever activity is on top.
                                if (AdManager.isSpecialChannel()) {
                                    AdLauncher.Builder(AdTag.AD_22020).withContainer().withBypassLimit().build().load(
                                        ActivityUtils.getTopActivity()
                                    )
                                }
                            }
                        })
                        .build()
                        .load(this@TouchWallpaperDetailAct)
                }

            })
        }


    }


    /**
     * Non-VIP users see the lottie guide for 3500 ms, and the preference flag is saved. VIP users
     * never see it.
     */
    private fun showGuideAnim() {
        if (!TouchWallpaperHelper.isVip()) {
            findViewById<View>(R.id.lottieView)?.visibility = View.VISIBLE
            guideShowing = true
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
            findViewById<View>(R.id.lottieView)?.postDelayed({ hideGuideAnim() }, 3500)
        } else {
            findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    private fun hideGuideAnim() {
        findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        guideShowing = false
    }

    /**
     * Clears the renderer state, restores the button label and shows the guide again.
     */
    private fun resetSetButton() {
        renderer?.resetState()
        findViewById<TextView>(R.id.tvSetWallpaper)?.text = StringDecoder.decode("")
        showGuideAnim()
    }

    /**
     * On success, this runs the same handler as the paid-result path in onActivityResult.
     */
    private fun executeSetWallpaper() {
        bean?.let { wallpaperBean ->
            TouchWallpaperHelper.execute(this, wallpaperBean) { _ ->
                WallPaperModuleHelper.callBySetSuccessful(
                    this,
                    SetSuccessScene.TOUCH_WALLPAPER,
                    wallpaperBean,
                    pageTag
                )
            }
        }
    }

    /**
     * Empty when ads are off. Otherwise one of two labels is picked by renderer readiness.
     */
    private fun getPreviewState(): String {
        return if (!AdManager.shouldShowAd()) {
            ""
        } else {
            if (renderer?.isReady() == true) StringDecoder.decode("") else StringDecoder.decode("")
        }
    }

    private fun refreshAll() {
        resetSetButton()
        reportPageState()
    }

    private fun reportPageState() {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.copy(
                scene = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                entry = StringDecoder.decode(""),
                wallpaperId = bean?.id ?: "",
                pageTag = pageTag.info,
                wallpaperType = if (bean?.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(""),
                previewState = getPreviewState()
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGLView(bean: TouchWallpaperBean) {
        // Caches the bean in the helper before the renderer that uses it is built.
        TouchWallpaperHelper.cacheBean(bean)
        glSurfaceView = GLSurfaceView(this).apply {
            // The GLES 2 context version has to be set before setRenderer.
            setEGLContextClientVersion(2)
            // Assigned to the activity field inside apply, so the lifecycle and touch code see
            // this renderer.
            renderer = TouchWallpaperRenderer(
                this@TouchWallpaperDetailAct,
                TouchWallpaperRenderer.Type.PREVIEW
            )
            setRenderer(this@TouchWallpaperDetailAct.renderer)
            // Removing before adding means the container holds this view only once.
            this@TouchWallpaperDetailAct.findViewById<FrameLayout>(R.id.glContainer).removeView(this)
            this@TouchWallpaperDetailAct.findViewById<FrameLayout>(R.id.glContainer).addView(this)
        }

        glSurfaceView?.setOnTouchListener { _, event ->
            when (event.action) {
                // Coordinates are read on the UI thread, then queued to the GL thread where the
                // renderer draws.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (guideShowing) {
                        findViewById<View>(R.id.lottieView).visibility = View.GONE
                        guideShowing = false
                    }
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent {
                        renderer?.onTouchMove(x, y)
                    }
                    true
                }

                // The report and onTouchUp are queued, so they run on the GL thread after any
                // earlier move events. Actions other than down, move and up return false and are
                // not consumed.
                MotionEvent.ACTION_UP -> {
                    glSurfaceView!!.queueEvent {
                        EventTracker.report(
                            StringDecoder.decode(""), EventTracker.copy(
                                scene = StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                entry = StringDecoder.decode(""),
                                wallpaperId = bean.id,
                                pageTag = pageTag.info,
                                wallpaperType = if (bean.execVipFeatures == 1) StringDecoder.decode("") else StringDecoder.decode(""),
                                previewState = getPreviewState()
                            )
                        )
                        renderer?.onTouchUp()
                    }
                    true
                }

                else -> false
            }
        }
    }
}
