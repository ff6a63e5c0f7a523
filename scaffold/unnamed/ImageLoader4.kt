// Temporary scaffold for unnamed.ImageLoader4 (shell, A01).
package unnamed

import android.content.Context
import android.widget.ImageView

object ImageLoader4 {
    class Request {
        fun load(url: String?): Request = this
        fun transform(vararg t: Any): Request = this
        fun apply(o: Any): Request = this
        fun into(view: ImageView) {}
    }

    fun with(context: Context): Request = Request()
    fun get(context: Context): Request = Request()
}
