/*
 * Lets the user turn a chosen picture into an interactive magic wallpaper and then upload it.
 * initViews loads the source bitmap and subscribes to events, and initData caches that bitmap
 * before asking HomePresenter for a magic definition. The definition arrives in onMagicBeanChanged
 * and goes to MagicPresenter. Its onSuccess callback builds an OpenGL view, whose touches drive
 * SceneRenderer on the GL thread, plus an element overlay. magicBean and sourceBitmap must both be
 * set before an upload starts, and an ad-config event may show an interstitial by chance.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AppPreferences
import unnamed.DialogBuilder
import unnamed.ElementOverlay
import unnamed.LoadCallback
import unnamed.MagicBeanListener
import unnamed.MagicEntitlement
import unnamed.MagicPresenter
import unnamed.MagicWallpaperLauncher
import unnamed.SceneRenderer
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 魔法壁纸制作页面
 */
class MakeMagicActivity : MakeBaseActivity(), MagicBeanListener, LoadCallback {

    /**
     * Per-activity lookup cache for findViewCached, keyed by view id; clearViewCache empties it.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var magicPresenter = MagicPresenter(this)
    /**
     * Created in setupMagicView, and also read from GL-thread lambdas, so it stays null until the
     * magic definition has loaded.
     */
    private var magicRenderer: SceneRenderer? = null
    private var elementLayer: ElementOverlay? = null

    private var homePresenter = HomePresenter(this)

    /**
     * 魔法壁纸
     */
    private var magicBean: MagicBean? = null

    /**
     * Null when AppPreferences cannot load the given path; initData and startUpload then do
     * nothing.
     */
    private var sourceBitmap: Bitmap? = null
    private var glView: GLSurfaceView? = null

    /**
     * 壁纸缓存路径
     */
    private val cachePath = WallPaperModuleHelper.getAppCacheRootPath()

    override fun getLayoutId(): Int =  R.layout.activity_make_magic

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        } else {
            // Only non-null results are cached, so a missing id is looked up again on every call.
            val view = super.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
            return view
        }
    }

    override fun initViews() {
        super<MakeBaseActivity>.initViews()

        val parameters = getWallpaperParameters()
        // The path comes from the wallpaper parameters; a null path or a failed load leaves
        // sourceBitmap null and only shows a toast.
        sourceBitmap = AppPreferences.loadBitmap(parameters?.path)

        if (sourceBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }

        // Registration here is matched by the unregister in onDestroy, so onMessageEvent is
        // delivered only while the activity lives.
        EventBus.getDefault().register(this)

        // Makes this activity the receiver of loadSingleMagic results through onMagicBeanChanged.
        homePresenter.bindSingleMagicListener(this)
    }

    override fun onMagicBeanChanged(magicWallpaper: MagicBean?) {
        this.magicBean = magicWallpaper
        // A null definition is stored as null and nothing is loaded, so setupMagicView is never
        // reached.
        magicWallpaper?.userMake = true
        magicWallpaper?.let { magicPresenter.loadMagic(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupMagicView() {
        SessionManager.loginUser()
        // Keyed by the wallpaper id plus a suffix; this needs a non-empty elementGroup whose first
        // entry has a materialNo, or it throws.
        MagicEntitlement.recordMaterial(getWallpaperParameters()?.id + StringDecoder.decode(""), magicBean!!.elementGroup[0].materialNo!!)

        glView = GLSurfaceView(this)
        // A GLES 2 context must be requested before setRenderer, which fixes the EGL setup. The
        // view is removed from the container and then added, so it is attached just once.
        glView!!.setEGLContextClientVersion(2)
        val magicRenderer = SceneRenderer(this)
        this.magicRenderer = magicRenderer
        glView!!.setRenderer(magicRenderer)

        (findViewCached(R.id.makeMagicView) as FrameLayout).removeView(glView)
        (findViewCached(R.id.makeMagicView) as FrameLayout).addView(glView)

        glView!!.setOnTouchListener { _, event ->
            when {
                ((event.action == MotionEvent.ACTION_DOWN) || (event.action == MotionEvent.ACTION_MOVE)) -> {
                    // Coordinates are copied now because the MotionEvent may be recycled before
                    // the queued lambda runs.
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the call on the GL thread, so renderer state is touched only
                    // there; down and move are both treated as a drag.
                    glView!!.queueEvent { this.magicRenderer?.onTouchMove(x, y) }
                    true
                }

                (event.action == MotionEvent.ACTION_UP) -> {
                    glView!!.queueEvent { this.magicRenderer?.onTouchEnd() }
                    true
                }

                else -> false
            }
        }

        this.setupElementLayer()

        // Hides the static preview image over 1200 ms once the GL view is in place.
        AnimationUtils.animateState(findViewCached(R.id.makeMagicImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
    }

    /**
     * 元素自定义信息
     */
    private fun setupElementLayer() {
        // The guard builds the overlay only once, even if setupMagicView runs again.
        if (elementLayer == null) {
            findViewCached(R.id.makeMagicInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            elementLayer = ElementOverlay(
                findViewCached(R.id.makeMagicInclude)!!,
                magicBean?.elementGroup!!,
                glView!!
            )
            elementLayer?.show()
        }
    }

    override fun loadContent() {
        MagicEntitlement.bindActivity(this)
        // Requires a loaded magicBean, or the !! throws.
        MagicWallpaperLauncher.showSuccessDialog(this, magicBean!!)
    }

    override fun initOnCreate() {
        super<MakeBaseActivity>.initOnCreate()
        (findViewCached(R.id.makeMagicImage) as ImageView).setImageBitmap(sourceBitmap)
    }

    override fun initData() {
        // Without a bitmap nothing is cached and no magic definition is requested.
        val sourceBitmap = sourceBitmap ?: return
        // The file name is the wallpaper id plus the same suffix expression that startUpload uses
        // to rebuild the path.
        if (AppPreferences.saveBitmap(sourceBitmap, cachePath, getWallpaperParameters()?.id + StringDecoder.decode(""))) {
            SessionManager.showProgress(StringDecoder.decode(""), 1)
            homePresenter.loadSingleMagic()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun startUpload() {
        if (sourceBitmap == null) {
            return
        }
        if (magicBean == null) {
            return
        }
        // Points the upload at the cached copy written in initData instead of the original path.
        getWallpaperParameters()?.path = cachePath + getWallpaperParameters()?.id + StringDecoder.decode("")
        super.startUpload()
    }

    override fun getAnalyticsName(): String {
        return StringDecoder.decode("")
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun getMakeType(): Int {
        return 3
    }

    override fun getEventPage(): String = StringDecoder.decode("")

    override fun onMakeFailed() {
        SessionManager.loginUser()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun getFileNamePrefix(): String = StringDecoder.decode("")

    override fun getSavePath(): String = StringDecoder.decode("")

    override fun onSuccess(id: Int) {
        // Runs setupMagicView on the main thread whatever thread calls back, since it creates and
        // attaches views.
        runOnUiThread { this.setupMagicView() }
    }

    /**
     * Equals 10 × 1024 × 1024 bytes.
     */
    override fun getMaxSizeBytes(): Long = 10485760L

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300) {
            val h = MagicEntitlement
            // Only on request code 300 with a passing entitlement check is the entitlement
            // consumed and a non-cancelable success dialog shown.
            if (h.checkEntitlement(this)) {
                h.consume()
                DialogBuilder.Builder(this)
                    .setCancelable(false)
                    .content(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getPageTitle()))
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 按配置的概率展示插页广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent) {
        val adConfig: InnerAdConfigBean? = AdManager.getAdConfig()
        // The default is 30 when no config or value exists.
        val conf = adConfig?.closedInsetScreensProbability ?: 30
        // Math.random() is in [0, 1), so round is an integer from 0 to 99.
        val round = (Math.random() * 100).toInt()
        Tag.infoTag(StringDecoder.decode("") + round + StringDecoder.decode("") + conf)
        // With conf 30, the 30 values from 0 to 29 pass, giving a 30% chance; a conf of 0 never
        // shows the ad, and 100 or more always does.
        if (round < conf) {
            val adLauncher = AdLauncher.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            ).build()
            val adContainer = AdContainer()
            // The interstitial is placed in the flLoadDetailAd2 container.
            adContainer.attach(findViewCached(R.id.flLoadDetailAd2) as RelativeLayout)
            adLauncher.setContainer(adContainer).create().load(this)
        }
    }

    /**
     * Both failure callbacks end in the same UI-thread toast.
     */
    override fun onError(id: Int) = onLoadError(id)

    override fun onLoadError(code: Int) {
        runOnUiThread {
            SessionManager.loginUser()
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }
}
