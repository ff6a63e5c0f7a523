package unnamed

import android.content.Context

object ImageCache2 {
    fun getCachePath(context: Context, name: String): String = TODO()
    fun getFilePath(context: Context, name: String): String = TODO()
}
