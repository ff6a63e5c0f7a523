/*
 * Runs the shared flow of a wallpaper-making screen, while subclasses supply the type, paths, size
 * limit and tracking names. initViews reads MakeWallpaperParameters from the intent, then
 * initEvents wires the set-wallpaper and close buttons. A set-wallpaper click checks stored counts
 * against 50 for video and image types and the file size against getMaxSizeBytes. Only then does
 * startUpload show the loading view and pass the built path to the uploader. The LoadableView
 * callbacks hide the loading view: onMakeSuccess then calls loadContent through saveWallpaper, and
 * onMakeFailed shows a toast on the UI thread.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.AppPreferences
import unnamed.EventTracker
import unnamed.LoadableView
import unnamed.StringDecoder
import unnamed.WallpaperSaver
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), LoadableView {

    abstract fun getMakeType(): Int

    abstract fun getSavePath(): String

    abstract fun getFileNamePrefix(): String

    abstract fun getMaxSizeBytes(): Long

    abstract fun getEventPage(): String

    abstract fun getAnalyticsName(): String

    abstract fun getPageTitle(): String

    /**
     * Null until initViews runs, and stays null if the intent extra is absent or of another type.
     */
    private var wallpaperParameters: MakeWallpaperParameters? = null

    fun getWallpaperParameters(): MakeWallpaperParameters? = wallpaperParameters

    @Throws(IOException::class)
    abstract fun loadContent()

    /**
     * Lazy, so the abstract getters are read at the first upload rather than while the subclass is
     * still being constructed.
     */
    private val uploader by lazy { WallpaperUploader(getMakeType(), getSavePath(), this) }
    /**
     * Both counts are read once when the activity is created; any failure reading preferences
     * gives 0.
     */
    val videoCount = runCatching { AppPreferences.getPreferences().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)
    val imageCount = runCatching { AppPreferences.getPreferences().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)

    override fun initViews() {
        WallpaperSaver.init(applicationContext)
        wallpaperParameters = intent.getSerializableExtra(StringDecoder.decode("")) as? MakeWallpaperParameters
        initEvents()
    }

    override fun initEvents() {

        findViewCached(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")

        //设置壁纸
        (findViewCached(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener {
            // 5 * 10 is a limit of 50; types 1, 3 and 4 count as video.
            if (isVideoType() && videoCount >= 5 * 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // Type 0 is checked against the image count; types outside 0, 1, 3 and 4 skip both
            // limits.
            if (getMakeType() == 0 && imageCount >= 5 * 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(event = StringDecoder.decode(""), pageName = getEventPage(), item = StringDecoder.decode(""), action = StringDecoder.decode(""), pageTitle = getPageTitle()))
            // Requires parameters from the intent; a null value here throws NullPointerException.
            val size = wallpaperParameters?.size!!
            // The check is strictly greater, so a file exactly at the limit is allowed.
            if (size > getMaxSizeBytes()) {
                Toast.makeText(this@MakeBaseActivity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startUpload()
        }

        //点击关闭
        (findViewCached(R.id.ivClose) as ImageView).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(event = StringDecoder.decode(""), pageName = getEventPage(), item = StringDecoder.decode(""), action = StringDecoder.decode("")))
            finish()
        }
    }

    //开始执行制作上传任务
    open fun startUpload() {
        // The loading view stays visible until onMakeSuccess or onMakeFailed hides it.
        findViewCached(R.id.loadingView)!!.visibility = View.VISIBLE
        // The file name is the subclass prefix followed by the parameters' name.
        val fileName = "${getFileNamePrefix()}${wallpaperParameters?.name}"
        val imagePath = WallpaperSaver.buildFilePath(getSavePath(), this@MakeBaseActivity, fileName)
        uploader.upload(imagePath, wallpaperParameters)
    }

    @Throws(IOException::class)
    override fun onMakeSuccess() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(event = StringDecoder.decode(""), pageName = getEventPage(), item = StringDecoder.decode(""), action = StringDecoder.decode(""), pageTitle = getPageTitle()))
        findViewCached(R.id.loadingView)!!.visibility = View.GONE
        // The loading view is hidden before saving, so a slow loadContent runs with no loading
        // indicator.
        saveWallpaper()
    }

    /** Keeps the made file where the page sets it from, then sets it. */
    @Throws(IOException::class)
    open fun saveWallpaper() = loadContent()

    /**
     * A failed save is reported exactly like a failed make.
     */
    fun onSaveFailed() = onMakeFailed()

    override fun onMakeFailed() {
        // Posting to the UI thread lets this be called from a background thread while it still
        // touches views and shows a toast.
        this.runOnUiThread {
            findViewCached(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(event = StringDecoder.decode(""), pageName = getEventPage(), action = StringDecoder.decode(""), pageTitle = getPageTitle()))
    }

    /**
     * 判断类型是否为视频
     */
    private fun isVideoType(): Boolean {
        // getMakeType is called up to three times, so it should return the same value each time.
        return getMakeType() == 1
                || getMakeType() == 3
                || getMakeType() == 4
    }

    // view 缓存，避免每次都去查找view层级
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 在缓存中查找view，如果没有则findViewById并缓存
     */
    override fun findViewCached(id: Int): View? {
        // Only non-null results are cached; a missing id is looked up again on every call, and
        // clearViewCache must be called if the layout is replaced.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
