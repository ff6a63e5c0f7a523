/*
 * Each method returns the absolute path of name under its directory, without creating the file or
 * checking that it exists.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * 图片文件的本地路径：缓存目录放可重新下载的图片，文件目录放需要保留的图片
 */
object ImageFilePaths {
    @JvmStatic
    fun getCachePath(context: Context, name: String): String = File(context.cacheDir, name).absolutePath

    @JvmStatic
    fun getFilePath(context: Context, name: String): String = File(context.filesDir, name).absolutePath
}
