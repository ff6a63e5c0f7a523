package unnamed

import android.content.Context
import android.widget.ImageView

object ImageLoader4 {
    class Request {
        fun load(path: Any?): Request = TODO()
        fun loadResource(resId: Int): Request = TODO()
        fun into(view: ImageView) {}
    }

    fun with(context: Context): Request = TODO()
    fun getLoader(context: Context): Request = TODO()
}
