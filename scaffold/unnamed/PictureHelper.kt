// Temporary scaffold for unnamed.PictureHelper (widgets, A05).
package unnamed

import android.app.Activity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener as OnResultCallback

object PictureHelper {
    data class PickResult(val type: Int, var clazz: Class<*>, var selected: ArrayList<LocalMedia>)

    fun selectImages(tag: String, self: Activity, clazz: Class<*>, callback: Callback2<PickResult>) {}
    fun selectAndCollect(tag: String, self: Activity, clazz: Class<*>, callback: Callback2<PickResult>) {}
    fun pickMedia(self: Activity, callback: OnResultCallback<LocalMedia>) {}
}
