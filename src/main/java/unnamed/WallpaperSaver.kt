/*
 * init picks the root folder. buildFilePath creates a subfolder under it and returns a path there.
 * history scans every file under the root to page through saved videos or pictures.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.net.URLConnection

/** Where made wallpapers are kept: a folder per kind under the app's files. */
object WallpaperSaver {
    private var root: File? = null

    fun init(context: Context) {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // files are used in that case.
        root = context.getExternalFilesDir(null) ?: context.filesDir
    }

    fun buildFilePath(savePath: String, context: Context, fileName: String): String {
        val dir = File(root ?: context.filesDir, savePath)
        dir.mkdirs()
        return File(dir, fileName).absolutePath
    }

    /** The made videos or pictures, newest first, [PAGE_SIZE] a page. */
    fun history(video: Boolean, page: Int): ArrayList<WallPaperBean> {
        if (root == null) MainApplication.instance?.let { init(it) }
        val files = root?.walkTopDown()?.filter {
            // A name whose type cannot be guessed gives null, which equals neither true nor false,
            // so such a file appears in neither list.
            it.isFile && URLConnection.guessContentTypeFromName(it.name)?.startsWith("video") == video
        }?.sortedByDescending { it.lastModified() } ?: return arrayListOf()
        // Pages start at 1: page 2 skips 20 files and takes the next 20, and a page below 1 makes
        // drop throw.
        return files.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).mapTo(ArrayList()) {
            WallPaperBean().apply {
                reSizeImg = it.path
                localPathBean = LocalPathBean(it.path)
                userMakeWallpaper = true
                userMakeWallpaperId = it.name
            }
        }
    }

    private const val PAGE_SIZE = 20
}
