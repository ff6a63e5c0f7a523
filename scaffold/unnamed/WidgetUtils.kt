package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

object WidgetUtils {
    interface ImageCropCallback {
        fun onResult(paths: List<String>)
    }

    fun createNewTaskIntent(): Intent = TODO()
    fun getRomVersionString(): String = TODO()
    fun getWeekDays(): IntArray = TODO()
    fun getWeekdayName(): String = TODO()
    fun drawViewToBitmap(view: View, width: Int, height: Int): Bitmap = TODO()
    fun loadAppIcon(context: Context, appInfo: QuickStartAppBean): Bitmap? = TODO()
    fun setImageFromPath(path: String, imageView: ImageView): Boolean = TODO()
    fun getWidgetSize(context: Context, category: String): IntArray = TODO()
    fun getWidgetSizeFor(context: Context, theme: ResourceConfigEntity): IntArray = TODO()
    fun buildLayoutParams(context: Context, theme: ResourceConfigEntity): ViewGroup.LayoutParams = TODO()
    fun createHomeIntent(): Intent = TODO()
    fun formatFileSize(bytes: Long): String = TODO()
    fun captureViewForWidget(view: View, theme: ResourceConfigEntity): Bitmap = TODO()
    fun captureRoundedViewBitmap(view: View, theme: ResourceConfigEntity, cornerRadius: Float = 0f, alpha: Int = 100): Bitmap = TODO()
    fun captureRoundedBitmap(view: View, width: Int, height: Int, cornerRadius: Float = 0f, alpha: Int = 100): Bitmap = TODO()
    fun pickAndCropImage(context: Context, mode: Int, aspectX: Float, aspectY: Float, callback: ImageCropCallback) {}
    fun createShortcutIntent(packageName: String): Intent? = TODO()
    fun isPinWidgetSupported(): Boolean = false
}
