/*
 * Keeps a user's set of up to ten wallpapers as JSON in SPUtils and applies the set as a live
 * video wallpaper. setMulticlassWallpaper chains three steps through callbacks: DownloadTask
 * fetches the files, cacheLocalPaths records each file's local path and saves the set only when
 * every file exists, and launchLiveWallpaperPicker then starts the wallpaper. addWallpaper reads
 * the saved set, appends one bean and runs that chain again. The auto-rotation mode and on/off
 * switch are stored on their own, as an int and a boolean in the same store.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ActivityLifecycleTracker
import unnamed.DownloadTask
import unnamed.StringDecoder
import unnamed.WallPaperHolder

/**
 * 多种类壁纸设置助手
 *
 * 负责管理用户选择的多组动态壁纸的存储、下载与设置流程，
 * 以及自动轮播模式的偏好配置。内部通过 SPUtils 持久化。
 */
object MulticlassWallpaperSetHelper {

    /**
     * These keys are decoded once, when the object is first used, and every reader and writer
     * below shares them, so changing a key leaves values saved under the old one unread.
     */
    private val multiWallpaperKey = StringDecoder.decode("")
    private val autoEnabledKey = StringDecoder.decode("")
    private val autoModeKey = StringDecoder.decode("")

    /**
     * 获取已保存的多壁纸设置
     */
    fun getSavedWallpaperSet(): WallPaperHolder? {
        // the key is hidden and shares its name with the others: what is stored there may be another value
        val json = runCatching { SPUtils.getInstance().getString(multiWallpaperKey) }.getOrNull()
        // A missing, blank or unparsable stored value gives null, which callers treat as having no
        // saved set.
        if (TextUtils.isEmpty(json)) return null
        return try {
            GsonUtils.fromJson(json, WallPaperHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 视频壁纸已生效时直接应用，否则启动系统动态壁纸选择器
     */
    private fun launchLiveWallpaperPicker(activity: Activity) {
        // prepare(true) runs before both branches, so the direct start and the picker path both
        // follow it.
        VideoWallpaperService.prepare(true)
        // When the video service is already the active wallpaper, it is started directly and no
        // picker is shown.
        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.startVideoWallpaper(activity)
        } else {
            val pickIntent = Intent(StringDecoder.decode(""))
            pickIntent.putExtra(
                StringDecoder.decode(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                ActivityLifecycleTracker.markResetPending()
                // markResetPending runs just before the launch, and the picker's result returns to
                // this activity under request code 50005.
                activity.startActivityForResult(pickIntent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the picker cannot be launched, the activity's result is still set to
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * 下载壁纸资源，成功（200）时回调，失败（500）时提示
     */
    private fun downloadWallpapers(
        activity: Activity,
        wallpaperSet: WallPaperHolder,
        callBack: () -> Unit
    ) {
        val downloadTask = DownloadTask(activity, wallpaperSet.wallpapers) { statusCode ->
            when (statusCode) {
                // Only status 200 moves the chain on. Status 500 shows a toast, and any other code
                // is ignored, so in those cases nothing is saved or applied.
                200 -> {
                    callBack()
                }
                500 -> {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }
        }
        downloadTask.execute()
    }

    /**
     * 缓存本地路径并逐个校验
     *
     * @return 所有文件均存在时返回 true，否则返回 false
     */
    private fun cacheLocalPaths(wallpaperSet: WallPaperHolder): Boolean {
        // allCached turns false at the first missing file, but the loop still visits the rest.
        // Example: with three wallpapers where the second is missing, the first and third get
        // their paths, nothing is saved and false is returned.
        var allCached = true
        wallpaperSet.wallpapers.forEach { wallpaper ->
            val localPathBean = LocalPathBean(
                WallPaperModuleHelper.resolveLocalPath(
                    MainApplication.instance!!,
                    wallpaper
                )
            )
            if (!File(localPathBean.path).exists()) {
                allCached = false
                return@forEach  // 跳过该项，继续遍历
            }
            wallpaper.localPathBean = localPathBean
        }
        if (allCached) {
            // The whole holder, including its position and local paths, is written out and
            // replaces any set saved before.
            val json = GsonUtils.toJson(wallpaperSet)
            SPUtils.getInstance().put(multiWallpaperKey, json)
        }
        return allCached
    }

    /**
     * 缓存本地路径并回调（仅在全部文件就绪时回调）
     */
    private fun saveThenCallback(wallpaperSet: WallPaperHolder, callBack: () -> Unit) {
        // If any file is missing, the callback is dropped without a message and the wallpaper is
        // not applied.
        if (cacheLocalPaths(wallpaperSet)) {
            Tag.log(StringDecoder.decode(""))
            callBack()
        }
    }

    /**
     * 设置多壁纸主入口
     *
     * 流程：下载 → 校验本地 → 保存偏好 → 激活系统壁纸
     */
    fun setMulticlassWallpaper(activity: Activity, wallpaperSet: WallPaperHolder) {
        // An empty set returns before any download starts.
        if (wallpaperSet.wallpapers.size == 0) return
        Tag.log(StringDecoder.decode(""))
        downloadWallpapers(activity, wallpaperSet) {
            Tag.log(StringDecoder.decode(""))
            saveThenCallback(wallpaperSet) {
                Tag.log(StringDecoder.decode(""))
                launchLiveWallpaperPicker(activity)
            }
        }
    }

// -------------------------------------------------- 自动切换控制 --------------------------------------------------

    /**
     * 获取当前自动轮播模式
     */
    fun getAutoMode(): AutoMode {
        // the key is hidden and shares its name with the others: what is stored there may be another value
        val raw = runCatching { SPUtils.getInstance().getInt(autoModeKey, 0) }.getOrDefault(0)
        // Codes 0 to 3 map to modes. Any other value falls back to DOUBLE_CLICK, which is also the
        // mode for the default 0.
        return when (raw) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    /**
     * 设置自动轮播模式
     */
    fun setAutoMode(mode: AutoMode) {
        // This mapping must stay the exact reverse of the one in getAutoMode, or a saved mode will
        // read back as a different mode.
        val raw = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(autoModeKey, raw)
    }

    /**
     * 获取自动轮播是否已启用
     */
    fun isAutoEnabled(): Boolean {
        // the key is hidden and shares its name with the others: what is stored there may be another value
        return runCatching { SPUtils.getInstance().getBoolean(autoEnabledKey, true) }.getOrDefault(true)
    }

    /**
     * 设置自动轮播开关
     */
    fun setAutoEnabled(enabled: Boolean) {
        if (enabled) {
            SPUtils.getInstance().put(autoEnabledKey, true)
        } else {
            SPUtils.getInstance().put(autoEnabledKey, false)
        }
    }

    /**
     * 向多壁纸背包中添加单个壁纸
     *
     * 已达 10 个上限时打开多壁纸页面，否则加入并重新设置多壁纸
     */
    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        val wallpaperSet = getSavedWallpaperSet()
        // With no saved set a new empty list is used. Otherwise the saved holder's own list is
        // changed in place.
        var wallpapers = wallpaperSet?.wallpapers
        if (wallpapers == null) {
            wallpapers = ArrayList()
        }
        // At ten or more wallpapers the bean goes to MulticlassWallpaperAct instead, and the
        // stored set is not changed here.
        if (wallpapers.size >= 10) {
            MulticlassWallpaperAct.startWithBean(activity, bean)
        } else {
            wallpapers.add(bean)
            val newSet = WallPaperHolder().apply {
                // position points at the new bean, which is at the last index. Example: adding to
                // a set of 3 gives 4 items and position 3.
                this.position = wallpapers.size - 1
                this.wallpapers = wallpapers
            }
            // The enlarged set is saved only after its downloads and file checks succeed.
            setMulticlassWallpaper(activity, newSet)
        }
    }
}
