package unnamed

import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File

/** Runs the making task: the picked file is stored as the made wallpaper, then the page hears the outcome. */
class WallpaperUploader(private val makeType: Int, private val savePath: String, private val view: LoadableView) {
    fun upload(imagePath: String, parameters: MakeWallpaperParameters?) {
        val source = parameters?.path?.let { File(it) }
        val made = try {
            source != null && source.exists() && source.copyTo(File(imagePath), true).exists()
        } catch (e: Exception) {
            false
        }
        if (made) view.onMakeSuccess() else view.onMakeFailed()
    }
}
