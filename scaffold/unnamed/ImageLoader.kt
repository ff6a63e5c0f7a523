package unnamed

import android.content.Context
import android.widget.ImageView

object ImageLoader {
    fun with(context: Context): ImageLoader4.Request = TODO()
    fun load(path: String, view: ImageView) {}
}
