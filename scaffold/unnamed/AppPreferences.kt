package unnamed

import com.blankj.utilcode.util.SPUtils

object AppPreferences {
    val spUtils: SPUtils get() = TODO()
}
