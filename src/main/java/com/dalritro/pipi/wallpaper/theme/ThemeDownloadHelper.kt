/*
 * Fetches any of a theme's image files that are not on disk yet, then writes every listed image,
 * cached or newly downloaded, into the shared MediaStore images collection. startDownload builds
 * tasks only for missing files. If there are none it copies at once; otherwise it runs them as one
 * parallel queue and counts completions in pendingCount. When that count reaches zero,
 * executeInsertImg hands each item's local file to copyInBackground, which inserts a MediaStore
 * row on the IO pool and streams the bytes into it. Once every item has reported, resultCallback
 * receives 200 on the main thread; the companion builds the item lists under the external cache
 * directory, keyed by theme id.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import unnamed.DataCallback
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import unnamed.DownloadItem
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * Downloads the images of a theme that are not cached yet and then copies
 * every one of them into the shared Pictures collection.
 */
class ThemeDownloadHelper(var downloadItems: ArrayList<DownloadItem>,
                          var resultCallback: DataCallback<Int>) {

  /**
   * Downloads still outstanding. It is set to the task count before the queue starts and
   * decremented in completed, so 3 tasks give 3 and the third completion brings it to 0, which
   * starts the copy step.
   */
  var pendingCount: Int = 0

  fun startDownload() {
    val pendingTasks = buildPendingTasks(downloadItems)
    Tag.instance.infoTag(StringDecoder.decode("") + pendingTasks.size)
    // An empty task list means every file already exists, so copying starts without showing
    // progress.
    if (pendingTasks.size <= 0) {
      executeInsertImg()
    } else {
      SessionManager.showProgress(StringDecoder.decode(""))
      // Must be set before start(), because the queue's completed callbacks decrement it.
      pendingCount = pendingTasks.size
      // Tasks run in parallel, progress callbacks are turned off and each task gets one automatic
      // retry.
      FileDownloadQueueSet(createTaskCallback()).run {
        disableCallbackProgressTimes()
        setAutoRetryTimes(1)
        downloadTogether(pendingTasks)
        start()
      }
    }
  }

  // Only files that are not on disk yet get a download task.
  private fun buildPendingTasks(items: ArrayList<DownloadItem>): ArrayList<BaseDownloadTask> {
    val tasks = ArrayList<BaseDownloadTask>()
    for (item in items) {
      // Existence is the only check; any file already at the path counts as cached and is not
      // fetched again.
      if (!File(item.path).exists()) {
        tasks.add(FileDownloader.getImpl().create(item.url).setPath(item.path))
      }
    }
    return tasks
  }

  private fun createTaskCallback(): FileDownloadListener {
    return object : FileDownloadListener() {
      override fun pending(task: BaseDownloadTask?, totalRetryCount: Int, retryCount: Int) {
      }

      override fun progress(task: BaseDownloadTask?, taskSize: Int, completeSize: Int) {
      }

      override fun paused(task: BaseDownloadTask?, taskSize: Int, completeSize: Int) {
      }

      override fun completed(task: BaseDownloadTask?) {
        Tag.instance.infoTag(StringDecoder.decode("") + task?.url)
        pendingCount--
        if (pendingCount == 0) {
          Tag.instance.infoTag(StringDecoder.decode(""))
          executeInsertImg()
        }
      }

      override fun error(task: BaseDownloadTask?, e: Throwable?) {
        // Only the progress is dismissed here; pendingCount is not reduced, so a failed download
        // does not lead to the copy step or resultCallback.
        SessionManager.dismissProgress()
      }

      override fun warn(task: BaseDownloadTask?) {
      }
    }
  }

  private fun executeInsertImg() {
    var inserted = 0
    val interCallBack = object : DataCallback<Int> {
      // Copies finish on IO pool threads, so the count is guarded by this object's lock. Both 200
      // and 500 results count, so with 4 items the fourth call, whatever its code, dismisses
      // progress and reports 200.
      @Synchronized
      override fun call(responseCode: Int) {
        inserted++
        Tag.instance.infoTag(StringDecoder.decode("") + inserted + StringDecoder.decode("") + downloadItems.size)
        if (inserted >= downloadItems.size) {
          runOnMainThread {
            SessionManager.dismissProgress()
            resultCallback.call(200)

          }
        }
      }
    }
    downloadItems.forEach {
      // Each FileInputStream is opened on the calling thread, so a missing file throws here before
      // its copy is submitted.
      copyInBackground(FileInputStream(it.path), it.name, interCallBack)
    }
  }

  private fun copyInBackground(inputStream: InputStream, displayName: String, callback3: DataCallback<Int>) {
    val context: Context? = MainApplication.instance?.applicationContext
    ThreadUtils.getIoPool().submit {
      var uri: Uri? = null
      // A null context or an empty name leaves uri null, which reports 500 without reading the
      // stream.
      if (context != null && !TextUtils.isEmpty(displayName)) {
        uri = insertImageUri(displayName)
      }
      if (uri == null) {
        callback3.call(500)
      } else {
        try {
          val os = context!!.contentResolver.openOutputStream(uri)
          val data = ByteArray(1024)
          var read = 0
          do {
            // read returns -1 at end of stream and only the bytes read are written, so a 2500-byte
            // file goes out as 1024, 1024 and 452.
            read = inputStream.read(data)
            if (read != -1) {
              os!!.write(data, 0, read)
              os.flush()
            }
          } while (read != -1)
          inputStream.close()
          os!!.close()
          callback3.call(200)
        } catch (exception: Exception) {
          callback3.call(500)
        }
      }

    }
  }

  /**
   * Returns the Uri of a new external images row, or null when there is no context or the insert
   * yields none.
   */
  private fun insertImageUri(displayName: String): Uri? {
    val context: Context? = MainApplication.instance?.applicationContext
    val contentResolver = context?.contentResolver
    val values = ContentValues().apply {
      put(StringDecoder.decode(""), displayName)
      // On Q and later the stored value is the Pictures directory name; before Q it is the full
      // path, such as the storage root, Pictures and the display name joined by separators.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
      } else {
        val path: String =
          Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + displayName
        put(StringDecoder.decode(""), path)
      }
    }
    return contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
  }

  companion object DownloadListFactory {
    /**
     * Each widget and each wallpaper becomes one item with its URL, a cache path ending in theme
     * id and widget name or wallpaper id, and the display name themeId_name plus a suffix; null
     * lists add nothing and a null cover URL becomes empty.
     */
    fun buildThemeDownloads(context: Context, theme: ThemeBean): ArrayList<DownloadItem> {
      val downloadItems = ArrayList<DownloadItem>()
      theme.widgets?.forEach {
        downloadItems.add(
          DownloadItem(
            it.coverUrl ?: "",
            context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("") + theme.id + File.separator + it.name + StringDecoder.decode(""),
            "${theme.id}_${it.name}${StringDecoder.decode("")}")
        )
      }

      theme.wps?.forEach {
        downloadItems.add(
          DownloadItem(
            it.wpUrl,
            context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("") + theme.id + File.separator + it.wpId + StringDecoder.decode(""),
            "${theme.id}_${it.wpId}${StringDecoder.decode("")}")
        )
      }
      return downloadItems
    }

    /**
     * Uses the same path and name layout as buildThemeDownloads, keyed by each app's label, with a
     * null url becoming an empty string.
     */
    fun buildAppDownloads(context: Context, apps: ArrayList<AppInfoBean>, theme: ThemeBean): ArrayList<DownloadItem> {
      val downloadItems = ArrayList<DownloadItem>()
      apps.forEach {
        downloadItems.add(
          DownloadItem(
            it.url ?: "",
            context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decode("") + File.separator + StringDecoder.decode("") + theme.id + File.separator + it.label + StringDecoder.decode(""),
            "${theme.id}_${it.label}${StringDecoder.decode("")}")
        )
      }
      return downloadItems
    }

  }
}
