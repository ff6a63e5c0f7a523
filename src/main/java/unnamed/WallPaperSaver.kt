/*
 * Downloads wallpaper files and copies them into the device's shared media collections through
 * MediaStore, and can check whether a name already appears in those collections. saveWallpaper
 * handles video: it reuses a file already at the path given by WallPaperModuleHelper or downloads
 * it with FileDownloader, then writeVideoAsync copies it on the IO pool into a new Video entry.
 * downloadWallpaper handles images the same way, fetching into the cache sub-directory and copying
 * through writeImageAsync into a new Images entry. The caller learns about progress, failure and
 * completion only through SaveCallback, and write results arrive on an IO pool thread.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * 下载并保存壁纸
 */
object WallPaperSaver {

    /**
     * onProgress is fired only by saveWallpaper's download listener; onError comes from a download
     * error or a failed copy, and onComplete comes only after a copy finishes.
     */
    interface SaveCallback {
        fun onError()
        fun onProgress(current: Int, total: Int)
        fun onComplete()
    }

    /**
     * 获取文件后缀
     */
    private fun getFileExtension(fileName: String?): String {
        // Takes the text from the first occurrence of the decoded marker to the end. If fileName
        // is null, or the marker is absent so indexOf gives -1 and substring throws, the exception
        // is caught and the empty string is returned, so callers append nothing.
        var suffix = ""
        try {
            suffix = fileName!!.substring(fileName.indexOf(StringDecoder.decode("")))
            Log.i(StringDecoder.decode(""),StringDecoder.decode("")+suffix)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return suffix
    }

    private fun insertVideoUri(context: Context, fileName: String): Uri? {
        val values = ContentValues()
        values.put(StringDecoder.decode(""), fileName)
        values.put(StringDecoder.decode(""), StringDecoder.decode(""))
        // From API 29 the entry gets a relative directory name. Older versions get an absolute
        // path built from external storage, the Movies directory and the file name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_MOVIES)
        } else {
            values.put(
                StringDecoder.decode(""),
                "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_MOVIES}${File.separator}${fileName}"
            )
        }
        // A null Uri from the resolver makes writeVideoStream skip the copy entirely.
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * 保存到Pictures目录
     */
    private fun insertImageUri(context: Context, fileName: String): Uri? {
        // Same shape as insertVideoUri, but it sets no fixed second value and targets Pictures and
        // the Images collection.
        val values = ContentValues()
        values.put(StringDecoder.decode(""), fileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            values.put(
                StringDecoder.decode(""),
                "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}${fileName}"
            )
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun writeImageStream(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        // A null context, a null stream or an empty name returns at once and fires no callback.
        if (context != null && inputStream != null && !TextUtils.isEmpty(fileName)) {
            val imageUri = insertImageUri(context, fileName)
            imageUri?.let { uri ->
                try {
                    val outputStream = context.contentResolver.openOutputStream(uri)
                    // Copies in 1024-byte chunks and flushes after each one until read returns -1.
                    // For example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                    val buffer = ByteArray(1024)
                    while (true) {
                        val len = inputStream.read(buffer)
                        if (len != -1) {
                            outputStream!!.write(buffer, 0, len)
                            outputStream.flush()
                        } else {
                            break
                        }
                    }
                    // Both streams are closed before onComplete, so the media entry is fully
                    // written by the time the caller hears of success.
                    inputStream.close()
                    outputStream!!.close()
                    callback.onComplete()
                } catch (e: Exception) {
                    // Any exception in the copy is reported through onError, including the
                    // NullPointerException thrown when openOutputStream returns null and
                    // outputStream!! runs.
                    callback.onError()
                    Log.d(StringDecoder.decode(""), e.localizedMessage)
                }
            }
        }
    }

    /**
     * 保存图片到指定目录中
     */
    private fun writeImageAsync(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        // Returns immediately. The stream is read and closed later on the pool thread, so the
        // caller must not read or close it afterwards.
        ThreadUtils.getIoPool().submit { writeImageStream(context, inputStream, fileName, callback) }
    }

    private fun writeVideoStream(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        if (context != null && inputStream != null && !TextUtils.isEmpty(fileName)) {
            // The same copy as writeImageStream, but the target entry comes from insertVideoUri,
            // in the Video collection.
            val imageUri = insertVideoUri(context, fileName)
            imageUri?.let { uri ->
                try {
                    val outputStream = context.contentResolver.openOutputStream(uri)
                    val buffer = ByteArray(1024)
                    while (true) {
                        val len = inputStream.read(buffer)
                        if (len != -1) {
                            outputStream!!.write(buffer, 0, len)
                            outputStream.flush()
                        } else {
                            break
                        }
                    }
                    inputStream.close()
                    outputStream!!.close()
                    callback.onComplete()
                } catch (e: Exception) {
                    callback.onError()
                    Log.d(StringDecoder.decode(""), e.localizedMessage)
                }
            }
        }
    }

    private fun writeVideoAsync(
        context: Context?,
        inputStream: InputStream?,
        fileName: String,
        callback: SaveCallback
    ) {
        // Hands the stream to the IO pool, which now owns it, just as writeImageAsync does.
        ThreadUtils.getIoPool().submit {
            writeVideoStream(
                context,
                inputStream,
                fileName,
                callback
            )
        }
    }

    @SuppressLint("Recycle")
    private fun hasImageInMedia(context: Context, fileName: String): Boolean {
        try {
            // Fetches every row and column of the Images collection with no filter, then scans the
            // rows one by one.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null
            )
            cursor!!.let {
                val columnIndex = it.getColumnIndex(StringDecoder.decode(""))
                while (it.moveToNext()) {
                    val filePath = it.getString(columnIndex)
                    // A row matches when its stored value is a substring of fileName. For example,
                    // a stored "a.jpg" matches a fileName of "/x/a.jpg".
                    if (fileName.contains(filePath)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // A null cursor (through !!), a missing column or any other exception ends the scan,
            // and the method returns false.
            e.printStackTrace()
        }
        return false
    }

    @SuppressLint("Recycle")
    private fun hasVideoInMedia(context: Context, fileName: String): Boolean {
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)
            cursor!!.let {
                // Same substring scan as hasImageInMedia, run over the Video collection.
                val columnIndex = it.getColumnIndex(StringDecoder.decode(""))
                while (it.moveToNext()) {
                    val filePath = it.getString(columnIndex)
                    if (fileName.contains(filePath)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 检查类型 0-video 1-image
     */
    fun isMediaSaved(context: Context, fileName: String, type: Int): Boolean {
        // Any type other than the two listed codes returns false without querying.
        return when (type) {
            0 -> {
                hasVideoInMedia(context, fileName)
            }
            1 -> {
                hasImageInMedia(context, fileName)
            }
            else -> {
                false
            }
        }
    }

    fun saveWallpaper(context: Context?,bean: WallPaperBean,callback: SaveCallback) {
        // context must be non-null; !! throws before any callback. If a file already exists at the
        // helper's path, it is copied without downloading and no progress is reported.
        val downloadPath = WallPaperModuleHelper.getWallpaperFilePath(context!!,bean)
        val videoFile = File(downloadPath)
        if (videoFile.exists()) {
            try {
                val inputStream = FileInputStream(videoFile)
                // The media entry is named from bean id plus a fixed decoded suffix. A
                // FileNotFoundException is only printed, and no callback fires.
                writeVideoAsync(context,inputStream,bean.id.toString()+StringDecoder.decode(""),callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Otherwise the file is downloaded to that same path, so a later call finds it and
            // skips the download.
            FileDownloader.getImpl()
                .create(bean.downloadUrl)
                .setPath(downloadPath)
                .setListener(object : FileDownloadListener() {
                    override fun completed(task: BaseDownloadTask) {
                        // The file's existence is checked again after download. If it is missing,
                        // no callback fires.
                        val file = File(downloadPath)
                        if (file.exists()) {
                            try {
                                val inputStream = FileInputStream(file)
                                writeVideoAsync(context, inputStream, bean.id.toString() + StringDecoder.decode(""), callback)
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Passes the downloader's current and total counts to the caller unchanged.
                    override fun progress(task: BaseDownloadTask, current: Int, total: Int) {
                        callback.onProgress(current,total)
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        callback.onError()
                    }

                    // The pending, paused and warn events are ignored, so the caller hears nothing
                    // for them.
                    override fun pending(task: BaseDownloadTask, current: Int, total: Int) {

                    }

                    override fun paused(task: BaseDownloadTask, current: Int, total: Int) {

                    }

                    override fun warn(task: BaseDownloadTask) {

                    }

                }).start()
        }
    }

    fun downloadWallpaper(
        context: Context?, bean: WallPaperBean,
        callback: SaveCallback
    ) {
        // Images go to the cache sub-directory. Unlike saveWallpaper, no existing-file check is
        // made before the download starts.
        val downloadPath = WallPaperModuleHelper.getCacheSubDirPath(context!!)
        val imageGroup = bean.imageGroup
        // A non-empty imageGroup supplies the URL of its element 0, even when it holds three
        // entries. A null or empty group falls back to wallpaperImg. A null first element makes !!
        // throw.
        val downloadUrl = if (imageGroup != null && imageGroup.size > 0) {
            imageGroup[0]!!.img_url
        } else {
            bean.wallpaperImg
        }

        // The local path is the directory, a separator, the bean id and the extension of the
        // chosen URL. When getFileExtension finds no marker, the path ends with the bare id.
        val filePath = downloadPath+File.separator+bean.id.toString()+getFileExtension(downloadUrl)

        FileDownloader.getImpl()
            .create(downloadUrl)
            .setPath(filePath)
            .setListener(object : FileDownloadListener() {
                override fun completed(task: BaseDownloadTask) {
                    val file = File(filePath)
                    if (file.exists()) {
                    try {
                        val inputStream = FileInputStream(file)
                        // The media name takes its extension from wallpaperImg, not from the URL
                        // actually downloaded, so with an imageGroup the two extensions can
                        // differ.
                        writeImageAsync(context, inputStream,bean.id.toString()+StringDecoder.decode("")+ getFileExtension(bean.wallpaperImg),callback)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                }

                override fun warn(task: BaseDownloadTask) {

                }

                // Image downloads report no progress, so onProgress never fires on this path.
                override fun progress(task: BaseDownloadTask, current: Int, total: Int) {

                }

                // A download failure reaches the caller only as onError; the Throwable is dropped.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    callback.onError()
                }

                override fun pending(task: BaseDownloadTask, current: Int, total: Int) {

                }

                override fun paused(task: BaseDownloadTask, current: Int, total: Int) {

                }
            }).start()
    }

}
