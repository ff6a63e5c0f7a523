package unnamed

import android.content.Context

object PackageUtils {
    @JvmStatic
    fun getProcessName(context: Context): String? = null
}
