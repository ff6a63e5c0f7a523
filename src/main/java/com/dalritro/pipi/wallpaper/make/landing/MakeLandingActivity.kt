/*
 * Builds a live-wallpaper preview from an image the user picked and saved. initViews loads the
 * preview bitmap, and initData copies it into the cache folder before asking HomePresenter for
 * landing details. The result comes back through showLanding(LandingBean), which fills the
 * horizontal element-group list and loads the first group with LandingElementLoader. When a load
 * succeeds, the callback moves to the UI thread and points LandingManager at the current key and
 * the selected group. It then attaches the GL renderer, fades out the still preview and shows the
 * list. The adapter's selected position, landingBean and the single GLSurfaceView/renderer pair
 * are shared across these steps.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppPreferences
import unnamed.DialogBuilder
import unnamed.LandingElementLoader
import unnamed.LandingManager
import unnamed.LandingView
import unnamed.ListenerHelper
import unnamed.LoadCallback
import unnamed.LandingSceneRenderer
import unnamed.SessionManager
import unnamed.StringDecoder

class MakeLandingActivity : MakeBaseActivity(), LandingView {
  private var renderer: LandingSceneRenderer? = null
  /**
   * Holds views already found, keyed by resource id, so repeated lookups skip findViewById;
   * clearViewCache empties it.
   */
  private val cachedViews = mutableMapOf<Int, View>()
  private var previewBitmap: Bitmap? = null
  private var glSurfaceView: GLSurfaceView? = null
  /**
   * Read once, when the activity is constructed; both initData and startUpload build their file
   * path from it.
   */
  private val saveDir = WallPaperModuleHelper.getAppCacheSeparatorPath()
  private var landingBean: LandingBean? = null
  private var homePresenter = HomePresenter(this)
  private val elementGroupAdapter = ElementGroupAdapter()


  override fun initOnCreate() {
    super.initOnCreate()
    (findViewCached(R.id.makeLandingImage) as ImageView).setImageBitmap(previewBitmap)
    findViewCached(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip)
      .setVisibility(View.INVISIBLE)
    // The element list is given a horizontal layout here and kept hidden until the first group
    // loads and the companion showLanding makes it visible.
    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
      ?.setLayoutManager(
        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
      )
    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
      ?.setVisibility(View.INVISIBLE)
    initGlView()
  }

  override fun loadContent() {
    LandingManager.setup(this)
    ListenerHelper.openChooser(this)
  }

  override fun initData() {
    // With no preview bitmap loaded, nothing is saved and no detail request is made.
    val bitmap = previewBitmap ?: return
    val success = AppPreferences.saveBitmap(bitmap, saveDir, getWallpaperParameters()?.id + StringDecoder.decode(""))
    if (success) {
      SessionManager.showProgress(StringDecoder.decode(""), 1)
      // The presenter answers through showLanding(LandingBean) on success or onLoadError on
      // failure.
      homePresenter.loadLandingDetail()
    } else {
      ToastUtils.showShort(StringDecoder.decode(""))
    }
  }

  private fun initGlView() {
    // Only one surface is ever created. The GLES 2 context version has to be set before
    // setRenderer is called in setUpRenderer.
    if (glSurfaceView == null) {
      val view = GLSurfaceView(this)
      glSurfaceView = view
      view.setEGLContextClientVersion(2)
    }
  }


  override fun getLayoutId(): Int {
    return R.layout.activity_make_landing
  }


  override fun initViews() {
    super.initViews()
    previewBitmap = AppPreferences.loadBitmap(getWallpaperParameters()?.path)
    if (previewBitmap == null) {
      ToastUtils.showShort(StringDecoder.decode(""))
    }
    homePresenter.bindLandingListener(this)
  }

  override fun initBackListener() {
    elementGroupAdapter.setOnItemClickListener { adapter, _, position ->
      onElementItemClick(this, adapter, position)
    }
  }

  /**
   * GLSurfaceView accepts setRenderer only once, so the first call creates the renderer and adds
   * the surface to the container. Later calls pause and resume the existing surface so it picks up
   * the new group.
   */
  private fun setUpRenderer() {
    if (renderer == null) {
      renderer = LandingSceneRenderer(this)
      glSurfaceView!!.setRenderer(renderer!!)
      (findViewCached(R.id.makeLandingView) as FrameLayout?)?.addView(glSurfaceView)
    } else {
      glSurfaceView?.onPause()
      glSurfaceView?.onResume()
    }
  }

  private fun postShowLanding(setPreviewBitmap: Boolean) {
    // Loader callbacks hand off here so the view changes run on the UI thread.
    runOnUiThread {
      showLanding(this, setPreviewBitmap)
    }
  }

  override fun clearViewCache() {
    cachedViews.clear()
  }

  override fun startUpload() {
    // Upload is skipped until both the preview bitmap and the landing detail exist.
    if (previewBitmap == null || landingBean == null) {
      return
    }
    // Points the upload at the cached copy written by initData, using the same id-plus-suffix
    // name.
    getWallpaperParameters()?.path = saveDir + getWallpaperParameters()?.id + StringDecoder.decode("")
    super.startUpload()
  }


  override fun showLanding(liveWallpaperBean: LandingBean) {
    landingBean = liveWallpaperBean
    landingBean?.userMake = true
    // The selection is reset before the list is replaced, so the first group is highlighted to
    // match the load below. The bean must have at least one element group, or index 0 fails.
    elementGroupAdapter.setSelectedPosition(0)
    elementGroupAdapter.setList(landingBean!!.elementGroup)
    findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
      ?.setAdapter(elementGroupAdapter)
    SessionManager.loginUser()
    loadElementGroup(landingBean!!.elementGroup[0], true)
  }

  override fun onLoadError(errId: Int) {
    SessionManager.loginUser()
    ToastUtils.showShort(StringDecoder.decode(""))
  }

  override fun findViewCached(id: Int): View? {
    // The inner return leaves findViewCached itself, so an id with no view is not stored and is
    // looked up again next time.
    return cachedViews.getOrPut(id) { findViewById<View>(id) ?: return null }
  }

  override fun getMakeType(): Int {
    return 4
  }

  override fun getPageTitle(): String {
     return StringDecoder.decode("")
  }

  override fun getAnalyticsName(): String {
    return StringDecoder.decode("")
  }

  override fun getEventPage(): String {
     return StringDecoder.decode("")
  }

  override fun getSavePath(): String {
    return StringDecoder.decode("")
  }

  override fun getFileNamePrefix(): String {
    return StringDecoder.decode("")
  }

  override fun getMaxSizeBytes(): Long {
    // 10 × 1024 × 1024 = 10,485,760 bytes.
    return 10L * 1024 * 1024 // 10 MB
  }
  companion object {
    /**
     * The group comes from the adapter's selected position, not from the load that finished. For
     * example, tapping item 2 sets the selection to 2 first, so when that load succeeds the
     * current group is elementGroup[2].
     */
    private fun showLanding(activity: MakeLandingActivity, setPreviewBitmap: Boolean) {
      val id = activity.getWallpaperParameters()?.id + StringDecoder.decode("")
      val manager = LandingManager
      manager.setCurrentKey(id)
      manager.setCurrentGroup(activity.landingBean!!.elementGroup[activity.elementGroupAdapter.getSelectedPosition()])
      activity.setUpRenderer()
      if (setPreviewBitmap) {
        // Only the first load passes true, which fades the still preview over 1200 ms; later group
        // switches leave it as it is.
        AnimationUtils.animateState(activity.findViewCached(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
      }
      activity.findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
        ?.setVisibility(View.VISIBLE)
    }

    private fun onElementItemClick(
      activity: MakeLandingActivity,
      adapter: BaseQuickAdapter<*, *>,
      position: Int
    ) {
      // Tapping the group that is already selected does nothing, which avoids a reload.
      if (activity.elementGroupAdapter.getSelectedPosition() == position) return
      activity.elementGroupAdapter.setSelectedPosition(position)
      // Selection is updated before the load starts because the companion showLanding reads it
      // once the load succeeds.
      activity.loadElementGroup(activity.elementGroupAdapter.data.get(position), false)
    }

    fun showLandingFromCallback(activity: MakeLandingActivity, setPreviewBitmap: Boolean) {
      activity.postShowLanding(setPreviewBitmap)
    }

  }

  private fun loadElementGroup(
    elementGroupBean: LandingElementGroupBean, setPreviewBitmap: Boolean
  ) {
    SessionManager.showProgress(StringDecoder.decode(""), 1)
    val elementLoader = LandingElementLoader(10, object : LoadCallback {
      override fun onSuccess(errId: Int) {
        SessionManager.loginUser()
        // The progress shown above is ended on both success and error before the result is
        // handled.
        showLandingFromCallback(this@MakeLandingActivity, setPreviewBitmap)
      }

      override fun onError(errId: Int) {
        SessionManager.loginUser()
        ToastUtils.showShort(StringDecoder.decode(""))
      }
    })
    elementLoader.loadGroup(elementGroupBean)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when(requestCode){
      400 ->{
        // After the wallpaper chooser returns, the manager is set up again and notified only if
        // this wallpaper is active, and then a success dialog that cannot be cancelled is shown.
        if (LandingManager.isWallpaperActive(this)) {
          LandingManager.setup(this)
          LandingManager.notifyChanged()
          DialogBuilder.Builder(this).setCancelable(false).content(
            MakeWallpaperSetUpDialog(
              this,
              SetUpDialogType.success,
              null,
              getPageTitle()
            )
          ).show()
        }
      }
    }
  }
}
