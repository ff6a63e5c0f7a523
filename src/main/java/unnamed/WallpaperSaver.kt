package unnamed

import android.content.Context
import java.io.File

/** Where made wallpapers are kept: a folder per kind under the app's files. */
object WallpaperSaver {
    private var root: File? = null

    fun init(context: Context) {
        root = context.getExternalFilesDir(null) ?: context.filesDir
    }

    fun buildFilePath(savePath: String, context: Context, fileName: String): String {
        val dir = File(root ?: context.filesDir, savePath)
        dir.mkdirs()
        return File(dir, fileName).absolutePath
    }
}
